/*
 * Reply carrying one public notify state code on top of BaseInfo; the code is boxed and reads as
 * null until set.
 */
package com.elvalin.youandme.first.base.entity.out;

public class RoadPathNotifyInfo extends BaseInfo {

	/** 0 为正常 1为码错误 2为不用提示 */
	public Integer notifyState;

	public Integer getNotifyState() {
		return notifyState;
	}

	public void setNotifyState(Integer notifyState) {
		this.notifyState = notifyState;
	}

}
