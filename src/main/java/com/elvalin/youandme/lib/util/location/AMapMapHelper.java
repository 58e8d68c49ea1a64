/*
 * Drives one AMap map for the map fragment. It configures the MapView and routes the map's click,
 * touch, marker and camera events back into the fragment. It draws user markers with their compass
 * views, cached land markers, a temporary tap bubble and a 400 m selection circle, and keeps the
 * land-marker log button in step with cached and freshly requested logs. One shared instance comes
 * from getInstance or create, and initMap must succeed before anything is drawn, because most
 * methods return quietly while aMap is null. The markers map, tempMarker, circle and infoMarker
 * hold the current selection and are shared by the event callbacks and the public methods, while
 * later camera steps are chained through short fragment delays, animation callbacks and the small
 * Runnable classes.
 */
package com.elvalin.youandme.lib.util.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.BaseMarker;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.first.base.entity.out.MapGetLandMarkerInfo;
import com.elvalin.youandme.first.base.entity.out.MapGetLandMarkerLogsInfo;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.KeyValueStore;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.util.maps.LatLng2;
import com.elvalin.youandme.view.CompassView;
import com.elvalin.youandme.view.CompassViewManager;
import com.elvalin.youandme.view.UserAnnotationViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AMapMapHelper implements
        AMap.OnMapClickListener,
        AMap.OnMapTouchListener,
        AMap.OnMapLongClickListener,
        AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener,
        AMap.InfoWindowAdapter {

    /**
     * Shared registry read by clicks and removals. User markers are keyed by user id, land markers
     * by their identify and tap bubbles by the toString of their position, and removeLandMarker
     * also looks for a circle under identify plus "_circle". Values are plain Objects, so each
     * reader checks instanceof Marker or Circle before use.
     */
    public HashMap<String, Object> markers = new HashMap<>();
    /**
     * Current selection circle drawn by showLandMarkerInfo. It is typed as Object and removed only
     * after an instanceof Circle check, so null is a valid empty state.
     */
    public Object circle;
    /**
     * Currently selected or freshly placed marker. clearTempMarker removes it from the map only
     * when its object is null, so a user marker (object is the user id) or a land marker (object
     * is a BaseMarker) is only deselected, not erased.
     */
    public Object tempMarker;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While it is set, animateCameraTo
     * refuses to move the camera and onCameraChange marks the pan as user-driven.
     */
    public boolean touching = false;
    /**
     * Interaction mode written by the click handlers: 1 for a map tap, a long press or an
     * object-less bubble, 2 for the own user marker, 3 for the friend marker and 4 for another
     * user's land marker. 4 is also the starting value.
     */
    public int mapMode = 4;
    /**
     * Land marker whose info window onMarkerClick last opened; several paths hide its window
     * before focusing elsewhere.
     */
    public Marker infoMarker;
    /**
     * Shared instance behind getInstance. destroy sets it back to null so that the next
     * getInstance builds a fresh helper.
     */
    protected static AMapMapHelper instance;
    public MapView mapView;
    public AMap aMap;
    public GDMapFragment fragment;
    /**
     * Bubble drawable loaded once and scaled to 40 by 33 for each tap or temporary marker.
     */
    private Drawable markerIcon = MyApplication.instance().getResources().getDrawable(R.drawable.me_bubble);
    /**
     * Set while a getLandMarkLog request started by loadLandMarkerLogs is in flight; each exit of
     * that request's callback clears it again.
     */
    private boolean loadingLogs;
    /**
     * Counts the running log load plus the calls that arrived while it ran; retryHandler uses up
     * the surplus one at a time.
     */
    private int pendingRequests;
    private float downX;
    private float downY;
    /**
     * Runnables looked up by key in runPendingRunnable. A lookup does not remove the entry, so the
     * same runnable runs again on each call with its key.
     */
    private final ConcurrentHashMap<String, Runnable> pendingRunnables = new ConcurrentHashMap<>();
    // Runs a queued log load once the running one has finished
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Polls once a second while a load is running. Example: a first call sets
            // pendingRequests to 1, and a second call during the request raises it to 2. The
            // callback brings it back to 1 and clears loadingLogs, so the next tick decrements it
            // to 0 and starts one more load, which counts itself to 1 and ends at 0. The Handler
            // is built without a Looper argument, so it runs on the thread that created the
            // helper.
            if (!loadingLogs) {
                if (pendingRequests > 0) {
                    pendingRequests--;
                    loadLandMarkerLogs();
                }
                return;
            }
            sendMessageDelayed(obtainMessage(), 1000);
        }
    };

    /**
     * Keeps only the fragment reference; the map itself is bound later by initMap.
     */
    public AMapMapHelper(GDMapFragment fragment) {
        MapFocus focus = MapFocus.None;
        MyApplication.instance().getResources().getDrawable(R.drawable.entrance_buble);
        new Handler();
        new Handler();
        this.fragment = fragment;
    }

    /**
     * Must run after initMap has fetched aMap. It hides AMap's own zoom, compass and scale
     * controls while leaving rotation on, and registers this helper for each map event it
     * implements. The map-loaded event goes to the fragment when the fragment implements that
     * listener, and to a logger otherwise.
     */
    private void setupMap() {
        if (aMap == null) {
            return;
        }

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(true);

        aMap.setOnMapClickListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLongClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setInfoWindowAdapter(this);

        if (fragment instanceof AMap.OnMapLoadedListener) {
            aMap.setOnMapLoadedListener((AMap.OnMapLoadedListener) fragment);
        } else {
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    Log.d("AMapMapHelper", "onMapLoaded");
                }
            });
        }
    }

    /**
     * Re-anchors the screen-space overlays to the current projection and is called on each camera
     * change and camera stop. The friend's position moves the annotation view, the top pop view
     * and the compass, while the own position moves and shows only the compass. A latitude or
     * longitude of exactly 0 is treated as no position and skipped. entryPoint only appears in the
     * debug log.
     */
    private void updateAnnotationViews(String entryPoint) {
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        boolean needUpdateFriend = friend != null && friend.getUserId() != null
                && friend.getLatitude() != null && friend.getLongitude() != null;
        if (needUpdateFriend) {
            LatLng latLng = new LatLng(friend.getLatitude(), friend.getLongitude());
            if (latLng.latitude != 0 && latLng.longitude != 0) {
                LogUtil.debug("test_marker", "updateAnnotationViews [" + entryPoint + "] friend latlng=" + latLng);
                UserAnnotationViewHelper.instance().setPosition(new LatLng2(latLng.latitude, latLng.longitude), friend.getUserId());
                UserAnnotationViewHelper.instance().setTopPopPosition(new LatLng2(latLng.latitude, latLng.longitude), "key_top_pop_view", friend.getUserId());
                updateCompassView(latLng, friend.getUserId(), friend.getAngle());
            }
        }
        UserConfig me = DefaultConfig.getInstance().getMe();
        boolean needUpdateMe = me != null && me.getUserId() != null
                && me.getLatitude() != null && me.getLongitude() != null;
        if (needUpdateMe) {
            LatLng latLng = new LatLng(me.getLatitude(), me.getLongitude());
            if (latLng.latitude != 0 && latLng.longitude != 0) {
                LogUtil.debug("test_marker", "updateAnnotationViews [" + entryPoint + "] me latlng=" + latLng);
                updateCompassView(latLng, me.getUserId(), me.getAngle());
                ImageView compassView = CompassViewManager.getInstance().getCompassView(me.getUserId());
                if (compassView != null) {
                    compassView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Places a user's compass beside that user's marker, creating it on first use. The lat/lng is
     * projected to screen pixels and moved 70 px right and 5 px up, so a marker drawn at (200,
     * 300) puts the compass at (270, 295). A compass is created only once the user's marker exists
     * in markers, and it is tagged with the user id so later calls find it through
     * findViewWithTag. The angle is applied only when the compass is not listening for angles
     * itself, and a null angle leaves it unchanged.
     */
    private void updateCompassView(LatLng latLng, String userId, Float angle) {
        if (aMap == null || latLng == null || userId == null) {
            LogUtil.debug("test_marker", "updateCompassView return: aMap=" + aMap + ", latlng=" + latLng + ", userId=" + userId);
            return;
        }
        // The compass sits to the right of the user's marker
        Point point = aMap.getProjection().toScreenLocation(latLng);
        // The offsets are raw pixels, not dp, so the gap to the marker changes with screen
        // density.
        point.x += 70;
        point.y -= 5;
        LogUtil.debug("test_marker", "updateCompassView userId=" + userId + ", pt=(" + point.x + "," + point.y + "), angle=" + angle);
        if (CompassViewManager.getInstance().getCompassView(userId) == null) {
            if (markers.get(userId) == null) {
                LogUtil.debug("test_marker", "updateCompassView return: marker not exist for userId=" + userId);
                return;
            }
            LogUtil.debug("test_marker", "updateCompassView create compass view for userId=" + userId);
            // The new view is registered with both the MapView and CompassViewManager; the manager
            // entry is what sends the next call into the update branch.
            CompassView compassView = CompassViewManager.getInstance().buildCompassView(userId, fragment);
            mapView.addView(compassView, compassView.getWidthEx(), compassView.getHeightEx());
            compassView.setLocation(point.x, point.y);
            compassView.setTag(userId);
            CompassViewManager.getInstance().putCompassView(userId, compassView);
            if (!compassView.isEnabledAngleListener()) {
                if (angle == null) {
                    return;
                }
                compassView.refreshAngle(angle);
            }
        } else {
            CompassView compassView = (CompassView) mapView.findViewWithTag(userId);
            if (compassView == null) {
                LogUtil.debug("test_marker", "updateCompassView return: findViewWithTag null for userId=" + userId);
                return;
            }
            compassView.setLocation(point.x, point.y);
            if (angle != null && !compassView.isEnabledAngleListener()) {
                // Only the compass whose id matches the own user id is forced visible here, which
                // needs getMe to be non-null.
                if (!compassView.isEnabledAngleListener
                        && DefaultConfig.getInstance().getMe().getUserId().contentEquals(userId)) {
                    compassView.setVisibility(View.VISIBLE);
                }
                compassView.refreshAngle(angle);
            }
        }
    }

    /**
     * Drops a draggable bubble for a tap. The first argument is checked against the cached land
     * markers and the own and friend positions, and is then stored in fragment.currentLocation.
     * The second argument is where the bubble is drawn and is its key in markers. Both me and
     * friend must be set with non-null coordinates, since their Double values are unboxed.
     */
    final void addTapMarker(LatLng originalLatLng, final LatLng gcjLatLng) {
        if (fragment == null || aMap == null) {
            return;
        }
        MapGetLandMarkerInfo landMarkerInfo = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo("JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
        if (landMarkerInfo != null && landMarkerInfo.landMarkerList != null) {
            for (LandMarkerList marker : landMarkerInfo.landMarkerList) {
                // This is exact double equality against the cached GCJ strings, so only identical
                // coordinates count as hitting a land marker; a non-numeric cached value makes
                // Double.valueOf throw.
                if (originalLatLng.latitude == Double.valueOf(marker.getLatGCJ()).doubleValue()
                        && originalLatLng.longitude == Double.valueOf(marker.getLngGCJ()).doubleValue()) {
                    return;
                }
            }
        }
        UserConfig me = DefaultConfig.getInstance().getMe();
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (me == null || friend == null) {
            return;
        }
        com.amap.api.maps.model.LatLng mePos = new com.amap.api.maps.model.LatLng(me.getLatitude().doubleValue(), me.getLongitude().doubleValue());
        com.amap.api.maps.model.LatLng friendPos = new com.amap.api.maps.model.LatLng(friend.getLatitude().doubleValue(), friend.getLongitude().doubleValue());
        if (mePos.equals(originalLatLng) || friendPos.equals(originalLatLng)) {
            return;
        }
        Bitmap icon = BitmapUtils.scaleDrawable(markerIcon, 40, 33);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(gcjLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(0.5f, 1.0f)
                .draggable(true);
        // The bubble carries no marker object, which is what lets clearTempMarker and the
        // null-object branch of onMarkerClick treat it as a tap bubble.
        tempMarker = aMap.addMarker(markerOptions);
        markers.put(gcjLatLng.toString(), tempMarker);
        fragment.currentLocation.setLatitude(originalLatLng.latitude);
        fragment.currentLocation.setLongitude(originalLatLng.longitude);
    }

    /**
     * Binds the fragment to the shared helper, then runs initMap with the saved state that
     * MapView.onCreate expects.
     */
    public static AMapMapHelper create(GDMapFragment fragment, Bundle savedInstanceState) {
        AMapMapHelper helper = getInstance(fragment);
        helper.initMap(savedInstanceState);
        return helper;
    }

    public static synchronized AMapMapHelper getInstance() {
        return getInstance(null);
    }

    /**
     * Builds the shared instance lazily as a GDMapController. A non-null fragment replaces the
     * stored one on each call, so a recreated fragment retargets the existing helper. The
     * no-argument form keeps whatever fragment is already set, which is null on the very first
     * call.
     */
    public static synchronized AMapMapHelper getInstance(GDMapFragment fragment) {
        if (instance == null) {
            instance = new GDMapController(fragment);
        }
        if (fragment != null) {
            instance.fragment = fragment;
        }
        return instance;
    }

    /**
     * Reports the normal type while no map is bound.
     */
    public int getMapType() {
        if (aMap == null) {
            return AMap.MAP_TYPE_NORMAL;
        }
        return aMap.getMapType();
    }

    /**
     * Binds the helper to the view with id mapView in the fragment's activity, forwarding onCreate
     * before reading getMap as AMap's MapView requires. If the fragment is detached or the view is
     * missing, aMap stays null and later drawing calls do nothing. After setup it creates the
     * compass manager and attaches the friend's annotation views.
     */
    public void initMap(Bundle savedInstanceState) {
        LogUtil.debug("test_marker", "AMapMapHelper.initMap called");
        if (fragment == null || fragment.getActivity() == null) {
            LogUtil.debug("test_marker", "initMap return: fragment or activity null");
            return;
        }
        mapView = (MapView) fragment.getActivity().findViewById(R.id.mapView);
        if (mapView == null) {
            Log.e("AMapMapHelper", "initMap: mapView is null");
            LogUtil.debug("test_marker", "initMap return: mapView null");
            return;
        }
        LogUtil.debug("test_marker", "initMap mapView found, will setup map");
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        setupMap();
        CompassViewManager.createInstance();
        attachFriendAnnotation();
    }

    /**
     * Brings target to zoom 16 and leaves it 60 dp below the screen centre. The offset is worked
     * out in screen space: target is projected, 60 dp is subtracted from y, and the result is
     * unprojected as the new centre. For example, a target drawn at y 900 with 60 dp equal to 180
     * px gives a centre taken from y 720. Away from zoom 16, the camera first animates onto target
     * and the offset is computed in the callback, because a projection read at another zoom spans
     * a different ground distance.
     */
    public void centerOnLocation(final com.amap.api.maps.model.LatLng target) {
        if (aMap == null || target == null || fragment == null || fragment.getActivity() == null) {
            return;
        }
        fragment.delayOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Exact float comparison, so a zoom of 16.01 takes the two-step path.
                if (getZoom() == 16) {
                    Point screenPoint = aMap.getProjection().toScreenLocation(target);
                    screenPoint.y -= BitmapUtils.dpToPx(fragment.getActivity(), 60);
                    com.amap.api.maps.model.LatLng newLatLng = aMap.getProjection().fromScreenLocation(screenPoint);
                    animateCameraWithZoom(new LatLng2(newLatLng.latitude, newLatLng.longitude), 16, null);
                    return;
                }
                com.amap.api.maps.model.LatLng newLatLng = target;
                animateCameraWithZoom(new LatLng2(newLatLng.latitude, newLatLng.longitude), 16, new Runnable() {
                    @Override
                    public void run() {
                        Point screenPoint = aMap.getProjection().toScreenLocation(target);
                        screenPoint.y -= BitmapUtils.dpToPx(fragment.getActivity(), 60);
                        com.amap.api.maps.model.LatLng newLatLng = aMap.getProjection().fromScreenLocation(screenPoint);
                        animateCameraWithZoom(new LatLng2(newLatLng.latitude, newLatLng.longitude), 16, null);
                    }
                });
            }
        }, 0);
    }

    /**
     * Forwards onDestroy and drops the MapView and the shared instance, so the next getInstance
     * builds a new helper.
     */
    public void destroy() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        instance = null;
    }

    /**
     * MapView lifecycle forwarding; the fragment has to call these from its matching lifecycle
     * callbacks.
     */
    public void pause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void resume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * The saved bundle is what create and initMap later hand back to MapView.onCreate.
     */
    public void saveState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Removes the selection circle and hides the land-marker editor view if it is showing. Unlike
     * saveCircleChanges, it does not ask the editor to save.
     */
    public void clearCircle() {
        if (circle instanceof Circle) {
            ((Circle) circle).remove();
        }
        circle = null;
        if (fragment != null && fragment.landMarkerView.getVisibility() == View.VISIBLE) {
            fragment.landMarkerView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the land-marker editor over target. First the camera moves so that target sits 100 dp
     * below centre; animateTo skips this while the user is touching. After delay ms the runnable
     * draws a fresh circle of radius 400 m at target and projects target again under the moved
     * camera. It then opens landMarkerView 15 dp above that point and locks all gestures so the
     * map cannot slide away from the editor; resetSelection unlocks them. The delay has to outlast
     * the 100 ms camera animation for that projection to be current.
     */
    public void showLandMarkerInfo(final com.amap.api.maps.model.LatLng target, final LandMarkerList item, int delay) {
        if (fragment == null || aMap == null || target == null) {
            return;
        }
        Point screenPoint = aMap.getProjection().toScreenLocation(target);
        screenPoint.y -= BitmapUtils.dpToPx(fragment.getActivity(), 100);
        com.amap.api.maps.model.LatLng adjustedTarget = aMap.getProjection().fromScreenLocation(screenPoint);
        animateTo(adjustedTarget.latitude, adjustedTarget.longitude, 16, true);
        fragment.delayOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only one circle exists at a time; the previous one is removed before the new one
                // is stored.
                if (circle instanceof Circle) {
                    ((Circle) circle).remove();
                }
                circle = null;
                CircleOptions circleOptions = new CircleOptions()
                        .center(target)
                        .radius(400)
                        .fillColor(fragment.getResources().getColor(R.color.circle_fill_color))
                        .strokeWidth(BitmapUtils.dpToPx(fragment.getActivity(), 2))
                        .strokeColor(fragment.getResources().getColor(R.color.circle_stroke_color));
                circle = aMap.addCircle(circleOptions);
                Point screenPoint = aMap.getProjection().toScreenLocation(target);
                screenPoint.y -= BitmapUtils.dpToPx(fragment.getActivity(), 15);
                fragment.landMarkerView.showFromPoint(screenPoint, target, item);
                disableAllGestures();
            }
        }, delay);
    }

    /**
     * Shorthand with no completion callback.
     */
    public void animateTo(double lat, double lng, float zoom, boolean animate) {
        animateCameraTo(lat, lng, zoom, animate, null);
    }

    /**
     * Animates for 100 ms to the given centre and zoom with tilt and bearing set to 0, so any
     * rotation is undone. The callback runs on both finish and cancel, so chained steps go on even
     * if a gesture interrupts the move. When aMap is null, a touch is in progress or animate is
     * false, nothing moves and the callback never runs, so chains such as PanToRunnable's stop
     * there.
     */
    public void animateCameraTo(double lat, double lng, float zoom, boolean animate, final Runnable callback) {
        if (aMap == null) {
            return;
        }
        if (touching) {
            return;
        }
        if (!animate) {
            return;
        }
        com.amap.api.maps.model.LatLng target = new com.amap.api.maps.model.LatLng(lat, lng);
        CameraPosition cameraPosition = new CameraPosition(target, zoom, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate, 100, new AMap.CancelableCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Same as animateTo at zoom 19, the value getZoom also reports before a map is bound.
     */
    public void animateToDefaultZoom(double lat, double lng, boolean animate) {
        animateCameraTo(lat, lng, 19, animate, null);
    }

    /**
     * Creates or updates the marker for one user. The user id must be non-empty and both
     * coordinates non-null and non-zero. The icon is a face snapshot from
     * UserAnnotationViewHelper, falling back to the user1 drawable when no snapshot is made. The
     * first call adds a marker whose object is the user id, which onMarkerClick uses to recognise
     * own and friend markers; later calls only swap the icon and move it. The compass follows, and
     * for the current friend the annotation views are reattached when missing or bound to another
     * MapView, then repositioned.
     */
    public void putUserMarker(UserConfig user) {
        LogUtil.debug("test_marker", "AMapMapHelper.putUserMarker called, userId=" + (user != null ? user.getUserId() : "null"));
        if (aMap == null || user == null || TextUtils.isEmpty(user.getUserId())) {
            LogUtil.debug("test_marker", "putUserMarker return: aMap=" + aMap + ", user=" + user);
            return;
        }
        Double latitude = user.getLatitude();
        Double longitude = user.getLongitude();
        boolean validLatLng = latitude != null && longitude != null
                && latitude.doubleValue() != 0 && longitude.doubleValue() != 0;
        if (validLatLng) {
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(latitude.doubleValue(), longitude.doubleValue());
            Drawable face = user.getUserFace();
            Drawable userFace = face != null ? face
                    : MyApplication.instance().getResources().getDrawable(R.drawable.user1);
            String userId = user.getUserId();
            Context appContext = MyApplication.instance().getApplicationContext();
            final Bitmap bitmap = UserAnnotationViewHelper.instance()
                    .getFaceViewSnap(appContext, userFace, userId, user.getSex());
            // Existing markers are found by user id, the same key the put below uses, so each user
            // keeps a single marker.
            Marker marker = (Marker) markers.get(user.getUserId());
            if (marker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmap != null ?
                                BitmapDescriptorFactory.fromBitmap(bitmap) :
                                BitmapDescriptorFactory.fromResource(R.drawable.user1))
                        .anchor(0.5f, 1.0f);
                marker = aMap.addMarker(markerOptions);
                marker.setObject(user.getUserId());
                markers.put(user.getUserId(), marker);
            } else {
                if (bitmap != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
                marker.setPosition(latLng);
            }
            updateCompassView(latLng, user.getUserId(), user.getAngle());
            UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
            // Ids are compared ignoring case.
            boolean isFriend = friend != null && friend.getUserId() != null
                    && user.getUserId().equalsIgnoreCase(friend.getUserId());
            if (isFriend) {
                if (UserAnnotationViewHelper.instance().mapView == null) {
                    // Reattaches when the annotation helper has no MapView yet, or when its
                    // MapView differs from this helper's.
                    attachFriendAnnotation();
                } else if (mapView != null && mapView != UserAnnotationViewHelper.instance().mapView) {
                    attachFriendAnnotation();
                }
                if (friend.getLatitude() != null && friend.getLongitude() != null) {
                    com.amap.api.maps.model.LatLng friendLatLng = new com.amap.api.maps.model.LatLng(friend.getLatitude().doubleValue(), friend.getLongitude().doubleValue());
                    UserAnnotationViewHelper.instance().setPosition(new LatLng2(friendLatLng.latitude, friendLatLng.longitude), friend.getUserId());
                    UserAnnotationViewHelper.instance().setTopPopPosition(new LatLng2(friendLatLng.latitude, friendLatLng.longitude), "key_top_pop_view", friend.getUserId());
                }
            }
        }
    }

    /**
     * Redraws land markers from the JSON cache: each cached identify is removed, then each list
     * item is added again. With no cache or no list, the existing markers are left untouched.
     */
    public void loadLandMarkers() {
        MapGetLandMarkerInfo info = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance()
                .getInfo("JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
        if (info != null && info.landMarkerList != null) {
            removeAllLandMarkers();
            for (LandMarkerList marker : info.landMarkerList) {
                addLandMarker(marker);
            }
        }
    }

    /**
     * Drops the identify's circle entry and marker entry from markers. A circle found there is
     * removed from the map, but a marker is removed only when it is a land marker (a BaseMarker of
     * type 1). Any other marker stored under that key leaves the registry yet stays on the map.
     */
    public void removeLandMarker(String identify) {
        if (identify == null) {
            return;
        }
        Object removed = markers.remove(identify + "_circle");
        Object markerObj = markers.remove(identify);
        if (removed instanceof Circle) {
            ((Circle) removed).remove();
        }
        if (markerObj instanceof Marker) {
            Marker marker = (Marker) markerObj;
            Object obj = marker.getObject();
            if (obj instanceof BaseMarker) {
                BaseMarker baseMarker = (BaseMarker) obj;
                if (baseMarker.getType() == 1) {
                    marker.remove();
                }
            }
        }
    }

    /**
     * Refreshes the log button and fetches new land-marker logs, one request at a time. A call
     * during a running load only raises pendingRequests and leaves retryHandler to replay it
     * later. Cached logs are first moved from the main preferences store into the secondary one.
     * The button and loadingView are then set from the cache and the unread flag, and finally
     * getLandMarkLog is requested, with new logs added to the cache and flagged unread.
     */
    public void loadLandMarkerLogs() {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (loadingLogs) {
            pendingRequests++;
            return;
        }
        loadingLogs = true;
        pendingRequests++;
        // Starts the once-a-second poll that replays queued calls after this load clears
        // loadingLogs.
        retryHandler.sendEmptyMessage(0);
        if (fragment == null) {
            pendingRequests--;
            loadingLogs = false;
            return;
        }
        final JsonCacheHelper cacheHelper = JsonCacheHelper.getInstance();
        // The store switch is state on the JsonCacheHelper singleton, so each read and write below
        // goes to whichever store was selected last.
        cacheHelper.setUseMainPrefs(true);
        MapGetLandMarkerLogsInfo landMarkerLogs = (MapGetLandMarkerLogsInfo)
                cacheHelper.parseInfo(DefaultConfig.getInstance().getMe().getUserId(),
                        "JS_CACHE_GET_LAND_MARKER_LOGS", MapGetLandMarkerLogsInfo.class, "MapLandMarker");
        // Logs found in the main store are moved: an empty record overwrites them there, and the
        // full list is written after switching to the secondary store.
        if (landMarkerLogs.logList.size() > 0) {
            fragment.landmarkLogButton.setVisibility(View.VISIBLE);
            cacheHelper.putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(),
                    "JS_CACHE_GET_LAND_MARKER_LOGS", new MapGetLandMarkerLogsInfo());
            cacheHelper.setUseMainPrefs(false);
            cacheHelper.putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(),
                    "JS_CACHE_GET_LAND_MARKER_LOGS", landMarkerLogs);
        } else {
            // With nothing in the main store, the secondary store decides whether the button is
            // shown; with no logs there, both the button and loadingView become invisible.
            cacheHelper.setUseMainPrefs(false);
            landMarkerLogs = (MapGetLandMarkerLogsInfo) cacheHelper.parseInfo(
                    DefaultConfig.getInstance().getMe().getUserId(),
                    "JS_CACHE_GET_LAND_MARKER_LOGS",
                    MapGetLandMarkerLogsInfo.class, "MapLandMarker");
            if (landMarkerLogs.logList.size() > 0) {
                fragment.landmarkLogButton.setVisibility(View.VISIBLE);
            } else {
                fragment.landmarkLogButton.setVisibility(View.INVISIBLE);
                fragment.loadingView.setVisibility(View.INVISIBLE);
            }
        }
        boolean unread = DefaultConfig.getInstance().getMe().getUnreadLandMarkLog();
        // A pending unread flag on the user is copied into the "config" preferences under the user
        // id plus "unreadLandMarkerLog", then cleared on the user through its editor. Without such
        // a flag, the stored preference alone decides the button background.
        if (unread) {
            SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            sp.edit().putBoolean(DefaultConfig.getInstance().getMe().getUserId() + "unreadLandMarkerLog", true).commit();
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.landmarkLogButton.setBackgroundResource(R.drawable.map_log_hasunread_button);
            SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
            DefaultConfig.getInstance().getMe().setUnreadLandMarkLog(false);
            editor.commit();
        } else {
            SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean hasUnread = sp.getBoolean(DefaultConfig.getInstance().getMe().getUserId() + "unreadLandMarkerLog", false);
            if (hasUnread) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.landmarkLogButton.setBackgroundResource(R.drawable.map_log_hasunread_button);
            } else {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.landmarkLogButton.setBackgroundResource(R.drawable.map_log_nounread_button);
            }
        }
        BaseParams params = new BaseParams();
        new ApiClient(true, "MapLandMarker").request(params, MapGetLandMarkerLogsInfo.class, null, false,
                "Marker/getLandMarkLog", new RequestListener() {
            @Override
            public void onFailed(Throwable t, String errMsg, ApiClient client) {
                pendingRequests--;
                loadingLogs = false;
            }

            @Override
            public void onSucc(BaseInfo info) {
                // Each early return here decrements pendingRequests and clears loadingLogs;
                // otherwise retryHandler would keep polling and no later load could start.
                if (fragment == null || fragment.getActivity() == null) {
                    pendingRequests--;
                    loadingLogs = false;
                    return;
                }
                if (info.reason.intValue() != 1) {
                    pendingRequests--;
                    loadingLogs = false;
                    return;
                }
                MapGetLandMarkerLogsInfo newLogs = (MapGetLandMarkerLogsInfo) info;
                if (newLogs == null || newLogs.logList == null) {
                    pendingRequests--;
                    loadingLogs = false;
                    return;
                }
                String currentUserId = DefaultConfig.getInstance().getMe().getUserId();
                // The fetched batch goes in front of the cached list through addAll at index 0,
                // and the merged list is written back under the current user id.
                if (newLogs.logList.size() > 0) {
                    MapGetLandMarkerLogsInfo cachedLogs = (MapGetLandMarkerLogsInfo)
                            cacheHelper.parseInfo(currentUserId, "JS_CACHE_GET_LAND_MARKER_LOGS",
                                    MapGetLandMarkerLogsInfo.class, "MapLandMarker");
                    cachedLogs.logList.addAll(0, newLogs.logList);
                    if (cachedLogs != null) {
                        cacheHelper.putScopedInfo(currentUserId, "JS_CACHE_GET_LAND_MARKER_LOGS", cachedLogs);
                    }
                    // The view and preference updates are posted through runOnUiThread, so they
                    // happen on the main thread whichever thread delivers the response.
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.loadingView.setVisibility(View.VISIBLE);
                            fragment.landmarkLogButton.setVisibility(View.VISIBLE);
                            fragment.landmarkLogButton.setBackgroundResource(R.drawable.map_log_hasunread_button);
                            SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                            sp.edit().putBoolean(DefaultConfig.getInstance().getMe().getUserId() + "unreadLandMarkerLog", true).commit();
                        }
                    });
                }
                pendingRequests--;
                loadingLogs = false;
            }
        });
    }

    /**
     * A lighter refresh without the one-at-a-time guard. It reads the unread preference and the
     * secondary store, and sets the button and loadingView from them. It then requests
     * getLandMarkLog with LandMarkerLogCallback, which merges new logs into the snapshot read
     * here. Any exception is printed and goes no further.
     */
    public void refreshLandMarkerLogs() {
        UserConfig me = DefaultConfig.getInstance().getMe();
        if (me == null || TextUtils.isEmpty(me.getUserId())) {
            return;
        }
        try {
            if (fragment == null) {
                return;
            }
            if (fragment.getActivity() == null) {
                return;
            }
            SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean hasUnread = sp.getBoolean(me.getUserId() + "unreadLandMarkerLog", false);
            JsonCacheHelper cacheHelper = JsonCacheHelper.getInstance();
            cacheHelper.setUseMainPrefs(false);
            MapGetLandMarkerLogsInfo cachedLogs = (MapGetLandMarkerLogsInfo) cacheHelper.parseInfo(
                    me.getUserId(), "JS_CACHE_GET_LAND_MARKER_LOGS",
                    MapGetLandMarkerLogsInfo.class, "MapLandMarker");
            if (hasUnread) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.landmarkLogButton.setVisibility(View.VISIBLE);
                fragment.landmarkLogButton.setBackgroundResource(R.drawable.map_log_hasunread_button);
            } else {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.landmarkLogButton.setBackgroundResource(R.drawable.map_log_nounread_button);
                // With nothing unread, the button is hidden entirely when the secondary store
                // holds no logs.
                if (cachedLogs == null || cachedLogs.getLogList() == null || cachedLogs.getLogList().size() == 0) {
                    fragment.landmarkLogButton.setVisibility(View.GONE);
                } else {
                    fragment.landmarkLogButton.setVisibility(View.VISIBLE);
                }
            }
            BaseParams params = new BaseParams();
            final MapGetLandMarkerLogsInfo finalCached = cachedLogs;
            new ApiClient(true, "MapLandMarker").request(params, MapGetLandMarkerLogsInfo.class, null,
                    false, "Marker/getLandMarkLog", new LandMarkerLogCallback(finalCached, me.getUserId(), cacheHelper));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips clearing while the fragment disallows the panel, so a bubble placed in that state
     * survives; with no fragment, the marker is cleared.
     */
    public void clearTempMarkerIfAllowed() {
        if (fragment != null && !fragment.panelVisibleAllowed) {
            return;
        }
        clearTempMarker();
    }

    public void enableAllGestures() {
        if (aMap != null) {
            aMap.getUiSettings().setAllGesturesEnabled(true);
        }
    }

    /**
     * Any value other than MAP_TYPE_SATELLITE falls back to MAP_TYPE_NORMAL.
     */
    public void setMapType(int type) {
        if (aMap == null) {
            return;
        }
        if (type == AMap.MAP_TYPE_SATELLITE) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Shows a fixed bubble at location for a plain point. Callers pass visible as item == null, so
     * a land-marker selection draws none. The previous temp marker is cleared first, and fragment
     * and its currentLocation must have non-null coordinates. The bubble is not entered in
     * markers, and location becomes the new currentLocation.
     */
    public void showTempMarker(com.amap.api.maps.model.LatLng location, boolean visible, LandMarkerList extraData) {
        if (aMap == null || location == null || !visible) {
            return;
        }
        clearTempMarker();
        tempMarker = null;
        // No new marker when the location is already the selected one
        LatLng2 currLocation = fragment.currentLocation;
        if (currLocation != null) {
            Double lat = currLocation.getLatitude();
            Double lng = fragment.currentLocation.getLongitude();
            // An exact match with currentLocation ends here without a bubble. A second call at the
            // point the previous call stored therefore leaves no bubble at all, since the old one
            // was already cleared above.
            if (lat.doubleValue() == location.latitude && lng.doubleValue() == location.longitude) {
                return;
            }
        }
        Bitmap icon = BitmapUtils.scaleDrawable(markerIcon, 40, 33);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(location)
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(0.5f, 1.0f)
                .draggable(false);
        tempMarker = aMap.addMarker(markerOptions);
        fragment.currentLocation.setLatitude(location.latitude);
        fragment.currentLocation.setLongitude(location.longitude);
    }

    /**
     * Jumps without animation so that the bounds fit inside an 80 px padding.
     */
    public void zoomToBounds(LatLngBounds bounds) {
        if (aMap != null && bounds != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 80);
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Adds one land marker from its record. Own markers get me_bubble and others entrance_buble,
     * and another user's marker whose visible field is "0" (compared ignoring case) is not drawn.
     * The position comes from the GCJ strings. A parse error or a missing own user is caught and
     * printed, so that item is skipped. The marker carries a BaseMarker of type 1 holding the item
     * and is stored under its identify, which getInfoWindow, onMarkerClick and removeLandMarker
     * rely on.
     */
    public void addLandMarker(LandMarkerList item) {
        if (aMap == null || item == null) {
            return;
        }
        try {
            UserConfig me = DefaultConfig.getInstance().getMe();
            String myUserId = me.getUserId();
            String markerOwner = item.owner;
            if (markerOwner == null || myUserId == null) {
                return;
            }
            int iconResId;
            if (markerOwner.equalsIgnoreCase(myUserId)) {
                iconResId = R.drawable.me_bubble;
            } else {
                // Hidden markers of other users are not shown
                if ("0".equalsIgnoreCase(item.visible)) {
                    return;
                }
                iconResId = R.drawable.entrance_buble;
            }
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(
                    Double.valueOf(item.latGCJ).doubleValue(),
                    Double.valueOf(item.lngGCJ).doubleValue());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(iconResId))
                    .anchor(0.5f, 1.0f);
            Marker marker = aMap.addMarker(markerOptions);
            BaseMarker baseMarker = new BaseMarker();
            baseMarker.setType(1);
            baseMarker.setTagObject(item);
            marker.setObject(baseMarker);
            markers.put(item.identify, marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts TapFocusRunnable 10 ms later; that runnable centres the camera above the point and
     * then places the tap bubble.
     */
    public void focusOnTap(final com.amap.api.maps.model.LatLng target) {
        if (aMap == null || target == null || fragment == null || fragment.getActivity() == null) {
            return;
        }
        fragment.delayOnUIThread(new TapFocusRunnable(this, target), 10);
    }

    /**
     * Returning null here, and from getInfoWindow for markers that are not land markers, leaves
     * AMap's default info window in place.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Custom window only for land markers (BaseMarker type 1) with a non-empty title: a centred 10
     * sp label, 175 px wide, on the address background. Every other marker gets null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        Object markerObj = marker.getObject();
        if (!(markerObj instanceof BaseMarker)) {
            return null;
        }
        BaseMarker baseMarker = (BaseMarker) markerObj;
        if (baseMarker.getType() != 1) {
            return null;
        }
        LandMarkerList item = (LandMarkerList) baseMarker.getTagObject();
        if (item == null || TextUtils.isEmpty(item.title)) {
            return null;
        }
        TextView textView = new TextView(MyApplication.instance().getApplicationContext());
        textView.setBackgroundResource(R.drawable.bg_map_address);
        textView.setText(item.title);
        textView.setTextColor(MyApplication.instance().getApplicationContext().getResources().getColor(R.color.font_light_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setPadding(10, 10, 10, 10);
        textView.setWidth(175);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        return textView;
    }

    /**
     * Attaches the current friend's annotation view and top pop view to this helper's MapView, and
     * hands that MapView to setThirdMapView. It is skipped when there is no friend or no friend
     * id.
     */
    public void attachFriendAnnotation() {
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (friend == null || friend.getUserId() == null) {
            LogUtil.debug("test_marker", "AMapMapHelper.attachFriendAnnotationView skipped, no friend");
            return;
        }
        LogUtil.debug("test_marker", "AMapMapHelper.attachFriendAnnotationView called for friendId=" + friend.getUserId());
        Context appContext = MyApplication.instance().getApplicationContext();
        UserAnnotationViewHelper.instance().attachAnnotationView(mapView, appContext, friend.getUserId());
        UserAnnotationViewHelper.instance().setThirdMapView(mapView);
        UserAnnotationViewHelper.instance().attachAnnotationTopPopView(mapView, appContext, friend.getUserId());
    }

    /**
     * Only identifies listed in the cached land-marker info are removed, one removeLandMarker call
     * each.
     */
    public void removeAllLandMarkers() {
        MapGetLandMarkerInfo info = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance()
                .getInfo("JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
        if (info == null) {
            return;
        }
        ArrayList<LandMarkerList> list = info.landMarkerList;
        if (list == null) {
            return;
        }
        for (LandMarkerList marker : list) {
            removeLandMarker(marker.identify);
        }
    }

    /**
     * Runs synchronously on the caller's thread; an unknown key does nothing.
     */
    public void runPendingRunnable(String key) {
        Runnable runnable = pendingRunnables.get(key);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Ends any selection: it removes the circle and the temporary bubble, lets the fragment expand
     * its panel, and re-enables the gestures that showLandMarkerInfo turned off.
     */
    public void resetSelection() {
        if (circle instanceof Circle) {
            ((Circle) circle).remove();
        }
        circle = null;
        clearTempMarker();
        tempMarker = null;
        if (fragment != null) {
            fragment.expandPanelIfAllowed();
        }
        enableAllGestures();
    }

    /**
     * Works like animateCameraTo but ignores touching and has no animate flag: a 100 ms move with
     * tilt and bearing 0 that runs the callback on finish or cancel. A null centre or null map
     * returns without running the callback.
     */
    public void animateCameraWithZoom(LatLng2 center, int zoom, final Runnable callback) {
        if (center == null || aMap == null) {
            return;
        }
        com.amap.api.maps.model.LatLng target = new com.amap.api.maps.model.LatLng(
                center.getLatitude(), center.getLongitude());
        CameraPosition cameraPosition = new CameraPosition(target, zoom, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate, 100, new AMap.CancelableCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Pans to target at zoom 16 through animateCameraWithZoom.
     */
    public void moveTo(LatLng2 target, Runnable callbackSuccess) {
        if (target == null || aMap == null) {
            return;
        }
        animateCameraWithZoom(target, 16, callbackSuccess);
    }

    /**
     * Removes the circle and, if the editor view is showing, asks it to save its changes.
     */
    public void saveCircleChanges() {
        if (circle instanceof Circle) {
            ((Circle) circle).remove();
        }
        circle = null;
        if (fragment != null && fragment.landMarkerView.getVisibility() == View.VISIBLE) {
            fragment.landMarkerView.saveChanged();
        }
    }

    /**
     * Called repeatedly while the camera moves. A move while a finger is down stores "no_panto"
     * under "panto_type" in KeyValueStore, and the overlays are re-anchored so they track the map
     * during the move.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        LogUtil.debug("test_marker", "onCameraChange called, target=" + position);
        if (touching) {
            KeyValueStore.getInstance().put("panto_type", "no_panto");
        }
        updateAnnotationViews("onCameraChange");
    }

    /**
     * When the camera settles, the runnable registered under the pan-to-landmarker key runs before
     * the overlays are placed at the final projection.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        LogUtil.debug("test_marker", "onCameraChangeFinish called, target=" + position);
        runPendingRunnable("key_runnable_pan_to_landmarker");
        updateAnnotationViews("onCameraChangeFinish");
    }

    /**
     * Map tap. It hides the keyboard, clears selectedIdentify and hides any open land-marker info
     * window. If the editor view is open, the tap only saves it. Right after a long press, the tap
     * shows POI info and opens the editor at the tap point; otherwise the temp bubble is cleared
     * when allowed and the panel expands.
     */
    @Override
    public void onMapClick(com.amap.api.maps.model.LatLng location) {
        if (fragment == null || location == null) {
            return;
        }
        fragment.hideKeyboard();
        fragment.selectedIdentify = null;
        if (infoMarker != null && infoMarker.isInfoWindowShown()) {
            infoMarker.hideInfoWindow();
        }
        for (Object markerObj : markers.values()) {
            if (markerObj instanceof Marker) {
                Marker marker = (Marker) markerObj;
                Object obj = marker.getObject();
                if (obj instanceof BaseMarker && ((BaseMarker) obj).getType() == 1
                        && marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        }
        if (fragment.landMarkerView.getVisibility() != View.VISIBLE) {
            clearTempMarker();
        }
        fragment.panelVisibleAllowed = true;
        mapMode = 1;
        if (fragment.landMarkerView.getVisibility() == View.VISIBLE) {
            fragment.landMarkerView.hideKeyBoard();
            fragment.landMarkerView.saveChanged();
            return;
        }
        if (fragment.longPressed) {
            StatisticsReporter.reportEvent("单击地图出现火柴棒");
            fragment.longPressed = false;
            fragment.showPoiInfo(new LatLng2(location.latitude, location.longitude));
            showInfoAt(location, null);
            return;
        }
        clearTempMarkerIfAllowed();
        fragment.expandPanelIfAllowed();
    }

    @Override
    public void onMapLongClick(final com.amap.api.maps.model.LatLng location) {
        if (fragment == null || location == null) {
            return;
        }
        fragment.delayOnUIThread(new LongPressRunnable(this, location), 10);
    }

    /**
     * Each path returns true, which tells AMap the click is consumed, so its default centring and
     * info window do not run; windows are opened explicitly below. The clicked marker becomes
     * tempMarker and its position becomes the fragment's currentLocation. The marker's object
     * picks the branch: a user id string for user markers, null for tap bubbles and a BaseMarker
     * for land markers.
     */
    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        if (fragment == null || clickedMarker == null) {
            return true;
        }
        // A different bubble is cleared first; clicking the same marker keeps it.
        if (tempMarker != null && tempMarker != clickedMarker) {
            clearTempMarker();
        }
        final Marker marker = clickedMarker;
        fragment.panelVisibleAllowed = true;
        tempMarker = marker;
        fragment.isPoiMode = false;
        Object obj = marker.getObject();
        final LatLng2 location = new LatLng2(
                marker.getPosition().latitude,
                marker.getPosition().longitude);
        fragment.currentLocation = location;
        if (obj instanceof String) {
            String markerUserId = (String) obj;
            String myUserId = DefaultConfig.getInstance().getMe().getUserId();
            // Both getMe and getCurrentFriend must be non-null here.
            String friendUserId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
            if (markerUserId.equalsIgnoreCase(myUserId)) {
                StatisticsReporter.reportEvent("点击地图上自己");
                fragment.isPoiMode = true;
                mapMode = 2;
                fragment.onMarkerSelected(true, clickedMarker, location);
                return true;
            } else if (markerUserId.equalsIgnoreCase(friendUserId)) {
                StatisticsReporter.reportEvent("点击地图上对方");
                fragment.isPoiMode = true;
                mapMode = 3;
                fragment.onMarkerSelected(false, clickedMarker,
                        new LatLng2(
                                DefaultConfig.getInstance().getCurrentFriend().getLatitude(),
                                DefaultConfig.getInstance().getCurrentFriend().getLongitude()));
                return true;
            }
        }
        // A marker without an object is matched against the markers stored under the own and
        // friend ids; anything else is treated as a plain point.
        if (obj == null) {
            String myUserId = DefaultConfig.getInstance().getMe().getUserId();
            String friendUserId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
            Marker meMarker = (Marker) markers.get(myUserId);
            Marker friendMarker = (Marker) markers.get(friendUserId);
            if (meMarker == marker) {
                StatisticsReporter.reportEvent("点击地图上自己");
                fragment.isPoiMode = true;
                mapMode = 2;
                fragment.onMarkerSelected(true, clickedMarker, location);
                return true;
            } else if (friendMarker == marker) {
                StatisticsReporter.reportEvent("点击地图上对方");
                fragment.isPoiMode = true;
                mapMode = 3;
                fragment.onMarkerSelected(false, clickedMarker,
                        new LatLng2(
                                DefaultConfig.getInstance().getCurrentFriend().getLatitude(),
                                DefaultConfig.getInstance().getCurrentFriend().getLongitude()));
                return true;
            }
            fragment.panelVisibleAllowed = false;
            mapMode = 1;
            // With the editor open and its circle visible, a bubble click only saves the edit.
            if (fragment.landMarkerView.getVisibility() == View.VISIBLE
                    && circle instanceof Circle && ((Circle) circle).isVisible()) {
                fragment.landMarkerView.saveChanged();
                return true;
            }
            fragment.showPoiInfo(location);
            showInfoAt(clickedMarker.getPosition(), null);
            return true;
        }
        if (obj instanceof BaseMarker) {
            mapMode = 1;
            BaseMarker baseMarker = (BaseMarker) obj;
            if (baseMarker.getType() == 1) {
                LandMarkerList markerData = (LandMarkerList) baseMarker.getTagObject();
                if (markerData == null) {
                    return true;
                }
                String markerOwner = markerData.owner;
                String myUserId = DefaultConfig.getInstance().getMe().getUserId();
                // Another user's land marker toggles its info window. A click while the window is
                // open hides it along with the panel and clears selectedIdentify. A click while it
                // is closed centres on the marker, shows POI info and records its identify.
                if (!TextUtils.isEmpty(markerOwner) && !markerOwner.equalsIgnoreCase(myUserId)) {
                    saveCircleChanges();
                    infoMarker = clickedMarker;
                    mapMode = 4;
                    if (clickedMarker.isInfoWindowShown()) {
                        fragment.hidePanel();
                        clickedMarker.hideInfoWindow();
                        fragment.selectedIdentify = null;
                    } else {
                        centerOnLocation(clickedMarker.getPosition());
                        fragment.showPoiInfo(location);
                        clickedMarker.showInfoWindow();
                        fragment.selectedIdentify = markerData.identify;
                    }
                    return true;
                }
                // An own land marker is reloaded from LandMarkerManager so that the editor opens
                // at its latest coordinates. If the manager no longer knows the identify, the
                // marker is removed from the map.
                LandMarkerList latestMarker = LandMarkerManager.getInstance().findLandMarker(markerData.identify);
                if (latestMarker == null) {
                    clickedMarker.remove();
                    return true;
                }
                com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(
                        Double.valueOf(latestMarker.latGCJ).doubleValue(),
                        Double.valueOf(latestMarker.lngGCJ).doubleValue());
                if (infoMarker != null && infoMarker.isInfoWindowShown()) {
                    infoMarker.hideInfoWindow();
                }
                showInfoAt(latLng, latestMarker);
                fragment.showPoiInfo(location);
                return clickedMarker != null;
            }
            return clickedMarker != null;
        }
        return true;
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Tracks the finger for the camera logic. ACTION_DOWN sets touching and records the start
        // point. During moves, an offset above 80 on either axis, after pxToDp conversion, stores
        // "no_panto". UP or CANCEL clears touching, and other action values change nothing.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = event.getX();
                downY = event.getY();
                LogUtil.debug("test_marker", "onTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                if (fragment != null && fragment.getActivity() != null) {
                    int offsetX = BitmapUtils.pxToDp(fragment.getActivity(), Math.abs(event.getX() - downX));
                    int offsetY = BitmapUtils.pxToDp(fragment.getActivity(), Math.abs(event.getY() - downY));
                    if (offsetX > 80 || offsetY > 80) {
                        KeyValueStore.getInstance().put("panto_type", "no_panto");
                        LogUtil.debug("panto", "offsetX:" + offsetX + " offsetY:" + offsetY);
                    }
                }
                LogUtil.debug("test_marker", "onTouch ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                LogUtil.debug("test_marker", "onTouch ACTION_UP/CANCEL");
                break;
        }
    }

    /**
     * Same steps as clearTempMarker: a marker with an object (user id or BaseMarker) is only
     * deselected, while a bubble without one is removed from the map.
     */
    public void removeTempMarker() {
        if (tempMarker == null || !(tempMarker instanceof Marker)) {
            tempMarker = null;
            return;
        }
        Marker marker = (Marker) tempMarker;
        if (marker.getObject() == null) {
            marker.remove();
        }
        tempMarker = null;
    }

    /**
     * Opens the editor at location by way of zoom 16. At exactly 16, a runnable posted after 10 ms
     * opens the editor with a 400 ms delay. Otherwise PanToRunnable first animates to zoom 16, and
     * its callback uses an 800 ms delay. In both cases the temp bubble is drawn only when item is
     * null, and fragment must be non-null.
     */
    public void showInfoAt(final com.amap.api.maps.model.LatLng location, final LandMarkerList item) {
        if (aMap == null || location == null) {
            return;
        }
        if (infoMarker != null && infoMarker.isInfoWindowShown()) {
            infoMarker.hideInfoWindow();
        }
        if (getZoom() == 16) {
            fragment.delayOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showLandMarkerInfo(location, item, 400);
                    showTempMarker(location, item == null, item);
                }
            }, 10);
        } else {
            fragment.delayOnUIThread(new PanToRunnable(this, location, item), 10);
        }
    }

    /**
     * Clears the selection, then adds the item's marker again under its identify.
     */
    public void refreshLandMarker(LandMarkerList item) {
        resetSelection();
        if (item != null) {
            addLandMarker(item);
        }
    }

    public void disableAllGestures() {
        if (aMap != null) {
            aMap.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    /**
     * A null or non-Marker value is only reset; of the markers, only those without an object (tap
     * bubbles) are removed from the map.
     */
    public void clearTempMarker() {
        if (tempMarker == null || !(tempMarker instanceof Marker)) {
            tempMarker = null;
            return;
        }
        Marker marker = (Marker) tempMarker;
        if (marker.getObject() == null) {
            marker.remove();
        }
        tempMarker = null;
    }

    /**
     * Null until a map is bound.
     */
    public LatLng2 getCameraCenter() {
        if (aMap == null) {
            return null;
        }
        com.amap.api.maps.model.CameraPosition position = aMap.getCameraPosition();
        com.amap.api.maps.model.LatLng target = position.target;
        return new LatLng2(target.latitude, target.longitude);
    }

    /**
     * Lookup only; the compass is created in updateCompassView.
     */
    public CompassView getCompassView(String userId) {
        return CompassViewManager.getInstance().getCompassView(userId);
    }

    /**
     * Returns 19 before a map is bound, the same zoom animateToDefaultZoom uses.
     */
    public float getZoom() {
        if (aMap == null) {
            return 19;
        }
        com.amap.api.maps.model.CameraPosition position = aMap.getCameraPosition();
        return position.zoom;
    }

    /**
     * Response handler for refreshLandMarkerLogs, holding the snapshot of secondary-store logs
     * taken before the request. On success with reason 1 and at least one new log, it stores the
     * new list on its own when the snapshot is empty, and appends it after the cached entries
     * otherwise. It then shows the button and marks logs unread in the "config" preferences.
     * Unlike the callback in loadLandMarkerLogs, it appends rather than prepends and leaves
     * pendingRequests and loadingLogs alone.
     */
    class LandMarkerLogCallback extends RequestListener {
        private MapGetLandMarkerLogsInfo cachedLogs;
        private String userId;
        private JsonCacheHelper cacheHelper;

        public LandMarkerLogCallback(MapGetLandMarkerLogsInfo cached, String uid, JsonCacheHelper helper) {
            this.cachedLogs = cached;
            this.userId = uid;
            this.cacheHelper = helper;
        }

        @Override
        public void onSucc(BaseInfo info) {
            if (info.reason.intValue() != 1) {
                return;
            }
            MapGetLandMarkerLogsInfo newLogs = (MapGetLandMarkerLogsInfo) info;
            if (newLogs == null || newLogs.getLogList() == null || newLogs.getLogList().size() == 0) {
                return;
            }
            if (cachedLogs == null || cachedLogs.getLogList() == null || cachedLogs.getLogList().size() == 0) {
                cacheHelper.putScopedInfo(userId, "JS_CACHE_GET_LAND_MARKER_LOGS", newLogs);
            } else {
                cachedLogs.getLogList().addAll(newLogs.getLogList());
                cacheHelper.putScopedInfo(userId, "JS_CACHE_GET_LAND_MARKER_LOGS", cachedLogs);
            }
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.landmarkLogButton.setVisibility(View.VISIBLE);
            fragment.landmarkLogButton.setBackgroundResource(R.drawable.map_log_hasunread_button);
            SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            sp.edit().putBoolean(DefaultConfig.getInstance().getMe().getUserId() + "unreadLandMarkerLog", true).commit();
        }

        /**
         * Failures change nothing: the cache and views keep the state set before the request.
         */
        @Override
        public void onFailed(Throwable t, String errMsg, ApiClient client) {
        }
    }

    /**
     * Focus choices; in this file only the constructor refers to it.
     */
    public enum MapFocus {
        None,
        Me,
        You
    }
}
