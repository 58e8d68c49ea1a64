// Stand-in for AMap's Projection (com.amap.api.maps): converts between view pixels and
// coordinates with the Web Mercator projection of the map's current camera (a 256 dp world at
// zoom 0, the camera target at the view's centre, turned by the camera bearing).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    /** World x of a longitude, in units of the world size (0..1). */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** World y of a latitude, in units of the world size (0 at the top, 1 at the bottom). */
    static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom, map.density());
        double dx = (mercatorX(latLng.longitude) - mercatorX(camera.target.longitude)) * size;
        if (dx > size / 2) {
            dx -= size;
        } else if (dx < -size / 2) {
            dx += size;
        }
        double dy = (mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * size;
        double angle = Math.toRadians(-camera.bearing);
        double rx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double ry = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new Point((int) Math.round(map.viewWidth() / 2.0 + rx), (int) Math.round(map.viewHeight() / 2.0 + ry));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom, map.density());
        double rx = point.x - map.viewWidth() / 2.0;
        double ry = point.y - map.viewHeight() / 2.0;
        double angle = Math.toRadians(camera.bearing);
        double dx = rx * Math.cos(angle) - ry * Math.sin(angle);
        double dy = rx * Math.sin(angle) + ry * Math.cos(angle);
        double x = mercatorX(camera.target.longitude) + dx / size;
        double y = mercatorY(camera.target.latitude) + dy / size;
        return new LatLng(latitudeOf(y), x * 360.0 - 180.0);
    }
}
