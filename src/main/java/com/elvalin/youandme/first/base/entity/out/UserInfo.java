/*
 * Holds profile, login and location data for one user and a paired friend as a plain value object
 * on top of BaseInfo, with no logic beyond storing and returning values. Fields are filled one by
 * one through setters or, for the public ones, by direct assignment, and are read back through
 * getters; nothing checks or converts them on the way. Every field is a reference type, so any
 * value never set reads back as null. Several fields come in pairs, one for the user and a
 * friend-prefixed one for the other person.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.Date;

public class UserInfo extends BaseInfo {

	/**
	 * Unlike most fields here, this one and limitTryDays, tokenExpire, version, locationType and
	 * os are private, so they can only be reached through their accessors.
	 */
	private String accountTokenInfo;
	private Integer limitTryDays;
	private Integer tokenExpire;
	private Integer version;
	/**
	 * Public even though it sits among the private fields, and it is left out of toString.
	 */
	public String dismiss;
	private Integer locationType;
	private String os;

	/**
	 * angle, latitude and longitude are boxed Doubles, so a missing position stays null rather
	 * than reading as 0.0.
	 */
	public Double angle;
	public String face;
	public String friendId;
	public String userName;
	public String memberEncode;
	public String friendUserName;
	public String faceFriend;

	public String faceUrl;
	public String loginFrom;
	public String loginState;
	public String nickName;
	public String realName;
	public String friendLoginFrom;
	public String friendRealName;

	public String friendSocialUid;
	public String friendSocialFrom;
	/**
	 * radius is kept as text, unlike the numeric latitude and longitude, so it has to be parsed
	 * before any arithmetic.
	 */
	public String radius;
	public String socialFrom;

	public Integer mySex;
	public Integer friendSex;

	public Double latitude;
	public Double longitude;
	/**
	 * Boxed Boolean: an unset value is null, and unboxing getIsPair() into a plain boolean would
	 * then throw NullPointerException.
	 */
	public Boolean isPair;

	/**
	 * setLocationDate stores the caller's own Date object without copying it, so later changes to
	 * that Date show up here.
	 */
	public Date locationDate;

	public String getAccountTokenInfo() {
		return accountTokenInfo;
	}

	public Double getAngle() {
		return angle;
	}

	public String getDismiss() {
		return dismiss;
	}

	public String getFace() {
		return face;
	}

	public String getFaceFriend() {
		return faceFriend;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFriendLoginFrom() {
		return friendLoginFrom;
	}

	public String getFriendRealName() {
		return friendRealName;
	}

	public Integer getFriendSex() {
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

	public Boolean getIsPair() {
		return isPair;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Integer getLimitTryDays() {
		return limitTryDays;
	}

	public Date getLocationDate() {
		return locationDate;
	}

	public Integer getLocationType() {
		return locationType;
	}

	public String getLoginFrom() {
		return loginFrom;
	}

	public String getLoginState() {
		return loginState;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getMemberEncode() {
		return memberEncode;
	}

	public Integer getMySex() {
		return mySex;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOs() {
		return os;
	}

	public String getRadius() {
		return radius;
	}

	public String getRealName() {
		return realName;
	}
	
	public String getSocialFrom() {
		return socialFrom;
	}

	public Integer getTokenExpire() {
		return tokenExpire;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getVersion() {
		return version;
	}

	public void setAccountTokenInfo(String accountTokenInfo) {
		this.accountTokenInfo = accountTokenInfo;
	}

	public void setAngle(Double angle) {
		this.angle = angle;
	}

	public void setDismiss(String dismiss) {
		this.dismiss = dismiss;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setFaceFriend(String faceFriend) {
		this.faceFriend = faceFriend;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendLoginFrom(String friendLoginFrom) {
		this.friendLoginFrom = friendLoginFrom;
	}

	public void setFriendRealName(String friendRealName) {
		this.friendRealName = friendRealName;
	}

	public void setFriendSex(Integer friendSex) {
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

	public void setIsPair(Boolean isPair) {
		this.isPair = isPair;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLimitTryDays(Integer limitTryDays) {
		this.limitTryDays = limitTryDays;
	}

	public void setLocationDate(Date locationDate) {
		this.locationDate = locationDate;
	}

	public void setLocationType(Integer locationType) {
		this.locationType = locationType;
	}

	public void setLoginFrom(String loginFrom) {
		this.loginFrom = loginFrom;
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMemberEncode(String memberEncode) {
		this.memberEncode = memberEncode;
	}

	public void setMySex(Integer mySex) {
		this.mySex = mySex;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSocialFrom(String socialFrom) {
		this.socialFrom = socialFrom;
	}

	public void setTokenExpire(Integer tokenExpire) {
		this.tokenExpire = tokenExpire;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	/**
	 * Builds a one-line debug string from the public fields except dismiss and loginState; the
	 * private fields are not included. Null fields print as the word null, for example an unset
	 * isPair gives "isPair=null", and locationDate prints through Date.toString.
	 */
	@Override
	public String toString() {
		return "UserInfo [memberEncode=" + memberEncode + ", faceFriend="
				+ faceFriend + ", friendId=" + friendId + ", friendUserName="
				+ friendUserName + ", userName=" + userName + ", face=" + face
				+ ", mySex=" + mySex + ", friendSex=" + friendSex
				+ ", isPair=" + isPair + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", angle=" + angle
				+ ", locationDate=" + locationDate + ", faceUrl=" + faceUrl
				+ ", friendSocialUid=" + friendSocialUid + ", friendSocialFrom="
				+ friendSocialFrom + ", friendRealName=" + friendRealName
				+ ", nickName=" + nickName + ", socialFrom=" + socialFrom
				+ ", loginFrom=" + loginFrom + ", radius=" + radius
				+ ", realName=" + realName + ", friendLoginFrom="
				+ friendLoginFrom + "]";
	}

}
