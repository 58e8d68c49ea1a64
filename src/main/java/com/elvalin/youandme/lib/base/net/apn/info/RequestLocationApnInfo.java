/*
 * Location request payload with lat and lng kept as strings, plus a locType, a times value and a
 * tryUse count. These are parceled after action and uid in one fixed order.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;

public class RequestLocationApnInfo extends BaseApnInfo {
	public String lat;

	public String lng;

	private Integer locType;

	private Double times;

	private Integer tryUse;

	public static final Creator<RequestLocationApnInfo> CREATOR = new Creator<RequestLocationApnInfo>() {

		@Override
		public RequestLocationApnInfo createFromParcel(Parcel source) {
			RequestLocationApnInfo info = new RequestLocationApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			info.setLat(source.readString());
			info.setLng(source.readString());
			info.setLocType(source.readInt());
			info.setTimes(source.readDouble());
			info.setTryUse(source.readInt());
			return info;
		}

		@Override
		public RequestLocationApnInfo[] newArray(int size) {
			return new RequestLocationApnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * An unset locType reads as 0. Because writeToParcel calls this getter, a null field is
	 * parceled as 0 and comes back as 0, not null.
	 */
	public Integer getLocType() {
		return locType == null ? 0 : locType;
	}

	public Double getTimes() {
		return times;
	}

	/**
	 * An unset tryUse reads as 2, and that default is what gets parceled. For example, a request
	 * built without setTryUse arrives on the other side with tryUse 2.
	 */
	public Integer getTryUse() {
		return tryUse == null ? 2 : tryUse;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLocType(Integer locType) {
		this.locType = locType;
	}

	public void setTimes(Double times) {
		this.times = times;
	}

	public void setTryUse(Integer tryUse) {
		this.tryUse = tryUse;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
		dest.writeString(getLat());
		dest.writeString(getLng());
		dest.writeInt(getLocType());
		// times has no default, so writeDouble unboxes the raw field and times must be set before
		// parceling.
		dest.writeDouble(getTimes());
		dest.writeInt(getTryUse());
	}
}
