/*
 * Carries a list of diary entries on top of the BaseInfo fields.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;
import java.util.List;

public class DiaryListInfo extends BaseInfo {
	/** 日记列表数据 */
	private ArrayList<DiaryList> diaryList;

	
	/**
	 * 日记列表数据
	 * @return 日记列表数据
	 */
	public List<DiaryList> getDiaryList() {
		// Returns the stored ArrayList itself, so changes made through this List alter the held
		// data.
		return diaryList;
	}

    /**
     * 设置日记列表数据
     */
	public void setDiaryList(ArrayList<DiaryList> diaryList) {
		this.diaryList = diaryList;
	}

}
