/*
 * Handles a long press 10 ms after onMapLongClick. It reports the event, saves the editor's
 * circle, sets mode 1, shows POI info and pans to the point at zoom 16, then after 400 ms runs
 * focusOnTap through LongPressCallbackRunnable.
 */
package com.elvalin.youandme.lib.util.location;

import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.util.maps.LatLng2;

class LongPressRunnable implements Runnable {
    final AMapMapHelper helper;
    final LatLng location;

    LongPressRunnable(AMapMapHelper helper, LatLng location) {
        this.helper = helper;
        this.location = location;
    }

    @Override
    public void run() {
        StatisticsReporter.reportEvent("长按地图出现火柴棒");
        helper.saveCircleChanges();
        helper.mapMode = 1;
        helper.fragment.showPoiInfo(new LatLng2(location.latitude, location.longitude));
        helper.moveTo(new LatLng2(location.latitude, location.longitude), null);
        helper.fragment.delayOnUIThread(new LongPressCallbackRunnable(this), 400);
    }
}
