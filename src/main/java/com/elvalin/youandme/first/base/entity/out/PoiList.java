package com.elvalin.youandme.first.base.entity.out;

/**
 * One favourite place of Lbs/poiFavoriteList. identify is the server id, uid the map's place id.
 */
public class PoiList extends BaseInfo {

    private String identify;
    private String uid;
    private String name;
    private String address;
    private String lat;
    private String lng;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
