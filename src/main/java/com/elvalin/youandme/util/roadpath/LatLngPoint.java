/*
 * Mutable latitude and longitude pair used as the coordinate of each GpsFix.
 */
package com.elvalin.youandme.util.roadpath;

public class LatLngPoint {

    public double latitude;
    public double longitude;

    public LatLngPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
