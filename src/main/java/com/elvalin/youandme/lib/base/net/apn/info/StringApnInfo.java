/*
 * Payload whose appdata is a single string, parceled as a third string after action and uid.
 * Unlike IntegerApnInfo, a null appdata can be written and read back, because Parcel.writeString
 * accepts null.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;

public class StringApnInfo extends BaseApnInfo {
	public static final Creator<StringApnInfo> CREATOR = new Creator<StringApnInfo>() {

		@Override
		public StringApnInfo createFromParcel(Parcel source) {
			// Reads action, uid and appdata in the order writeToParcel writes them.
			StringApnInfo info = new StringApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			info.setAppdata(source.readString());
			return info;
		}

		@Override
		public StringApnInfo[] newArray(int size) {
			return new StringApnInfo[size];
		}
	};

	private String appdata;

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public String getAppdata() {
		return appdata;
	}

	public void setAppdata(String appdata) {
		this.appdata = appdata;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
		dest.writeString(getAppdata());
	}
}
