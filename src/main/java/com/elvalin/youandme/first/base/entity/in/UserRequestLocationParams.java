/*
 * Holds the parameters for asking a friend's latest location: which friend, when, the coordinates
 * and three integer flags. The coordinates are Strings here, unlike the Double coordinates in
 * UserRegParams, so callers format them themselves.
 */
package com.elvalin.youandme.first.base.entity.in;

/**
 * 用户请求最新位置
 */
public class UserRequestLocationParams extends BaseParams {

	public String friendUserId; //需要请求的对方ID
	public String times; //更新时间
	public String latitude; //纬度
	public String longitude; //经度

	/**
	 * The Integer fields stay null until set, so an unset type or flag can be told apart from an
	 * explicit 0.
	 */
	public Integer locType; //类型
	public Integer isApn; //不是WIFI下
	public Integer tryUse;

	public String getFriendUserId() {
		return friendUserId;
	}

	public Integer getIsApn() {
		return isApn;
	}

	public String getLatitude() {
		return latitude;
	}

	public Integer getLocType() {
		return locType;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getTimes() {
		return times;
	}

	public Integer getTryUse() {
		return tryUse;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public void setIsApn(Integer isApn) {
		this.isApn = isApn;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocType(Integer locType) {
		this.locType = locType;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setTryUse(Integer tryUse) {
		this.tryUse = tryUse;
	}

}
