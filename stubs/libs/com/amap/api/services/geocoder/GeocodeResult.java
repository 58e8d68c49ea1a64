// Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder): the result type of forward
// geocoding, which the app never asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
