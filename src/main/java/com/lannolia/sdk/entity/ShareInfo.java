package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享信息 of a game: the share_title, share_text, share_icon and share_link columns.
 */
public class ShareInfo implements Parcelable {
    String title;
    String content;
    String imageUrl;
    String url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(content);
        out.writeString(imageUrl);
        out.writeString(url);
    }

    public static final Parcelable.Creator<ShareInfo> CREATOR = new ShareInfoCreator();
}
