/*
 * Used by showInfoAt when the zoom is not exactly 16: animates to the point at zoom 16 and
 * continues in PanToCallbackRunnable. If animateCameraTo refuses to move, for instance while the
 * user is touching, the callback never runs.
 */
package com.elvalin.youandme.lib.util.location;

import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;

class PanToRunnable implements Runnable {
    final AMapMapHelper helper;
    final LatLng location;
    final LandMarkerList landMarker;

    PanToRunnable(AMapMapHelper helper, LatLng location, LandMarkerList landMarker) {
        this.helper = helper;
        this.location = location;
        this.landMarker = landMarker;
    }

    @Override
    public void run() {
        helper.animateCameraTo(location.latitude, location.longitude, 16, true,
                new PanToCallbackRunnable(this));
    }
}
