/*
 * Request parameters naming one diary by id, alongside the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class DiaryDetail extends BaseParams {
    private String diaryId;

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }
}
