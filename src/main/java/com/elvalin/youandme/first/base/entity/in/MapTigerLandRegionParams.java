/*
 * Parameter object for a marker action toward a friend: five public string fields with
 * pass-through accessors and no validation.
 */
package com.elvalin.youandme.first.base.entity.in;

public class MapTigerLandRegionParams extends BaseParams {
    public String action;

    public String friendID;

    public String markerID;

    public String markerName;

    /**
     * timeStamp is kept as text, so the caller must format any numeric time and whoever reads it
     * must parse it; an empty or null value passes through unchanged.
     */
    public String timeStamp;

    public String getAction() {
        return action;
    }

    public String getFriendID() {
        return friendID;
    }

    public String getMarkerID() {
        return markerID;
    }

    public String getMarkerName() {
        return markerName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setMarkerID(String markerID) {
        this.markerID = markerID;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
