/*
 * Adds an unread string; the inherited writeToParcel parcels only action and uid.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

public class DiaryApnInfo extends NormalApnInfo {

	public String unread;

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

}
