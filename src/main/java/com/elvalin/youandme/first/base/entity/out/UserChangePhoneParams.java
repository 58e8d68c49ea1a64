/*
 * Request parameters for changing a phone number: the new number, the old number and a
 * verification code, built on BaseParams from the in package even though this class sits in the
 * out package.
 */
package com.elvalin.youandme.first.base.entity.out;

import com.elvalin.youandme.first.base.entity.in.BaseParams;

public class UserChangePhoneParams extends BaseParams {
	/** 新手机号 */
	private String phoneNew;
	/** 旧手机号 */
	private String phoneOld;
	/** 验证码 */
	private String reqCode;

	public String getPhoneNew() {
		return phoneNew;
	}

	public String getPhoneOld() {
		return phoneOld;
	}

	public String getReqCode() {
		return reqCode;
	}

	public void setPhoneNew(String phoneNew) {
		this.phoneNew = phoneNew;
	}

	public void setPhoneOld(String phoneOld) {
		this.phoneOld = phoneOld;
	}

	public void setReqCode(String reqCode) {
		this.reqCode = reqCode;
	}

}
