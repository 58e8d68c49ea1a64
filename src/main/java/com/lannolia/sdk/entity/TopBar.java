package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A top bar entry, the topbar table's columns.
 */
public class TopBar implements Parcelable {
    String id;
    String name;
    String image;
    String imageableId;
    String imageableType;

    public TopBar() {
    }

    TopBar(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        imageableId = in.readString();
        imageableType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(image);
        out.writeString(imageableId);
        out.writeString(imageableType);
    }

    public static final Parcelable.Creator<TopBar> CREATOR = new TopBarCreator();
}
