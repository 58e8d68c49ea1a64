package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One leaderboard row. isMe is 1 for the current user.
 */
public class RankUser implements Parcelable {
    String headImgUrl;
    String nickName;
    String score;
    int ranking;
    int isMe;

    public String getHeadImgUrl() { return headImgUrl; }
    public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public int getRanking() { return ranking; }
    public void setRanking(int ranking) { this.ranking = ranking; }
    public int getIsMe() { return isMe; }
    public void setIsMe(int isMe) { this.isMe = isMe; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(headImgUrl);
        out.writeString(nickName);
        out.writeString(score);
        out.writeInt(ranking);
        out.writeInt(isMe);
    }

    public static final Parcelable.Creator<RankUser> CREATOR = new RankUserCreator();
}
