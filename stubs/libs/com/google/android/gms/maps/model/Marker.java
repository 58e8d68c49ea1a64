// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker of the GoogleMap
// stand-in (nothing is drawn, and the app reads nothing back from it).
package com.google.android.gms.maps.model;

public final class Marker {
}
