/*
 * Rebuilds Banner objects from a Parcel, reading id, title, imageUrl, target and then contentType.
 * Parcel fields carry no names, so this order must match the order in which Banner writes them.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerCreator implements Parcelable.Creator<Banner> {

    @Override
    public Banner createFromParcel(Parcel in) {
        return readBanner(in);
    }

    public Banner readBanner(Parcel src) {
        Banner banner = new Banner();
        banner.id = src.readString();
        banner.title = src.readString();
        banner.imageUrl = src.readString();
        banner.target = src.readString();
        // contentType arrives as its enum ordinal, so 2 maps to WebPage; reordering the
        // ContentType constants changes what each ordinal means.
        banner.contentType = ContentType.values()[src.readInt()];
        return banner;
    }

    @Override
    public Banner[] newArray(int i) {
        return bannerArray(i);
    }

    public Banner[] bannerArray(int size) {
        return new Banner[size];
    }
}
