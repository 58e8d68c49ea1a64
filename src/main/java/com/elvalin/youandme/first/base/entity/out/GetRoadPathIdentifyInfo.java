/*
 * Carries one path-list name identifier string, public and also reached through its getter and
 * setter.
 */
package com.elvalin.youandme.first.base.entity.out;

public class GetRoadPathIdentifyInfo extends BaseInfo {
	/**路径列表名称标识*/
	public String identify;

	public GetRoadPathIdentifyInfo() {
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}
}
