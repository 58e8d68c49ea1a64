/*
 * Carries the parameters for a login through an outside social account, on top of whatever
 * BaseParams already holds. Callers fill the public fields or use the setters. Two getters do not
 * read their fields back: getBrand reads the device itself, and getChannel reads the packaged
 * app's metadata.
 */
package com.elvalin.youandme.first.base.entity.in;

import android.content.Context;
import android.os.Build;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.channel.AppUpdater;

public class UserLoginSocialParams extends BaseParams {

	//用户在第三方中的用户ID
	public String socialuid;
	//第三方的来源（Facebook、Twttier等）
	public String socialfrom;

	//自身系统的登录来源（QQ、wechat）
	public String loginFrom;
	public String deviceId; //设备号
	public String brand; //手机品牌



	/**
	 * Returns the device's Build.BRAND, so a value stored with setBrand stays in the public field
	 * but is never returned here.
	 */
	public String getBrand() {
		return Build.BRAND;
	}

	// 渠道取自清单中的 UMENG_CHANNEL，而非字段 channel
	public String getChannel() {
		Context context = MyApplication.instance().getApplicationContext();
		String chan = AppUpdater.getMetaData(context, "UMENG_CHANNEL");
		return chan;
	}

	public String channel; //渠道


	public String getDeviceId() {
		return deviceId;
	}

	public String getLoginFrom() {
		return loginFrom;
	}

	public String getSocialfrom() {
		return socialfrom;
	}

	public String getSocialuid() {
		return socialuid;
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

	public void setLoginFrom(String loginFrom) {
		this.loginFrom = loginFrom;
	}

	public void setSocialfrom(String socialfrom) {
		this.socialfrom = socialfrom;
	}

	public void setSocialuid(String socialuid) {
		this.socialuid = socialuid;
	}

	//	            "socialuid": "第三方用户唯一号",
	//				"socialfrom": "第三方的来源（Facebook、Twttier等）"
}
