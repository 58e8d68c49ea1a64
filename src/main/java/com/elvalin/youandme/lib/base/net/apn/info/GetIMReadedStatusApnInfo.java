/*
 * Status payload holding a message id, a timestamp and a depend string beside the base action and
 * uid, parceled as five strings. writeToParcel turns the timestamp into text with
 * DateUtil.formatDateTime, and createFromParcel turns it back with DateUtil.parseDateTime. Both
 * methods must keep the same order: action, uid, messageid, timestamp, depend.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;

import com.elvalin.youandme.lib.util.DateUtil;

import java.util.Date;

public class GetIMReadedStatusApnInfo extends BaseApnInfo {
	public static final Creator<GetIMReadedStatusApnInfo> CREATOR = new Creator<GetIMReadedStatusApnInfo>() {

		@Override
		public GetIMReadedStatusApnInfo createFromParcel(Parcel source) {
			// Reads each string in the exact order writeToParcel wrote it. Because all five values
			// are strings, swapping two reads would silently put values in the wrong fields.
			GetIMReadedStatusApnInfo info = new GetIMReadedStatusApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			info.setMessageid(source.readString());
			info.setTimestamp(DateUtil.parseDateTime(source.readString()));
			info.setDepend(source.readString());
			return info;
		}

		@Override
		public GetIMReadedStatusApnInfo[] newArray(int size) {
			return new GetIMReadedStatusApnInfo[size];
		}
	};

	private String messageid;

	private Date timestamp;

	private String depend;

	public String getDepend() {
		return depend;
	}

	public String getMessageid() {
		return messageid;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setDepend(String depend) {
		this.depend = depend;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
		dest.writeString(getMessageid());
		dest.writeString(DateUtil.formatDateTime(getTimestamp()));
		dest.writeString(getDepend());
	}

}
