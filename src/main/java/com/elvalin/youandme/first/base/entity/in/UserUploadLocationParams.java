/*
 * Holds one location upload: the reported coordinates, angle and radius, plus a second, raw pair
 * of coordinates. Every value is a String, so callers convert numbers to text before setting them,
 * and any rounding happens there.
 */
package com.elvalin.youandme.first.base.entity.in;

/**
 * 上传用户位置 参数
 */
public class UserUploadLocationParams extends BaseParams {

	public String latitude; //纬度
	public String longitude; //经度
	public String angle; //角度

	public String radius; //半径
	public String oriLat; //原始纬度
	public String oriLng; //原始经度


	public String getAngle() {
		return angle;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getOriLat() {
		return oriLat;
	}

	public String getOriLng() {
		return oriLng;
	}

	public String getRadius() {
		return radius;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOriLat(String oriLat) {
		this.oriLat = oriLat;
	}

	public void setOriLng(String oriLng) {
		this.oriLng = oriLng;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}


}
