/*
 * Centres the camera for a tap and then places the tap bubble. It clears any allowed temp marker
 * and open info window, takes the point 100 dp above the tap on screen and animates that point to
 * the centre at zoom 16, which leaves the tap below centre. TapFocusCallbackRunnable then adds the
 * bubble.
 */
package com.elvalin.youandme.lib.util.location;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.util.maps.LatLng2;

class TapFocusRunnable implements Runnable {
    final AMapMapHelper helper;
    final LatLng location;

    TapFocusRunnable(AMapMapHelper helper, LatLng location) {
        this.helper = helper;
        this.location = location;
    }

    @Override
    public void run() {
        helper.clearTempMarkerIfAllowed();
        if (helper.infoMarker != null && helper.infoMarker.isInfoWindowShown()) {
            helper.infoMarker.hideInfoWindow();
        }
        Point point = helper.aMap.getProjection().toScreenLocation(location);
        // The offset is measured at the current zoom, before the move. From zoom 15, 100 dp covers
        // twice the ground distance it covers at 16, so the tap ends about 200 dp below centre.
        point.y -= BitmapUtils.dpToPx(helper.fragment.getActivity(), 100);
        final LatLng adjusted = helper.aMap.getProjection().fromScreenLocation(point);
        helper.animateCameraWithZoom(new LatLng2(adjusted.latitude, adjusted.longitude), 16,
                new TapFocusCallbackRunnable(this, adjusted));
    }
}
