/*
 * Carries the remaining prop VIP days as an Integer, which stays null until setPropVipDays is
 * called.
 */
package com.elvalin.youandme.first.base.entity.out;

public class GetFriendPropExpireInfo extends BaseInfo {

	/** 道具VIP剩余天数 */
	private Integer propVipDays;

	public GetFriendPropExpireInfo() {
	}

	public Integer getPropVipDays() {
		return propVipDays;
	}

	public void setPropVipDays(Integer propVipDays) {
		this.propVipDays = propVipDays;
	}

}
