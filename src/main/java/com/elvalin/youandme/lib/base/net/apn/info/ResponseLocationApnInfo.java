/*
 * Location answer payload with latitude, longitude, angle, a locationDate and a locType, parceled
 * after action and uid. The date is written as text by DateUtil.formatDateTime and parsed back by
 * DateUtil.parseDateTime. createFromParcel reads every value in the order writeToParcel wrote it.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;

import com.elvalin.youandme.lib.util.DateUtil;

import java.util.Date;

public class ResponseLocationApnInfo extends BaseApnInfo {
	private Double latitude;
	private Double longitude;
	private Float angle;
	private Date locationDate;
	private Integer locType;
	
	public static final Creator<ResponseLocationApnInfo> CREATOR = new Creator<ResponseLocationApnInfo>() {

		@Override
		public ResponseLocationApnInfo createFromParcel(Parcel source) {
			ResponseLocationApnInfo info = new ResponseLocationApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			info.setLatitude(source.readDouble());
			info.setLongitude(source.readDouble());
			info.setAngle(source.readFloat());
			info.setLocationDate(DateUtil.parseDateTime(source.readString()));
			info.setLocType(source.readInt());
			return info;
		}

		@Override
		public ResponseLocationApnInfo[] newArray(int size) {
			return new ResponseLocationApnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public Float getAngle() {
		return angle;
	}

	public Double getLatitude() {
		return latitude;
	}

	/**
	 * Returns the raw field, unlike RequestLocationApnInfo.getLocType, so callers may see null.
	 */
	public Integer getLocType() {
		return locType;
	}

	public Date getLocationDate() {
		return locationDate;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setAngle(Float angle) {
		this.angle = angle;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLocType(Integer locType) {
		this.locType = locType;
	}

	public void setLocationDate(Date locationDate) {
		this.locationDate = locationDate;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
		// These three writes unbox latitude, longitude and angle, which must therefore be set.
		dest.writeDouble(getLatitude());
		dest.writeDouble(getLongitude());
		dest.writeFloat(getAngle());
		dest.writeString(DateUtil.formatDateTime(getLocationDate()));
		// A null locType is written as 0, so after a round trip the receiver sees 0 rather than
		// null.
		dest.writeInt(getLocType() == null ? 0 : getLocType());
	}
}
