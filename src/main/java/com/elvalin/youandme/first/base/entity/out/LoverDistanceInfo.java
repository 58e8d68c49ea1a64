/*
 * Holds the lover's real-time distance as one string, so any numeric use needs parsing.
 */
package com.elvalin.youandme.first.base.entity.out;

public class LoverDistanceInfo extends BaseInfo {

    //情侣实时距离
    public String loverUserDistance;

    public String getLoverUserDistance() {
        return loverUserDistance;
    }

    public void setLoverUserDistance(String loverUserDistance) {
        this.loverUserDistance = loverUserDistance;
    }
}
