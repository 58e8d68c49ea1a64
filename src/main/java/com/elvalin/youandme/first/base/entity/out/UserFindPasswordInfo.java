/*
 * Reply holding a single valid code string, readable directly or through getValidCode and
 * setValidCode.
 */
package com.elvalin.youandme.first.base.entity.out;

public class UserFindPasswordInfo extends BaseInfo {
	public String validCode;

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

}
