// Stand-in for AMap's Circle (com.amap.api.maps.model): a circle held by the map stand-in (not drawn).
package com.amap.api.maps.model;

public final class Circle {
    private final OverlayOwner owner;
    private boolean visible = true;

    public Circle(OverlayOwner owner, CircleOptions options) {
        this.owner = owner;
    }

    /** A removed circle is no longer visible. */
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
