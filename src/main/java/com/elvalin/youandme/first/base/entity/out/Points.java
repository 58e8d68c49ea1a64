package com.elvalin.youandme.first.base.entity.out;

/**
 * One point of a road path.
 */
public class Points extends BaseInfo {

    public Double lat;
    public Double lng;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
