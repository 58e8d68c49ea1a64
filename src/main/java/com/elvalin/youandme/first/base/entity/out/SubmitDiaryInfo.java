/*
 * Reply holding a diary id, public and also readable through its getter.
 */
package com.elvalin.youandme.first.base.entity.out;

public class SubmitDiaryInfo extends BaseInfo {
	public String diaryId;

	public String getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}

}
