/*
 * Result of adding a photo: ids, size, urls, creation time and a reason message. Each of these is
 * one String, so several ids or urls would have to share a single string.
 */
package com.elvalin.youandme.first.base.entity.out;

public class AddPhotoInfo extends  BaseInfo{

	private String ids;
	private String size;
	private String urls;
	private String createTime;
	/**
	 * Message text kept apart from the Integer reason inherited from BaseInfo.
	 */
	private String reasonMsg;
	public String getCreateTime() {
		return createTime;
	}
	public String getIds() {
		return ids;
	}
	public String getReasonMsg() {
		return reasonMsg;
	}
	public String getSize() {
		return size;
	}
	public String getUrls() {
		return urls;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setReasonMsg(String reasonMsg) {
		this.reasonMsg = reasonMsg;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setUrls(String urls) {
		this.urls = urls;
	}

}
