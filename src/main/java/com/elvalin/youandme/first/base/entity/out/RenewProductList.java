/*
 * Content for a renewal prompt: a dialog title, a message, two button labels and a free limit
 * count, all stored as given through plain accessors on top of BaseInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

public class RenewProductList extends BaseInfo {
	/** 提示弹框内的标题，如： 系统提示 */
	private String title;
	/**
	 * Boxed Integer, so it reads as null when never set and unboxing it to int in that state
	 * throws NullPointerException.
	 */
	private Integer freeLMarkerLimit;
	/** 提示弹框内的内容，如：您的免费下载续费次数已达上限 */
	private String message;
	/** 按钮一： 我知道了 */
	private String iknow;
	/** 按钮二： 联系地陪续费（实际跳转地陪说明界面续费操作） */
	private String renew;

	public Integer getFreeLMarkerLimit() {
		return freeLMarkerLimit;
	}

	public String getIknow() {
		return iknow;
	}

	public String getMessage() {
		return message;
	}

	public String getRenew() {
		return renew;
	}

	public String getTitle() {
		return title;
	}

	public void setFreeLMarkerLimit(Integer freeLMarkerLimit) {
		this.freeLMarkerLimit = freeLMarkerLimit;
	}

	public void setIknow(String iknow) {
		this.iknow = iknow;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRenew(String renew) {
		this.renew = renew;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
