// Stand-in for AMap's Tip (com.amap.api.services.help): one suggestion for typed text.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name;
    private final String address;
    private final String poiID;
    private final String district;
    private final LatLonPoint point;

    public Tip(String name, String address, String poiID, String district, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.poiID = poiID;
        this.district = district;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
