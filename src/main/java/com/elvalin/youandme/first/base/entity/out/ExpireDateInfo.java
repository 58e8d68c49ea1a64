package com.elvalin.youandme.first.base.entity.out;

/**
 * Both VIP values are kept as strings as received, and either stays null until set.
 */
public class ExpireDateInfo extends BaseInfo {
	
	/** vip天数 */
	private String vipDays;
	
	/** vip过期时间 */
	private String vipExpire;

	/**
	 * vip天数
	 * @return vip天数
	 */
	public String getVipDays() {
		return vipDays;
	}

	public String getVipExpire() {
		return vipExpire;
	}

	/**
	 * 设置vip天数
	 * @param vipDays vip天数
	 */
	public void setVipDays(String vipDays) {
		this.vipDays = vipDays;
	}

	/**
	 * 设置vip过期时间
	 * @param vipExpire vip过期时间
	 */
	public void setVipExpire(String vipExpire) {
		this.vipExpire = vipExpire;
	}

}
