package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a game's leaderboard.
 */
public class RankList implements Parcelable {
    int total;
    int pageSize;
    int pageIndex;
    int pageCount;
    int myRank;
    List<RankUser> rankUsers = new ArrayList<RankUser>();

    public void setTotal(int total) { this.total = total; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
    public void setMyRank(int myRank) { this.myRank = myRank; }
    public void setRankUsers(List<RankUser> rankUsers) { this.rankUsers = rankUsers; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(total);
        out.writeInt(pageSize);
        out.writeInt(pageIndex);
        out.writeInt(pageCount);
        out.writeInt(myRank);
        out.writeList(rankUsers);
    }

    public static final Parcelable.Creator<RankList> CREATOR = new RankListCreator();
}
