/*
 * One position sample used by the road path code: a coordinate pair plus the speed and accuracy
 * reported with it. Distances come from AMapUtils.calculateLineDistance, which is given temporary
 * AMap LatLng objects built from the stored coordinates.
 */
package com.elvalin.youandme.util.roadpath;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class GpsFix {
    public LatLngPoint point;

    public float speed;
    public float accuracy;

    public GpsFix(double latitude, double longitude, float speed, float accuracy) {
        point = new LatLngPoint(latitude, longitude);
        this.speed = speed;
        this.accuracy = accuracy;
    }

    public static boolean isValidLatLng(LatLngPoint latLongPoint) {
        return true;
    }

    /**
     * Gives the same value whichever fix is the receiver, because a straight-line distance is
     * symmetric.
     */
    public Float distanceTo(GpsFix location) {
        return AMapUtils.calculateLineDistance(new LatLng(location.point.latitude, location.point.longitude), new LatLng(this.point.latitude, this.point.longitude));
    }

    public static float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        return AMapUtils.calculateLineDistance(new LatLng(startLatitude, startLongitude), new LatLng(endLatitude, endLongitude));
    }
}
