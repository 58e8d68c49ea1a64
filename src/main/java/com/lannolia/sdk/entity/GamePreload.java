package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game offered as an offline package.
 */
public class GamePreload implements Parcelable {
    String id;
    String name;
    String icon;
    String description;
    String url;
    int version;
    String packageUrl;
    String packageMd5;
    int packageSize;
    int width;
    int height;
    int orientation;
    ShareInfo shareInfo;
    ContentType contentType = ContentType.Game;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as GamePreloadCreator reads.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(icon);
        out.writeString(description);
        out.writeString(url);
        out.writeInt(version);
        out.writeString(packageUrl);
        out.writeString(packageMd5);
        out.writeInt(packageSize);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(orientation);
        out.writeParcelable(shareInfo, flags);
        out.writeSerializable(contentType);
    }

    public static final Parcelable.Creator<GamePreload> CREATOR = new GamePreloadCreator();
}
