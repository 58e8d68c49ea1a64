// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model); the app calls the
// title setter by its shortened name z(String). Nothing is drawn, so the values are taken and not kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    /** Sets the title. */
    public MarkerOptions z(String title) {
        return this;
    }
}
