package com.elvalin.youandme.first.base.entity.out;

import java.io.Serializable;

/**
 * A folder of pictures on the device: its path, its first picture and how many it holds.
 */
public class ImageFloder implements Serializable {

    private String dir;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The folder's own name, the last part of dir.
     */
    public String getName() {
        return dir.substring(dir.lastIndexOf('/') + 1);
    }
}
