/*
 * Payload with only the base action and uid, parceled as two strings in that order. DiaryApnInfo,
 * OperationApnInfo and SlientApnInfo extend it without overriding writeToParcel.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;

public class NormalApnInfo extends BaseApnInfo {
	public static final Creator<NormalApnInfo> CREATOR = new Creator<NormalApnInfo>() {

		@Override
		public NormalApnInfo createFromParcel(Parcel source) {
			// Reads action then uid, matching writeToParcel.
			NormalApnInfo info = new NormalApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			return info;
		}

		@Override
		public NormalApnInfo[] newArray(int size) {
			return new NormalApnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
	}
}
