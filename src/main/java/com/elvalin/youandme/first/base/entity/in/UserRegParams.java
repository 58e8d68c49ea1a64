/*
 * Gathers everything a registration request sends: account name, password, verification code,
 * social account link, profile data, device data and coordinates. Each field is public and also
 * has a plain getter and setter that store and return it unchanged.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserRegParams extends BaseParams {

	public String userName;
	public String password;
	public String reqCode; //验证码
	public String socialUID; //第三方用户唯一编号
	public String socialFrom; //第三方来源（Facebook QQ）
	public String realName; //中文名
	public String loginFrom; //登录来源
	/**
	 * Boxed Integer, so an unset sex stays null instead of defaulting to 0.
	 */
	public Integer mySex; //性别
	public String face; //注册用户头像

	public String deviceId; //设备号
	public String brand; //手机品牌
	public String channel; //渠道

	public String getBrand() {
		return brand;
	}

	public String getChannel() {
		return channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	//纬度
	public Double latitude;
	//经度
	public Double longitude;


	public String getFace() {
		return face;
	}

	public Double getLatitude() {
		return latitude;
	}

	public String getLoginFrom() {
		return loginFrom;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Integer getMySex() {
		return mySex;
	}

	public String getPassword() {
		return password;
	}

	public String getRealName() {
		return realName;
	}

	public String getReqCode() {
		return reqCode;
	}

	public String getSocialFrom() {
		return socialFrom;
	}

	public String getSocialUID() {
		return socialUID;
	}

	public String getUserName() {
		return userName;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLoginFrom(String loginFrom) {
		this.loginFrom = loginFrom;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMySex(Integer mySex) {
		this.mySex = mySex;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setReqCode(String reqCode) {
		this.reqCode = reqCode;
	}

	public void setSocialFrom(String socialFrom) {
		this.socialFrom = socialFrom;
	}

	public void setSocialUID(String socialUID) {
		this.socialUID = socialUID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
