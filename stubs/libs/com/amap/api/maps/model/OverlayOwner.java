// Part of the AMap map stand-in (not an SDK class): what a Marker, Circle or Polyline asks of the
// map that holds it (com.amap.api.maps.AMap implements it).
package com.amap.api.maps.model;

public interface OverlayOwner {
    void removeOverlay(Object overlay);

    void overlayChanged(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
