/*
 * Chat message payload carrying body text, an ismore value, local and server message ids and a
 * timestamp on top of action and uid. writeToParcel and createFromParcel share one field order.
 * The three Integer fields travel as raw ints, and the timestamp travels as text through
 * DateUtil.formatDateTime and DateUtil.parseDateTime.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvalin.youandme.lib.util.DateUtil;

import java.util.Date;

public class MessageApnInfo extends BaseApnInfo implements Parcelable {
	private String body;

	private Integer ismore;

	private Integer local_messageid;

	private Integer msgid;

	private Date timestamp;

	public static final Creator<MessageApnInfo> CREATOR = new Creator<MessageApnInfo>() {

		@Override
		public MessageApnInfo createFromParcel(Parcel source) {
			// Field order here mirrors writeToParcel exactly, with the three ints between body and
			// timestamp. Adding a field means inserting it at the same position in both methods.
			MessageApnInfo info = new MessageApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			info.setBody(source.readString());
			info.setIsmore(source.readInt());
			info.setLocal_messageid(source.readInt());
			info.setMsgid(source.readInt());
			info.setTimestamp(DateUtil.parseDateTime(source.readString()));
			return info;
		}

		@Override
		public MessageApnInfo[] newArray(int size) {
			return new MessageApnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public String getBody() {
		return body;
	}

	public Integer getIsmore() {
		return ismore;
	}

	public Integer getLocal_messageid() {
		return local_messageid;
	}

	public Integer getMsgid() {
		return msgid;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setIsmore(Integer ismore) {
		this.ismore = ismore;
	}

	public void setLocal_messageid(Integer local_messageid) {
		this.local_messageid = local_messageid;
	}

	public void setMsgid(Integer msgid) {
		this.msgid = msgid;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
		dest.writeString(getBody());
		// Each of these three calls unboxes an Integer, so ismore, local_messageid and msgid must
		// all be non-null before parceling.
		dest.writeInt(getIsmore());
		dest.writeInt(getLocal_messageid());
		dest.writeInt(getMsgid());
		dest.writeString(DateUtil.formatDateTime(getTimestamp()));
	}
}
