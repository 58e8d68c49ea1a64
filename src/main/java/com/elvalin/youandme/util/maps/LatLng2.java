package com.elvalin.youandme.util.maps;

/**
 * A map coordinate (GCJ-02), independent of the map SDK. Callers use two spellings for the same
 * pair: latitude/longitude and lat/lng. The constructor and the setters keep both in step.
 */
public class LatLng2 {
    public double latitude;
    public double longitude;
    public double lat;
    public double lng;

    public LatLng2(double latitude, double longitude) {
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        this.lat = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        this.lng = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
