/*
 * Request parameters carrying a list of DiaryReadState entries; each entry is itself a BaseParams,
 * so it builds its own copy of the common fields.
 */
package com.elvalin.youandme.first.base.entity.in;

import java.util.ArrayList;

public class DiaryReadSta extends BaseParams {
    public ArrayList<DiaryReadState> updateDiaryList;

    public ArrayList<DiaryReadState> getUpdateDiaryList() {
        return updateDiaryList;
    }

    public void setUpdateDiaryList(ArrayList<DiaryReadState> updateDiaryList) {
        this.updateDiaryList = updateDiaryList;
    }
}
