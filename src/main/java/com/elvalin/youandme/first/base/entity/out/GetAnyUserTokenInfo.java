package com.elvalin.youandme.first.base.entity.out;

/**
 * The period is boxed, so an absent value reads as null rather than zero; nothing ties it to the
 * token.
 */
public class GetAnyUserTokenInfo extends BaseInfo {
	/** 令牌有效期 */
	private Integer validPeriod;
	/** 令牌信息 */
	private String validToken;
	
	/**
	 * 令牌有效期
	 * @return 令牌有效期
	 */
	public Integer getValidPeriod() {
		return validPeriod;
	}

	/**
	 * 令牌信息
	 * @return 令牌信息
	 */
	public String getValidToken() {
		return validToken;
	}

	/**
	 * 设置令牌有效期
	 * @param validPeriod 令牌有效期
	 */
	public void setValidPeriod(Integer validPeriod) {
		this.validPeriod = validPeriod;
	}

	/**
	 * 设置令牌信息
	 * @param validToken 令牌信息
	 */
	public void setValidToken(String validToken) {
		this.validToken = validToken;
	}

}
