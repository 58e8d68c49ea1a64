/*
 * Reply holding an unread count as a string, which callers parse before numeric use.
 */
package com.elvalin.youandme.first.base.entity.out;

public class UnreadInfo extends BaseInfo {
	private String unread;

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

}
