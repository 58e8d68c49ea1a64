package com.elvalin.youandme.first.base.entity.in;

/**
 * Paging cursor for Photo/listPhoto: the id of the last photo shown. Left null for the first page.
 */
public class PhotoListParams extends BaseParams {

    private String photoId;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
