/*
 * One friend id and diary id pair; because it extends BaseParams, creating each entry runs the
 * BaseParams constructor and all its lookups.
 */
package com.elvalin.youandme.first.base.entity.in;

public class DiaryReadState extends BaseParams {
    public String friendId;

    public String diaryId;

    public String getDiaryId() {
        return diaryId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
