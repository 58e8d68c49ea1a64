/*
 * Mutable location record holding accuracy, speed, status and a coordinate pair. The latitude and
 * longitude accessors read and write the fields of the single LatLng2 kept in latLng. An object
 * returned by getLatLng therefore keeps changing with later setLatitude or setLongitude calls.
 */
package com.elvalin.youandme.util.location;

import com.elvalin.youandme.util.maps.LatLng2;

/**
 * 位置信息
 */

public class LocationInfo {
    public float accuracy = 0;
    public float speed = 0;

    public int status;

    /**
     * Starts at 0,0 and is updated in place by the coordinate setters, never replaced.
     */
    public LatLng2 latLng = new LatLng2(0, 0);


    public int getType() {
        return 1;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public LatLng2 getLatLng() {
        return latLng;
    }

    public double getLatitude() {
        return latLng.latitude;
    }

    public String getTag() {
        return "";
    }

    public int getStatus() {
        return status;
    }

    public double getLongitude() {
        return latLng.longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(double bearing) {
    }

    public void setLatitude(double latitude) {
        latLng.latitude = latitude;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLongitude(double longitude) {
        latLng.longitude = longitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
