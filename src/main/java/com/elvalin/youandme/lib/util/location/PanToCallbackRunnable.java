/*
 * Runs when PanToRunnable's animation finishes or is cancelled: opens the editor after 800 ms,
 * drawing a temp bubble only when no land marker was given.
 */
package com.elvalin.youandme.lib.util.location;

class PanToCallbackRunnable implements Runnable {
    final PanToRunnable outer;

    PanToCallbackRunnable(PanToRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.helper.showLandMarkerInfo(outer.location, outer.landMarker, 800);
        outer.helper.showTempMarker(outer.location, outer.landMarker == null, outer.landMarker);
    }
}
