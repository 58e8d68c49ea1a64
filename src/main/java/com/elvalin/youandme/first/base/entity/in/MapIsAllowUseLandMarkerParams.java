/*
 * Parameter object with a single public string field, you, which its accessor pair reads and
 * writes without checks.
 */
package com.elvalin.youandme.first.base.entity.in;

public class MapIsAllowUseLandMarkerParams extends BaseParams {
    public String you;

    public String getYou() {
        return you;
    }

    public void setYou(String you) {
        this.you = you;
    }
}
