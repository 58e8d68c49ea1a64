/*
 * Rebuilds a GamePreload from a Parcel in a fixed sequence: id, name, icon, description, url,
 * version, package url, md5 and size, width, height, orientation, ShareInfo, contentType. The
 * writer must emit the same sequence and types. Swapping two int fields such as width and height
 * would raise no error and would silently exchange their values.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GamePreloadCreator implements Parcelable.Creator<GamePreload> {

    @Override
    public GamePreload createFromParcel(Parcel in) {
        return readGamePreload(in);
    }

    public GamePreload readGamePreload(Parcel src) {
        GamePreload gamePreload = new GamePreload();
        gamePreload.id = src.readString();
        gamePreload.name = src.readString();
        gamePreload.icon = src.readString();
        gamePreload.description = src.readString();
        gamePreload.url = src.readString();
        gamePreload.version = src.readInt();
        gamePreload.packageUrl = src.readString();
        gamePreload.packageMd5 = src.readString();
        // packageSize is read as an int, so the writer must send an int as well.
        gamePreload.packageSize = src.readInt();
        gamePreload.width = src.readInt();
        gamePreload.height = src.readInt();
        gamePreload.orientation = src.readInt();
        gamePreload.shareInfo = src.readParcelable(ShareInfo.class.getClassLoader());
        gamePreload.contentType = (ContentType) src.readSerializable();
        return gamePreload;
    }

    @Override
    public GamePreload[] newArray(int i) {
        return gamePreloadArray(i);
    }

    public GamePreload[] gamePreloadArray(int size) {
        return new GamePreload[size];
    }

}
