/*
 * Rebuilds a RankUser from a Parcel: head image url, nickname and score as strings, then ranking
 * and the isMe flag as ints. Score stays a string, and RankTable parses it with Float.parseFloat
 * when comparing.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RankUserCreator implements Parcelable.Creator<RankUser> {
    @Override
    public RankUser createFromParcel(Parcel in) {
        return readRankUser(in);
    }

    public RankUser readRankUser(Parcel src) {
        RankUser rankUser = new RankUser();
        rankUser.headImgUrl = src.readString();
        rankUser.nickName = src.readString();
        rankUser.score = src.readString();
        rankUser.ranking = src.readInt();
        // isMe is an int flag, matching the isme column that RankTable queries with isme=1.
        rankUser.isMe = src.readInt();
        return rankUser;
    }

    @Override
    public RankUser[] newArray(int i) {
        return rankUserArray(i);
    }

    public RankUser[] rankUserArray(int size) {
        return new RankUser[size];
    }
}
