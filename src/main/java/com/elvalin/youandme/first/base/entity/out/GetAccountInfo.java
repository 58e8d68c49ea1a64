/*
 * Carries one account summary string, reachable both as a public field and through its getter and
 * setter.
 */
package com.elvalin.youandme.first.base.entity.out;

public class GetAccountInfo extends BaseInfo {
	/**账号摘要信息*/
	public String accountInfo;

	public GetAccountInfo() {
	}

	/**
	 * 账号摘要信息
	 *
	 * @return accountInfo
	 */
	public String getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(String accountInfo) {
		this.accountInfo = accountInfo;
	}

}
