package com.elvalin.youandme.first.base.entity.out;

/**
 * Time and URL are public and boxed; either may be null, and nothing checks that they belong
 * together.
 */
public class GetFilmUrlInfo extends BaseInfo {
	/** 影片截取时长 */
	public Long filmTime;
	/** 影片截取链接 */
	public String filmUrl;
	
	/**
	 * 影片截取时长
	 * @return 影片截取时长
	 */
	public Long getFilmTime() {
		return filmTime;
	}

	/**
	 * 影片截取链接
	 * @return 影片截取链接
	 */
	public String getFilmUrl() {
		return filmUrl;
	}

	/**
	 * 设置影片截取时长
	 * @param filmTime 影片截取时长
	 */
	public void setFilmTime(Long filmTime) {
		this.filmTime = filmTime;
	}

	/**
	 * 设置影片截取链接
	 * @param filmUrl 影片截取链接
	 */
	public void setFilmUrl(String filmUrl) {
		this.filmUrl = filmUrl;
	}
}
