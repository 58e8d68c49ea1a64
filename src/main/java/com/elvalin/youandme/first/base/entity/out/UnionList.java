/*
 * One linked entry with a title, an icon and the URL to open on click, each stored as a string
 * through plain getters and setters.
 */
package com.elvalin.youandme.first.base.entity.out;

public class UnionList extends BaseInfo {
	private String title;
	private String icon;
	private String clickUrl;

	public String getClickUrl() {
		return clickUrl;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
