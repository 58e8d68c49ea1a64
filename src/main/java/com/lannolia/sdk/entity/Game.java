package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏信息. orientation is an ActivityInfo screen orientation value.
 */
public class Game implements Parcelable {
    String id;
    String name;
    String icon;
    String description;
    String url;
    String cover;
    String category;
    int playCount;
    int orientation;
    ShareInfo shareInfo;
    ContentType contentType = ContentType.Game;

    public String getGid() { return id; }
    public void setGid(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return icon; }
    public void setIconUrl(String icon) { this.icon = icon; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public ShareInfo getShareInfo() { return shareInfo; }
    public void setShareInfo(ShareInfo shareInfo) { this.shareInfo = shareInfo; }
    public ContentType getContentType() { return contentType; }
    public void setContentType(ContentType contentType) { this.contentType = contentType; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as GameCreator reads.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(icon);
        out.writeString(description);
        out.writeString(url);
        out.writeString(cover);
        out.writeString(category);
        out.writeInt(playCount);
        out.writeInt(orientation);
        out.writeParcelable(shareInfo, flags);
        out.writeSerializable(contentType);
    }

    public static final Parcelable.Creator<Game> CREATOR = new GameCreator();
}
