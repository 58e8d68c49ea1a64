/*
 * Payload whose appdata is a single Integer, parceled after action and uid as a raw int and read
 * back in the same order.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;

public class IntegerApnInfo extends BaseApnInfo {
	private Integer appdata;

	public static final Creator<IntegerApnInfo> CREATOR = new Creator<IntegerApnInfo>() {

		@Override
		public IntegerApnInfo createFromParcel(Parcel source) {
			IntegerApnInfo info = new IntegerApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			info.setAppdata(source.readInt());
			return info;
		}

		@Override
		public IntegerApnInfo[] newArray(int size) {
			return new IntegerApnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public Integer getAppdata() {
		return appdata;
	}

	public void setAppdata(Integer appdata) {
		this.appdata = appdata;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
		// writeInt unboxes appdata, so appdata must be set before the object is parceled.
		dest.writeInt(getAppdata());
	}
}
