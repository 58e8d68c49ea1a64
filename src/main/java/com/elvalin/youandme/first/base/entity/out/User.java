/*
 * User profile and session data carried in a reply: the current user's key, names, sex and face,
 * the linked friend's id, names, sex, face and coordinates, the friend's social login source and
 * id, plus token info, token expiry and remaining trial days. Fields are public and also reachable
 * through getters and setters that read and write the same field. getReason and setReason override
 * BaseInfo, so the reason used here is this class's own field. toString joins most of these fields
 * into one string.
 */
package com.elvalin.youandme.first.base.entity.out;

public class User extends BaseInfo {
	/** 用户密钥 */
	public String userKey;
	/** 用户真实姓名 */
	public String realName;
	public String memberEncode;
	/** 地陪用户编码 */
	public String friendId;
	/** 地陪用户名 */
	public String friendUserName;
	/** 地陪真实姓名 */
	public String friendRealName;
	/** 普通用户面貌 */
	public String face;
	/** 地陪面貌 */
	public String faceFriend;
	/** 地陪性别 */
	public String friendSex;
	/** 普通用户性别 */
	public String mySex;
	/** 普通用户用户名 */
	public String userName;
	/** 地陪纬度 */
	public String friendLat;
	/**
	 * Longitude stays a string like friendLat, so distance or map code must parse both before use.
	 */
	public String friendLng;
	public Integer reason;
	// 第三方社交参数
	/** 用户登录账号的社交来源 */
	public String friendSocialFrom;
	/** 第三方社交唯一标志 如微信unionId */
	public String friendSocialUid;

	public String accountTokenInfo;
	// 用户剩下的测试路标试用天数
	public Integer limitTryDays;
	/**
	 * Boxed Integer, as are reason and limitTryDays; each reads as null when never set, so check
	 * before unboxing.
	 */
	public Integer tokenExpire;

	public String getAccountTokenInfo() {
		return accountTokenInfo;
	}

	public String getFace() {
		return face;
	}

	public String getFaceFriend() {
		return faceFriend;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFriendLat() {
		return friendLat;
	}

	public String getFriendLng() {
		return friendLng;
	}

	public String getFriendRealName() {
		return friendRealName;
	}

	public String getFriendSex() {
		return friendSex;
	}

	public String getFriendSocialFrom() {
		return friendSocialFrom;
	}

	public String getFriendSocialUid() {
		return friendSocialUid;
	}

	public String getFriendUserName() {
		return friendUserName;
	}

	public Integer getLimitTryDays() {
		return limitTryDays;
	}

	public String getMemberEncode() {
		return memberEncode;
	}

	public String getMySex() {
		return mySex;
	}

	public String getRealName() {
		return realName;
	}

	/**
	 * Overrides the base accessor to return this class's reason field, so these accessors bypass
	 * whatever the base class stores for reason.
	 */
	@Override
	public Integer getReason() {
		return reason;
	}

	public Integer getTokenExpire() {
		return tokenExpire;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setAccountTokenInfo(String accountTokenInfo) {
		this.accountTokenInfo = accountTokenInfo;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setFaceFriend(String faceFriend) {
		this.faceFriend = faceFriend;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendLat(String friendLat) {
		this.friendLat = friendLat;
	}

	public void setFriendLng(String friendLng) {
		this.friendLng = friendLng;
	}

	public void setFriendRealName(String friendRealName) {
		this.friendRealName = friendRealName;
	}

	public void setFriendSex(String friendSex) {
		this.friendSex = friendSex;
	}

	public void setFriendSocialFrom(String friendSocialFrom) {
		this.friendSocialFrom = friendSocialFrom;
	}

	public void setFriendSocialUid(String friendSocialUid) {
		this.friendSocialUid = friendSocialUid;
	}

	public void setFriendUserName(String friendUserName) {
		this.friendUserName = friendUserName;
	}

	public void setLimitTryDays(Integer limitTryDays) {
		this.limitTryDays = limitTryDays;
	}

	public void setMemberEncode(String memberEncode) {
		this.memberEncode = memberEncode;
	}

	public void setMySex(String mySex) {
		this.mySex = mySex;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	@Override
	public void setReason(Integer reason) {
		this.reason = reason;
	}

	public void setTokenExpire(Integer tokenExpire) {
		this.tokenExpire = tokenExpire;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Includes sixteen fields but leaves out accountTokenInfo, limitTryDays and tokenExpire, so
	 * those never show in the output. Null fields print as the text null; for example a User with
	 * only userName set to "a" yields "userName=a" while every other listed field appears as
	 * "=null".
	 */
	@Override
	public String toString() {
		return "User [userKey=" + userKey + ", realName=" + realName
				+ ", memberEncode=" + memberEncode + ", friendId=" + friendId
				+ ", friendUserName=" + friendUserName + ", friendRealName="
				+ friendRealName + ", face=" + face + ", faceFriend="
				+ faceFriend + ", friendSex=" + friendSex + ", mySex=" + mySex
				+ ", userName=" + userName + ", friendLat=" + friendLat
				+ ", friendLng=" + friendLng + ", reason=" + reason
				+ ", friendSocialFrom=" + friendSocialFrom
				+ ", friendSocialUid=" + friendSocialUid + "]";
	}

}
