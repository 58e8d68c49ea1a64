/*
 * Pairs a hashCache string with the list of LandMarkerList markers for the map home page.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

//地图首页获得水簿数据的实体类
public class MapGetLandMarkerInfo extends BaseInfo {

    public String hashCache;

    /**
     * Starts empty rather than null, but the setter can replace it with any list, including null.
     */
    public ArrayList<LandMarkerList> landMarkerList = new ArrayList<>();


    public String getHashCache() {
        return hashCache;
    }

    public ArrayList<LandMarkerList> getLandMarkerList() {
        return landMarkerList;
    }

    public void setHashCache(String hashCache) {
        this.hashCache = hashCache;
    }

    public void setLandMarkerList(ArrayList<LandMarkerList> landMarkerList) {
        this.landMarkerList = landMarkerList;
    }
}
