/*
 * Carries the result of a social-account login: the User record plus dismiss, trial-day limit and
 * token-expiry values, all public and also exposed through plain accessors.
 */
package com.elvalin.youandme.first.base.entity.out;

public class UserLoginWithSocialInfo extends BaseInfo {

	/**
	 * Stored by reference, so the object passed to setUser is the same one getUser returns.
	 */
	public User user;
	public String dismiss;
	public Integer limitTryDays; // 限制试用天数
	public Integer tokenExpire;// token到期时间

	public String getDismiss() {
		return dismiss;
	}

	public Integer getLimitTryDays() {
		return limitTryDays;
	}

	public Integer getTokenExpire() {
		return tokenExpire;
	}

	public User getUser() {
		return user;
	}

	public void setDismiss(String dismiss) {
		this.dismiss = dismiss;
	}

	public void setLimitTryDays(Integer limitTryDays) {
		this.limitTryDays = limitTryDays;
	}

	public void setTokenExpire(Integer tokenExpire) {
		this.tokenExpire = tokenExpire;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
