/*
 * Rebuilds a ShareInfo from a Parcel as four strings read in order: title, content, imageUrl, url.
 * The Game, GamePreload and GameResult creators read it as a nested parcelable using ShareInfo's
 * class loader.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareInfoCreator implements Parcelable.Creator<ShareInfo> {

    @Override
    public ShareInfo createFromParcel(Parcel in) {
        return readShareInfo(in);
    }

    public ShareInfo readShareInfo(Parcel src) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = src.readString();
        shareInfo.content = src.readString();
        shareInfo.imageUrl = src.readString();
        shareInfo.url = src.readString();
        return shareInfo;
    }

    @Override
    public ShareInfo[] newArray(int i) {
        return shareInfoArray(i);
    }

    public ShareInfo[] shareInfoArray(int size) {
        return new ShareInfo[size];
    }
}
