/*
 * Parameter object for adding photos for a receiver, holding urls, thumbs and photoSize as private
 * strings.
 */
package com.elvalin.youandme.first.base.entity.in;

public class PhotoAddParams extends BaseParams {
    private String receiver;
    private String urls;
    private String thumbs;
    private String photoSize;
    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public PhotoAddParams() {
    }

    public String getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    /**
     * Sets receiver, urls and thumbs but leaves photoSize null, so setPhotoSize must be called
     * separately when a size is needed.
     */
    public PhotoAddParams(String receiver, String urls, String thumbs) {
        this.receiver = receiver;
        this.urls = urls;
        this.thumbs = thumbs;
    }
}
