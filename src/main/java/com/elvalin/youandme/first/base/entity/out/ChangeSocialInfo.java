package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of UserEx/changeSocial: address of the stored face image.
 */
public class ChangeSocialInfo extends BaseInfo {

    private String face;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
