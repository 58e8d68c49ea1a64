/*
 * Describes a category tag with ctid, name and cid strings that can travel as a Parcelable.
 * writeToParcel writes the three strings in the same order GameCategoryTagCreator reads them, so
 * the two must change together.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏分类标签
 */
public class GameCategoryTag implements Parcelable {
    /**
     * Package-private so GameCategoryTagCreator can assign the fields directly.
     */
    String ctid;
    String name;
    String cid;

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "GameCategoryTag{" +
                "ctid='" + ctid + '\'' +
                ", name='" + name + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ctid);
        out.writeString(name);
        out.writeString(cid);
    }

    public static final Parcelable.Creator<GameCategoryTag> CREATOR = new GameCategoryTagCreator();

}
