/*
 * Request parameters with im and loc values, both Strings that stay null until set, added to the
 * common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class LoginLimitParams extends BaseParams{
    private String im;
    private String loc;

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }
}
