package com.elvalin.youandme.first.base.entity.out;

/**
 * Carries one diary id; unlike DiaryList it defines no equality by id.
 */
public class DiaryOpList extends BaseInfo {
	private String diaryId;

	/**
	 * 获取日记ID
	 * @return 日记ID
	 */
	public String getDiaryId() {
		return diaryId;
	}

	/**
	 * 设置日记ID
	 * @param diaryId 日记ID
	 */
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}
	
	
}
