// Stand-in for AMap's Tip (com.amap.api.services.help): one suggestion for typed text.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name;
    private final String address;
    private final String poiID;
    private final String district;
    private final String adcode;
    private final LatLonPoint point;

    public Tip(String name, String address, String poiID, String district, String adcode, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.poiID = poiID;
        this.district = district;
        this.adcode = adcode;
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

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
