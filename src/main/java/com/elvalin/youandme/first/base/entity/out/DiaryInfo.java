package com.elvalin.youandme.first.base.entity.out;

/**
 * Plain diary holder with only an id and a body; unlike DiaryList it has no base class and keeps
 * default identity equality.
 */
public class DiaryInfo {
	/**
	 * 日记ID
	 */
	private String diaryId;
	/**
	 * 日记内容
	 */
	private String body;
	public DiaryInfo(){}
	

	/**
	 * 获取日记内容
	 * @return 日记内容
	 */
	public String getBody() {
		return body;
	}

	/**
	 * 获取日记ID
	 * @return 日记ID
	 */
	public String getDiaryId() {
		return diaryId;
	}

	/**
	 * 设置日记内容
	 * @param body 日记内容
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * 设置日记ID
	 * @param diaryId 日记ID
	 */
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}


	public DiaryInfo(String diaryId, String body) {
		this.diaryId = diaryId;
		this.body = body;
	}

}
