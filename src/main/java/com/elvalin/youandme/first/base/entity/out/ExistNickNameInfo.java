/*
 * Reports, as a nullable Integer, whether a nickname exists; the field is public and can be read
 * directly.
 */
package com.elvalin.youandme.first.base.entity.out;

public class ExistNickNameInfo extends BaseInfo {
	
	/** 是否存在nick */
	public Integer existNick;

	public Integer getExistNick() {
		return existNick;
	}

	public void setExistNick(Integer existNick) {
		this.existNick = existNick;
	}

}
