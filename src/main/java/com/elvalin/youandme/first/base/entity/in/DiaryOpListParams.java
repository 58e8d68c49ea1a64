package com.elvalin.youandme.first.base.entity.in;

/**
 * Asks Lover/diaryOpList for the diaries that owner deleted.
 */
public class DiaryOpListParams extends BaseParams {

    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
