package com.lannolia.sdk.rebuild.photopick;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String path;
    public long photoId;
    public int width;
    public int height;

    public ImageInfo(String p) {
        this.path = ensureFileScheme(p);
    }

    public static String ensureFileScheme(String path) {
        if (!path.startsWith("file://")) {
            return "file://" + path;
        }
        return path;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "path='" + this.path + '\'' +
                ", photoId=" + this.photoId +
                ", width=" + this.width +
                ", height=" + this.height +
                '}';
    }
}
