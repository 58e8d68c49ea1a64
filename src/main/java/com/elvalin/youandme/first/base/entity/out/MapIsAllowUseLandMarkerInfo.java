package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of Marker/isAllowUseLandMarker: error holds the text shown when landmarks are refused.
 */
public class MapIsAllowUseLandMarkerInfo extends BaseInfo {

    public String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
