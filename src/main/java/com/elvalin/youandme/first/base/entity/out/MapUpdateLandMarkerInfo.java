/*
 * Holds the outcome of updating a map marker: firstUsed and error strings, the marker identify,
 * its coordinates and a nested TryLandMarkerInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

//地图上升级水簿的对象
public class MapUpdateLandMarkerInfo extends BaseInfo {

    public String firstUsed;

    public String error;

    public String identify;

    /**
     * Only the W84 pair is present here, while LandMarkerList carries both the W84 and the GCJ
     * pairs.
     */
    public String latW84;

    public String lngW84;
    /**
     * tryLandMarker has no default and stays null unless it is set.
     */
    public TryLandMarkerInfo tryLandMarker;

    public String getError() {
        return error;
    }

    public String getFirstUsed() {
        return firstUsed;
    }

    public String getIdentify() {
        return identify;
    }

    public String getLatW84() {
        return latW84;
    }

    public String getLngW84() {
        return lngW84;
    }

    public TryLandMarkerInfo getTryLandMarker() {
        return tryLandMarker;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFirstUsed(String firstUsed) {
        this.firstUsed = firstUsed;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setLatW84(String latW84) {
        this.latW84 = latW84;
    }

    public void setLngW84(String lngW84) {
        this.lngW84 = lngW84;
    }

    public void setTryLandMarker(TryLandMarkerInfo tryLandMarker) {
        this.tryLandMarker = tryLandMarker;
    }
}
