/*
 * Rebuilds a RankList page from a Parcel: total, pageSize, pageIndex, pageCount and myRank as
 * ints, then the list of rank users.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RankListCreator implements Parcelable.Creator<RankList> {

    @Override
    public RankList createFromParcel(Parcel in) {
        return readRankList(in);
    }

    public RankList readRankList(Parcel src) {
        RankList rankList = new RankList();
        rankList.total = src.readInt();
        rankList.pageSize = src.readInt();
        rankList.pageIndex = src.readInt();
        rankList.pageCount = src.readInt();
        rankList.myRank = src.readInt();
        // readArrayList resolves the elements with this creator's class loader and returns an
        // untyped ArrayList, which is assigned to rankUsers.
        rankList.rankUsers = src.readArrayList(RankListCreator.class.getClassLoader());
        return rankList;
    }

    @Override
    public RankList[] newArray(int i) {
        return rankListArray(i);
    }

    public RankList[] rankListArray(int size) {
        return new RankList[size];
    }
}
