package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图条目. orientation and time are kept in the banner table only, not in the parcel.
 */
public class Banner implements Parcelable {
    String id;
    String title;
    String imageUrl;
    String target;
    ContentType contentType = ContentType.WebPage;
    int orientation;
    long time;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public ContentType getType() { return contentType; }
    public void setType(ContentType contentType) { this.contentType = contentType; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as BannerCreator reads: id, title, imageUrl, target, then the type ordinal.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(imageUrl);
        out.writeString(target);
        out.writeInt(contentType.ordinal());
    }

    public static final Parcelable.Creator<Banner> CREATOR = new BannerCreator();
}
