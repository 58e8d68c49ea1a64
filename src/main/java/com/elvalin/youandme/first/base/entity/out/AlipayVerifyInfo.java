/*
 * Result of a payment check: an Integer type plus the VIP expiry and day count. The expiry and day
 * count are Strings, so callers parse them to do arithmetic.
 */
package com.elvalin.youandme.first.base.entity.out;

public class AlipayVerifyInfo    extends  BaseInfo {

	private Integer type;
	private String vipExpire;
	private String vipDays;

	public Integer getType() {
		return type;
	}

	public String getVipDays() {
		return vipDays;
	}

	public String getVipExpire() {
		return vipExpire;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setVipDays(String vipDays) {
		this.vipDays = vipDays;
	}

	public void setVipExpire(String vipExpire) {
		this.vipExpire = vipExpire;
	}

}
