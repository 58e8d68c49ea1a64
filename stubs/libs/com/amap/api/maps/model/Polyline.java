// Stand-in for AMap's Polyline (com.amap.api.maps.model): a line held by the map stand-in.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final OverlayOwner owner;
    private final List<LatLng> points;
    private boolean visible = true;

    public Polyline(OverlayOwner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.points));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        if (visible) {
            visible = false;
            owner.removeOverlay(this);
        }
    }
}
