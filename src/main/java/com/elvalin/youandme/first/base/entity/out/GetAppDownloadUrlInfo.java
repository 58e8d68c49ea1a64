package com.elvalin.youandme.first.base.entity.out;

/** 获取 下载地址Url 输出信息 */
public class GetAppDownloadUrlInfo extends BaseInfo {
	/** 下载地址Url */
	public String linkUrl;

	/**
	 * Leaves linkUrl null; it is filled by the setter or directly, since the field is public.
	 */
	public GetAppDownloadUrlInfo() {
	}

	/**
	 * 获取下载地址Url 值
	 * 
	 * @return linkUrl
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * 设置 下载地址 值
	 * 
	 * @param linkUrl
	 *            下载地址Url
	 * 
	 */
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
