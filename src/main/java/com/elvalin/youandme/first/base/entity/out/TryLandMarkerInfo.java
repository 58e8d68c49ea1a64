/*
 * Trial landmark status: enable, expiry and trial end times as strings, an invite success flag,
 * and invite texts for QQ Zone, WeChat Timeline and Weibo. Everything is stored as received behind
 * plain accessors.
 */
package com.elvalin.youandme.first.base.entity.out;

public class TryLandMarkerInfo extends BaseInfo {
	/**<br>格式yyyyMMddHHmmss
试用到期时间	缘份路标到期时间，格式：yyyy-MM-dd HH:mm:ss，如：2040-04-27 12:25:28
	beEnabled*/
	public String beEnabled;
	/**路标到期时间，格式：yyyy-MM-dd HH:mm:ss，如：2040-04-27 12:25:28 
	 * <br>yyyyMMddHHmmss
	beExpire*/
	public String beExpire;
	/**<br>格式yyyyMMddHHmmss
试用结束时间	试用路标到期时间，格式：yyyy-MM-dd HH:mm:ss，如：2040-04-27 12:25:28
	endTime*/
	public String endTime;
	/**<br>格式yyyyMMddHHmmss
	markerExpire*/
	public String markerExpire;
	/**qq邀请内容
	qqZone*/
	public String qqZone;
	/**邀请是否成功 0 代表未邀请， 1代表已邀请
	succ*/
	public String succ;
	/**微信朋友圈邀请内容
	wechatTimeLine*/
	public String wechatTimeLine;
	/**微博邀请内容
	weibo*/
	public String weibo;
	/**
	 * Times are kept as raw strings with no parsing here; the field notes give two layouts, a
	 * compact 14-digit one and a dashed one with a space and colons, so any reader must handle the
	 * layout that actually arrives.
	 */
	public String getBeEnabled() {
		return beEnabled;
	}
	public void setBeEnabled(String beEnabled) {
		this.beEnabled = beEnabled;
	}
	public String getBeExpire() {
		return beExpire;
	}
	public void setBeExpire(String beExpire) {
		this.beExpire = beExpire;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getMarkerExpire() {
		return markerExpire;
	}
	public void setMarkerExpire(String markerExpire) {
		this.markerExpire = markerExpire;
	}
	public String getQqZone() {
		return qqZone;
	}
	public void setQqZone(String qqZone) {
		this.qqZone = qqZone;
	}
	/**
	 * succ is a string flag, so callers check it against "1" rather than as a boolean.
	 */
	public String getSucc() {
		return succ;
	}
	public void setSucc(String succ) {
		this.succ = succ;
	}
	public String getWechatTimeLine() {
		return wechatTimeLine;
	}
	public void setWechatTimeLine(String wechatTimeLine) {
		this.wechatTimeLine = wechatTimeLine;
	}
	public String getWeibo() {
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	
	
}
