// Stand-in for AMap's Circle (com.amap.api.maps.model): a circle held by the map stand-in.
package com.amap.api.maps.model;

public final class Circle {
    private final OverlayOwner owner;
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final float strokeWidth;
    private final int strokeColor;
    private boolean visible = true;

    public Circle(OverlayOwner owner, CircleOptions options) {
        this.owner = owner;
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
        this.strokeColor = options.strokeColor;
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in meters. */
    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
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
