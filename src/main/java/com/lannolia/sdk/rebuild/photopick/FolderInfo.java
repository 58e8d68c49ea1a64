/*
 * Describes one photo folder for the folder list: its display name, how many photos it holds, and
 * a sample image whose path the list loads as the folder's cover.
 */
package com.lannolia.sdk.rebuild.photopick;

public class FolderInfo {
    private ImageInfo imageInfo;
    private int count = 0;
    private String name = "";

    public FolderInfo(String addr, ImageInfo path, int count) {
        this.name = addr;
        this.imageInfo = path;
        this.count = count;
    }

    public String getPath() {
        return imageInfo.path;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ImageInfoExtra{" +
                "mImageInfo=" + imageInfo +
                ", mCount=" + count +
                ", mName='" + name + '\'' +
                '}';
    }
}
