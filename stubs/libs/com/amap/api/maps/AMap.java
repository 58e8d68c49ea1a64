// Stand-in for AMap's map controller (com.amap.api.maps.AMap). No tiles are fetched or rendered:
// the map holds what the code puts on it (markers, polylines, info windows; circles are handed back
// untracked), the camera, the map type, the gesture switches and the listeners; nothing is drawn
// but the info windows (views placed over the MapView). The camera moves when the code asks
// (animateCamera ends after its duration on the main looper) and when a scroll gesture pans it.
// Taps, long presses and touches on the MapView reach the listeners; a test or the start class can
// also drive them with performMapClick, performMapLongClick and performMarkerClick.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayOwner;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap implements OverlayOwner {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final ViewGroup host;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final ArrayList<Marker> markers = new ArrayList<Marker>();
    private final ArrayList<Polyline> polylines = new ArrayList<Polyline>();
    private final GestureDetector gestures;
    // Like the SDK, the camera starts over Beijing at city zoom.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoView;
    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;
    private boolean loaded;
    private boolean panning;
    private boolean destroyed;

    AMap(ViewGroup host) {
        this.host = host;
        this.gestures = new GestureDetector(host.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker hit = markerAt(e.getX(), e.getY());
                if (hit != null) {
                    performMarkerClick(hit);
                } else {
                    performMapClick(projection.fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performMapLongClick(projection.fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!uiSettings.isScrollGesturesEnabled()) {
                    return false;
                }
                Point center = new Point(viewWidth() / 2 + Math.round(distanceX), viewHeight() / 2 + Math.round(distanceY));
                camera = new CameraPosition(projection.fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing);
                panning = true;
                cameraMoved(false);
                return true;
            }
        }, handler);
    }

    // ---- overlays ----

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        host.invalidate();
        return marker;
    }

    public final Circle addCircle(CircleOptions options) {
        return new Circle(this, options);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        host.invalidate();
        return polyline;
    }

    /** The markers on the map, in the order they were added (the stand-in's view of its state). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }

    @Override
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        host.invalidate();
    }

    @Override
    public void overlayChanged(Object overlay) {
        if (overlay == infoMarker) {
            placeInfoWindow();
        }
        host.invalidate();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        hideInfoWindow(infoMarker);
        if (infoWindowAdapter == null || destroyed) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoMarker = marker;
        infoView = view;
        host.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoMarker) {
            return;
        }
        host.removeView(infoView);
        infoMarker = null;
        infoView = null;
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoMarker;
    }

    private void placeInfoWindow() {
        if (infoMarker == null || infoView == null || infoMarker.getPosition() == null) {
            return;
        }
        infoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Point point = projection.toScreenLocation(infoMarker.getPosition());
        Bitmap icon = iconOf(infoMarker);
        float top = point.y - (icon != null ? icon.getHeight() * infoMarker.getAnchorV() : 0);
        infoView.setX(point.x - infoView.getMeasuredWidth() / 2f);
        infoView.setY(top - infoView.getMeasuredHeight());
    }

    // ---- camera ----

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return projection;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void moveCamera(CameraUpdate update) {
        cancelAnimation();
        camera = resolve(update);
        cameraMoved(true);
    }

    /** The camera reaches the update's position after durationMs on the main looper. */
    public final void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelAnimation();
        final CameraUpdate target = update;
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                if (destroyed) {
                    return;
                }
                camera = resolve(target);
                cameraMoved(true);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingAnimation, Math.max(0, durationMs));
    }

    private void cancelAnimation() {
        if (pendingAnimation == null) {
            return;
        }
        handler.removeCallbacks(pendingAnimation);
        CancelableCallback callback = pendingCallback;
        pendingAnimation = null;
        pendingCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.position != null) {
            CameraPosition p = update.position;
            LatLng target = p.target != null ? p.target : camera.target;
            return new CameraPosition(target, clampZoom(p.zoom), p.tilt, p.bearing);
        }
        LatLngBounds bounds = update.bounds;
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        float zoom = camera.zoom;
        int width = viewWidth() - 2 * update.padding;
        int height = viewHeight() - 2 * update.padding;
        if (width > 0 && height > 0) {
            double spanX = Math.max(east - west, 1e-12);
            double spanY = Math.max(south - north, 1e-12);
            double size = Math.min(width / spanX, height / spanY);
            zoom = (float) (Math.log(size / (256.0 * density())) / Math.log(2));
        }
        return new CameraPosition(center, clampZoom(zoom), 0f, 0f);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private void cameraMoved(boolean finished) {
        placeInfoWindow();
        host.invalidate();
        if (cameraChangeListener != null && !destroyed) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    // ---- map type and listeners ----

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
        host.invalidate();
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- driving the map (taps on the view land here too) ----

    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null && !destroyed) {
            mapClickListener.onMapClick(latLng);
        }
    }

    public void performMapLongClick(LatLng latLng) {
        if (mapLongClickListener != null && !destroyed) {
            mapLongClickListener.onMapLongClick(latLng);
        }
    }

    /** As on the SDK, a click the listener does not consume opens the marker's info window. */
    public boolean performMarkerClick(Marker marker) {
        if (destroyed || !markers.contains(marker)) {
            return false;
        }
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return true;
        }
        marker.showInfoWindow();
        return true;
    }

    // ---- called by MapView ----

    boolean onHostTouch(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAnimation();
        }
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
            panning = false;
            cameraMoved(true);
        }
        return true;
    }

    void onHostLayout() {
        if (loaded || destroyed || viewWidth() <= 0 || viewHeight() <= 0) {
            return;
        }
        loaded = true;
        placeInfoWindow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null && !destroyed) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void saveState(Bundle out) {
        out.putDouble("amap.camera.latitude", camera.target.latitude);
        out.putDouble("amap.camera.longitude", camera.target.longitude);
        out.putFloat("amap.camera.zoom", camera.zoom);
        out.putFloat("amap.camera.bearing", camera.bearing);
        out.putInt("amap.type", mapType);
    }

    void restoreState(Bundle in) {
        if (in == null || !in.containsKey("amap.camera.latitude")) {
            return;
        }
        camera = new CameraPosition(new LatLng(in.getDouble("amap.camera.latitude"), in.getDouble("amap.camera.longitude")),
                in.getFloat("amap.camera.zoom"), 0f, in.getFloat("amap.camera.bearing"));
        mapType = in.getInt("amap.type", MAP_TYPE_NORMAL);
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        pendingAnimation = null;
        pendingCallback = null;
        hideInfoWindow(infoMarker);
        markers.clear();
        polylines.clear();
    }

    int viewWidth() {
        return host.getWidth();
    }

    int viewHeight() {
        return host.getHeight();
    }

    float density() {
        return host.getResources().getDisplayMetrics().density;
    }

    private Bitmap iconOf(Marker marker) {
        BitmapDescriptor icon = marker.getIcon();
        return icon == null ? null : icon.getBitmap(host.getResources());
    }

    private Marker markerAt(float x, float y) {
        float slop = 12 * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = iconOf(marker);
            float w = icon != null ? icon.getWidth() : 2 * slop;
            float h = icon != null ? icon.getHeight() : 2 * slop;
            float left = p.x - w * marker.getAnchorU();
            float top = p.y - h * marker.getAnchorV();
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                return marker;
            }
        }
        return null;
    }

    // ---- listener types ----

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
