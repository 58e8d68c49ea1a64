package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of Setting/updateMyFace: address of the stored face image.
 */
public class SettingFaceInfo extends BaseInfo {

    private String faceUrl;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
