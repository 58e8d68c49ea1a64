package com.elvalin.youandme.first.base.entity.in;

/**
 * Place sent to Lbs/addPoiFavorite. Coordinates travel as strings, as the place holds them.
 */
public class AddCollectionParams extends BaseParams {

    private String uid;
    private String poiName;
    private String address;
    private String lat;
    private String lng;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
