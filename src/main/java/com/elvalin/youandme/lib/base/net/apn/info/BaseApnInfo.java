/*
 * Base carrier for push message payloads, holding the common action, uid and message fields.
 * getApnInfo builds a subclass instance from a JSON string, and getJsonString turns an instance
 * back into JSON through JsonHelper. Subclasses add their own fields along with their own CREATOR
 * and writeToParcel, and each one writes and reads its fields in one fixed order.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvalin.youandme.lib.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApnInfo implements Parcelable {

	private String action;
	private String uid;
	private String message;

	/**
	 * Reads nothing from the parcel, matching writeToParcel at this level, which writes nothing.
	 */
	public static final Creator<BaseApnInfo> CREATOR = new Creator<BaseApnInfo>() {

		@Override
		public BaseApnInfo createFromParcel(Parcel source) {
			return new BaseApnInfo();
		}

		@Override
		public BaseApnInfo[] newArray(int size) {
			return new BaseApnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns null for a null string and for text that JSONObject rejects, after printing the
	 * exception's stack trace. Otherwise the parsed object and the requested class go to
	 * JsonHelper.fillFromJson, and the result is cast to T without a check.
	 */
	public static <T extends BaseApnInfo> T getApnInfo(String jsonString,
			Class<T> classType) {
		if (jsonString == null)
			return null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jsonObject == null)
			return null;
		return (T) JsonHelper.fillFromJson(classType, jsonObject);
	}

	public String getAction() {
		return this.action;
	}

	public String getJsonString() {
		return JsonHelper.toJsonFlat(this).toString();
	}

	public String getMessage() {
		return this.message;
	}

	public String getUid() {
		return this.uid;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
