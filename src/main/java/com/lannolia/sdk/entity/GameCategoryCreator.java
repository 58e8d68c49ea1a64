/*
 * Rebuilds a GameCategory from a Parcel by reading id, name and icon as strings, then its tags as
 * a parcelable array.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

final class GameCategoryCreator implements Parcelable.Creator<GameCategory> {

    @Override
    public GameCategory createFromParcel(Parcel in) {
        return readGameCategory(in);
    }

    public GameCategory readGameCategory(Parcel src) {
        GameCategory gameCategory = new GameCategory();
        gameCategory.id = src.readString();
        gameCategory.name = src.readString();
        gameCategory.icon = src.readString();
        // the parcel yields a Parcelable[], so the elements are copied into a typed array
        Parcelable[] parcelables = src.readParcelableArray(GameCategoryTag.class.getClassLoader());
        // copyOf throws ArrayStoreException if any element is not a GameCategoryTag.
        GameCategoryTag[] gameCategoryTags = Arrays.copyOf(parcelables, parcelables.length, GameCategoryTag[].class);
        // Arrays.asList gives a fixed-size list backed by the array, so tags cannot be added to or
        // removed from it afterwards.
        gameCategory.tags = Arrays.asList(gameCategoryTags);
        return gameCategory;
    }

    @Override
    public GameCategory[] newArray(int i) {
        return gameCategoryArray(i);
    }

    public GameCategory[] gameCategoryArray(int size) {
        return new GameCategory[size];
    }
}
