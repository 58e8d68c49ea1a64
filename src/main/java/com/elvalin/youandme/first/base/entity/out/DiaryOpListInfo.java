/*
 * Carries a list of DiaryOpList entries, each holding one diary ID, on top of the BaseInfo fields.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.List;

public class DiaryOpListInfo extends BaseInfo {
	
	private List<DiaryOpList> diaryOpList;

	public List<DiaryOpList> getDiaryOpList() {
		return diaryOpList;
	}

	public void setDiaryOpList(List<DiaryOpList> diaryOpList) {
		this.diaryOpList = diaryOpList;
	}

}
