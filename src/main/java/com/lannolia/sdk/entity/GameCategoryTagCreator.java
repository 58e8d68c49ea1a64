/*
 * Reads ctid, name and cid back as strings in that order, mirroring GameCategoryTag.writeToParcel.
 * It serves as GameCategoryTag.CREATOR.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GameCategoryTagCreator implements Parcelable.Creator<GameCategoryTag> {

    @Override
    public GameCategoryTag createFromParcel(Parcel in) {
        return readGameCategoryTag(in);
    }

    public GameCategoryTag readGameCategoryTag(Parcel src) {
        GameCategoryTag out = new GameCategoryTag();
        out.ctid = src.readString();
        out.name = src.readString();
        out.cid = src.readString();
        return out;
    }

    @Override
    public GameCategoryTag[] newArray(int i) {
        return gameCategoryTagArray(i);
    }

    public GameCategoryTag[] gameCategoryTagArray(int size) {
        return new GameCategoryTag[size];
    }

}
