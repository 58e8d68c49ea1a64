/*
 * Hands parcel reading to TopBar's constructor that takes a Parcel, so the field order is defined
 * there rather than here. newArray returns a typed array of the given length.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TopBarCreator implements Parcelable.Creator<TopBar> {

    @Override
    public TopBar createFromParcel(Parcel in) {
        return readTopBar(in);
    }

    public TopBar readTopBar(Parcel src) {
       return new TopBar(src);
    }

    @Override
    public TopBar[] newArray(int i) {
        return topBarArray(i);
    }

    public TopBar[] topBarArray(int size) {
        return new TopBar[size];
    }
}
