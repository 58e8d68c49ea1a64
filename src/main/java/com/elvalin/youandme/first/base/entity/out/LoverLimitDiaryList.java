/*
 * Unlike the other classes here it extends BaseParams. It carries a sort mode and the diaryId of
 * the last record already fetched.
 */
package com.elvalin.youandme.first.base.entity.out;

import com.elvalin.youandme.first.base.entity.in.BaseParams;

public class LoverLimitDiaryList extends BaseParams {

    /**
     * An unset sortType reads as 0, the int default.
     */
    private int sortType;           //排序方式

    private String diaryId;         //获取上一次记录最后一条


    public String getDiaryId() {
        return diaryId;
    }

    public int getSortType() {
        return sortType;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
