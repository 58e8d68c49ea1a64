// Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder): the address that the
// GeocodeSearch stand-in builds from the fed places. Fields it cannot know stay null.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    String country;
    String province;
    String city;
    String district;
    String adCode;
    String township;
    String formatAddress;
    StreetNumber streetNumber;
    List<PoiItem> pois = new ArrayList<PoiItem>();
    List<AoiItem> aois = new ArrayList<AoiItem>();

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTownship() {
        return township;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
