package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分类 with its tags.
 */
public class GameCategory implements Parcelable {
    String id;
    String name;
    String icon;
    List<GameCategoryTag> tags = new ArrayList<GameCategoryTag>();

    public String getCid() { return id; }
    public void setCid(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public List<GameCategoryTag> getTags() { return tags; }
    public void setTags(List<GameCategoryTag> tags) { this.tags = tags; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(icon);
        out.writeParcelableArray(tags.toArray(new GameCategoryTag[0]), flags);
    }

    public static final Parcelable.Creator<GameCategory> CREATOR = new GameCategoryCreator();
}
