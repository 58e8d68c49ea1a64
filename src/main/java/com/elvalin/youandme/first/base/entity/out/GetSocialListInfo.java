/*
 * Wraps a list of SocialList accounts; the setter stores the given ArrayList and the getter
 * returns that same reference.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class GetSocialListInfo extends BaseInfo {
	/** 返回社交账号列表 */
	private ArrayList<SocialList> socialList;
	
	
	/**
	 * 返回社交账号列表
	 * @return 返回社交账号列表
	 */
	public ArrayList<SocialList> getSocialList() {
		return socialList;
	}

	/**
	 * 设置返回帐号列表
	 * @param socialList 返回帐号列表
	 */
	public void setSocialList(ArrayList<SocialList> socialList) {
		this.socialList = socialList;
	}

}
