/*
 * Holds one loveid string on top of BaseInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

public class LoverAddDateInfo extends BaseInfo {
    public String loveid;

    public String getLoveid() {
        return loveid;
    }

    public void setLoveid(String loveid) {
        this.loveid = loveid;
    }
}
