// Stand-in for AMap's Polyline (com.amap.api.maps.model): a line held by the map stand-in.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final OverlayOwner owner;
    private final List<LatLng> points;
    private final float width;
    private final List<BitmapDescriptor> customTextureList;
    private boolean visible = true;

    public Polyline(OverlayOwner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.points));
        this.width = options.width;
        this.customTextureList = options.customTextureList;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public List<BitmapDescriptor> getCustomTextureList() {
        return customTextureList;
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
