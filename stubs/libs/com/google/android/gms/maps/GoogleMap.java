// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): nothing is rendered, so an
// added marker is only handed back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }
}
