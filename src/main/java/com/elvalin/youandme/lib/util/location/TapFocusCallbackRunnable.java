/*
 * Final tap step: calls addTapMarker with the shifted camera centre as the first argument and the
 * tapped point as the second. The bubble is therefore drawn at the tapped point, while the hit
 * checks and currentLocation use the shifted centre.
 */
package com.elvalin.youandme.lib.util.location;

import com.amap.api.maps.model.LatLng;

class TapFocusCallbackRunnable implements Runnable {
    final TapFocusRunnable outer;
    final LatLng target;

    TapFocusCallbackRunnable(TapFocusRunnable outer, LatLng target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void run() {
        outer.helper.addTapMarker(target, outer.location);
    }
}
