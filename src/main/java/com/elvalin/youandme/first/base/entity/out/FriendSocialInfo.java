package com.elvalin.youandme.first.base.entity.out;

/**
 * Holds one friend's social account; the three fields are set independently and none is checked,
 * so any may be null or empty.
 */
public class FriendSocialInfo extends BaseInfo {
	
	/** 好友社交帐号昵称 */
	private String friendRealName;
	/** 好友社交帐号类型 */
	private String friendSocialFrom;
	/** 好友社交帐号UID */
	private String friendSocialUid;
	
	/**
	 * 好友社交帐号昵称
	 * @return 好友社交帐号昵称
	 */
	public String getFriendRealName() {
		return friendRealName;
	}

	/**
	 * 好友社交帐号类型
	 * @return 好友社交帐号类型
	 */
	public String getFriendSocialFrom() {
		return friendSocialFrom;
	}

	/**
	 * 好友社交帐号UID
	 * @return 好友社交帐号UID
	 */
	public String getFriendSocialUid() {
		return friendSocialUid;
	}

	/**
	 * 设置好友社交帐号昵称
	 * @param friendRealName 好友社交帐号昵称
	 */
	public void setFriendRealName(String friendRealName) {
		this.friendRealName = friendRealName;
	}

	/**
	 * 设置好友社交帐号类型
	 * @param friendSocialFrom 好友社交帐号类型
	 */
	public void setFriendSocialFrom(String friendSocialFrom) {
		this.friendSocialFrom = friendSocialFrom;
	}

	/**
	 * 设置好友社交帐号UID
	 * @param friendSocialUid 好友社交帐号UID
	 */
	public void setFriendSocialUid(String friendSocialUid) {
		this.friendSocialUid = friendSocialUid;
	}

}
