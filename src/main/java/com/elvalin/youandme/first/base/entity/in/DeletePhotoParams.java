package com.elvalin.youandme.first.base.entity.in;

/**
 * Photos to remove with Photo/removePhoto: one id, or several joined by commas.
 */
public class DeletePhotoParams extends BaseParams {

    private String photoId;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
