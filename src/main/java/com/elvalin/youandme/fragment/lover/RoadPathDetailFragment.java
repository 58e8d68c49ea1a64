/*
 * Track review screen that reads one recorded path from the "roadpath" JSON extra and shows it on
 * a TextureMapView. onViewCreated wires the header and views, parseRoadPath builds a RoadPathList,
 * and showDetails picks road mode for more than one point and single-point mode otherwise. Road
 * mode draws the route with start and end markers, geocodes both ends and puts the distance in the
 * header; single-point mode draws a circle and marker and geocodes that point into the header.
 * Times come from the path's second-based timestamps, and the map's lifecycle is forwarded from
 * the fragment.
 */
package com.elvalin.youandme.fragment.lover;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.elvalin.youandme.R;
import com.elvalin.youandme.roadpath.RoadPathMapView;
import com.elvalin.youandme.first.base.entity.out.Points;
import com.elvalin.youandme.first.base.entity.out.RoadPathList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.org.json.JSONArray;
import com.elvalin.youandme.lib.base.org.json.JSONObject;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.location.GeocodeCache;
import com.elvalin.youandme.util.DateUtils;
import com.elvalin.youandme.util.maps.LatLng2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 轨迹回顾主界面
 *
 */
public class RoadPathDetailFragment extends BaseFragment {
    /**
     * Null when the layout's mapView is not a TextureMapView; drawRoute, showSinglePoint,
     * zoomToBounds and the lifecycle callbacks check it before use.
     */
    TextureMapView mapView;
    View rootView;
    /**
     * When true, onResume writes the "lock" and "isCurrentRunningForeground" flags to shared
     * preferences.
     */
    private boolean resumeLocked = false;
    /**
     * Filled by RoadPathMapView.drawRoute and later used to fit the camera; each drawRoute call
     * replaces it with a new list.
     */
    ArrayList<LatLng> latLngs;
    /**
     * Overlays from the last drawn route, kept so that a redraw can remove them first.
     */
    Marker startMarker;
    Marker endMarker;
    Polyline polyline;

    TextView startTimeText;
    TextView endTimeText;
    TextView startText;
    TextView endText;

    /**
     * Reuses the header's page-number text view. It holds the distance in road mode and the
     * address in single-point mode.
     */
    TextView addressText;

    public static LatLng toLatLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    public static BitmapDescriptor startIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_start);
    }

    public static BitmapDescriptor pathIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.path_point_icon);
    }

    public static BitmapDescriptor endIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_end);
    }

    /**
     * End-time label: HH:mm plus a period-of-day word, prefixed with month and day (e.g. 3月5日)
     * when start and end fall on different dates. Returns "" when the path has no points or when
     * psize differs from the number of points parsed.
     */
    private static String formatEndTime(RoadPathList path) {
        if (path.getPoints().size() == 0) return "";
        if (path.psize == path.points.size()) {
            Calendar calendar;
            String result = "";
            // Timestamps are in seconds, and the long literal 1000l makes the millisecond product
            // a long. When utcOn is 1, the calendar comes from DateUtils using utcDiff; otherwise
            // the device's default time zone is used.
            if (path.utcOn == 1) {
                calendar = DateUtils.getCalendarWithOffset(path.utcDiff,
                        path.pathet * 1000l);
            } else {
                Date startTime = new Date(path.pathet * 1000l);
                calendar = Calendar.getInstance();
                calendar.setTime(startTime);
            }
            String startTail = String.format("%s:%s", DateUtil.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)), DateUtil.padTwoDigits(calendar.get(Calendar.MINUTE)));
            String start = String.format("%s %s", startTail, DateUtil.periodOfDay(calendar.get(Calendar.HOUR_OF_DAY)));
            String startDay;
            String endDay;
            // Both day strings are built the same way as the calendar, with offset or local time,
            // so a path that crosses midnight in that zone counts as spanning two days.
            if(path.utcOn==1) {
                 Date startTimerr = DateUtils.getDateWithOffset(path.utcDiff, path.pathct * 1000l);
                 Date endTimerr = DateUtils.getDateWithOffset(path.utcDiff, path.pathet * 1000l);
                 startDay = DateUtil.formatDateDash(startTimerr);
                 endDay = DateUtil.formatDateDash(endTimerr);
             }else{
                Date startTimerr = new Date(path.pathct * 1000l);
                Date endTimerr = new Date(path.pathet * 1000l);
                 startDay = DateUtil.formatDateDash(startTimerr);
                 endDay = DateUtil.formatDateDash(endTimerr);
            }
            // Calendar months are zero-based, hence the +1. The day shown is taken from the end
            // calendar.
            String dayTermination = String.format("%s月%s日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

            if (!startDay.equalsIgnoreCase(endDay)) {
                // not same day
                result = String.format("%s %s %s", dayTermination, startTail, DateUtil.periodOfDay(calendar.get(Calendar.HOUR_OF_DAY)));
            } else {
                result = start;
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Start-time label: HH:mm followed by the period-of-day word. Both branches of the day
     * comparison below produce that same format, so no date is prepended here. It has the same
     * empty-string cases as formatEndTime.
     */
    private static String formatStartTime(RoadPathList path) {
        if (path.getPoints().size() == 0) return "";
        if (path.psize == path.points.size()) {
            Calendar calendar;
            String result = "";
            if (path.utcOn == 1) {
                calendar = DateUtils.getCalendarWithOffset(path.utcDiff, path.pathct * 1000l);
            } else {
                Date startTime = new Date(path.pathct * 1000l);
                calendar = Calendar.getInstance();
                calendar.setTime(startTime);
            }
            String startTail = String.format("%s:%s", DateUtil.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)), DateUtil.padTwoDigits(calendar.get(Calendar.MINUTE)));
            String start = String.format("%s %s", startTail, DateUtil.periodOfDay(calendar.get(Calendar.HOUR_OF_DAY)));
            String startDay;
            String endDay;
            if(path.utcOn==1) {
                Date startTimerr = DateUtils.getDateWithOffset(path.utcDiff, path.pathct * 1000l);
                Date endTimerr = DateUtils.getDateWithOffset(path.utcDiff, path.pathet * 1000l);
                startDay = DateUtil.formatDateDash(startTimerr);
                endDay = DateUtil.formatDateDash(endTimerr);
            }else{
                Date startTimerr = new Date(path.pathct * 1000l);
                Date endTimerr = new Date(path.pathet * 1000l);
                startDay = DateUtil.formatDateDash(startTimerr);
                endDay = DateUtil.formatDateDash(endTimerr);
            }

            if (!startDay.equalsIgnoreCase(endDay)) {
                // not same day
                result = String.format("%s %s", startTail, DateUtil.periodOfDay(calendar.get(Calendar.HOUR_OF_DAY)));
            } else {
                result = start;
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Fits the camera to every point with padding 80, jumping without animation; a null map or
     * list does nothing.
     */
    public static void zoomToBounds(ArrayList<LatLng> latLngs, TextureMapView mapView) {
        if(mapView==null){return;}
        if(latLngs == null){return;}
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for(LatLng latLng : latLngs) {
            boundsBuilder.include(latLng);
        }
        LatLngBounds bounds = boundsBuilder.build();
        CameraUpdate boundsUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 80);
        mapView.getMap().moveCamera(boundsUpdate);
    }

    private void drawRoute(RoadPathList path) {
        if (mapView == null) return;
        // The previous route's line and both markers are removed before redrawing, so repeat calls
        // do not stack overlays.
        if (polyline != null && mapView != null) {
            polyline.remove();
            endMarker.remove();
            startMarker.remove();
        }
        latLngs = new ArrayList<LatLng>();
        // The helper reports the created overlays through the callback. Fitting the camera to
        // latLngs is then posted 500 ms later on the map view.
        RoadPathMapView.drawRoute(path.points, latLngs, pathIcon(), endIcon(), startIcon(), mapView, new RoadPathMapView.RouteDrawCallback() {
            @Override
            public void onRouteDrawn(Object polyline2, Marker startMarker2, Marker endMarker2) {
                polyline = (Polyline) polyline2;
                startMarker = startMarker2;
                endMarker = endMarker2;
                mapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RoadPathDetailFragment.zoomToBounds(latLngs, mapView);
                    }
                }, 500);
            }

        });
    }

    /**
     * Single-point mode draws a circle of radius 100 around the first point and a marker on it,
     * then animates to zoom level 17 centred there.
     */
    private void showSinglePoint(RoadPathList path) {
        if (mapView == null) return;
        LatLng point = toLatLng(path.points.get(0).lat, path.points.get(0).lng);

        // Fill and stroke both use alpha 100 of 255, so the map stays visible under the circle.
        CircleOptions circleOptions = new CircleOptions()
                .center(point)
                .radius(100)
                .fillColor(Color.argb(100, 0x58, 0xb2, 0xff))
                .strokeWidth(3)
                .strokeColor(Color.argb(100, 0x58, 0xb2, 0xff));
        mapView.getMap().addCircle(circleOptions);

        BitmapDescriptor singlePoint = BitmapDescriptorFactory.fromResource(R.drawable.path_single_point);

        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(singlePoint);
        mapView.getMap().addMarker(markerOptions);

        ArrayList<LatLng> binding = new ArrayList<>();
        binding.add(point);
        moveCamera(new LatLng2(point.latitude, point.longitude), 17);
    }

    /**
     * Only road mode changes the header here, setting it to the distance formatted by
     * RoadPathMapView; in single-point mode loadAddresses fills it instead.
     */
    protected void updateTitle(View rootView, RoadPathList path, boolean isRoad) {
        if (isRoad) {
            addressText.setText(RoadPathMapView.formatDistance(path));
        }
    }

    /**
     * Builds a camera position with zero tilt and zero bearing and animates to it over 100 ms with
     * no completion callback. It does not null-check mapView itself.
     */
    public void moveCamera(LatLng2 loc, int zoom) {
        CameraUpdate update = CameraUpdateFactory.
                newCameraPosition(new CameraPosition(
                        new LatLng(loc.getLatitude(), loc.getLongitude()),
                        zoom,
                        0,
                        0));
        mapView.getMap().animateCamera(update, 100, null);
    }

    /**
     * Each target text first gets the loading string, then GeocodeCache is queried; a null address
     * leaves the loading text in place. Road mode geocodes the first and last points into
     * startText and endText, and single-point mode geocodes the first point into both the header
     * and addressTitle.
     */
    protected void loadAddresses(RoadPathList path, boolean isRoad) {
        if (isRoad) {
            startText.setText(R.string.loading);
            LatLng startPoint = toLatLng(path.points.get(0).lat, path.points.get(0).lng);
            GeocodeCache.getInstance().query(startPoint.latitude, startPoint.longitude, new GeocodeCache.Callback() {
                @Override
                public void onResult(GeocodeCache.CachedAddress addr) {
                    if (addr != null) {
                        // The address is described with the application context from
                        // MyApplication, not the fragment's activity.
                        startText.setText(GeocodeCache.describeAddress(MyApplication.instance().getApplicationContext(), addr));
                    }
                }
            });
            endText.setText(R.string.loading);
            LatLng endPoint = toLatLng(path.points.get(path.points.size() - 1).lat, path.points.get(path.points.size() - 1).lng);
            GeocodeCache.getInstance().query(endPoint.latitude, endPoint.longitude, new GeocodeCache.Callback() {
                @Override
                public void onResult(GeocodeCache.CachedAddress addr) {
                    if (addr != null) {
                        endText.setText(GeocodeCache.describeAddress(MyApplication.instance().getApplicationContext(), addr));
                    }
                }
            });
        } else {
            String loading = getString(R.string.loading);
            addressText.setText(loading);

            // Declared final so the anonymous callback can capture it.
            final TextView pureTitle = (TextView) rootView.findViewById(R.id.addressTitle);
            pureTitle.setText(loading);

            LatLng point = toLatLng(path.points.get(0).lat, path.points.get(0).lng);
            GeocodeCache.getInstance().query(point.latitude, point.longitude, new GeocodeCache.Callback() {
                @Override
                public void onResult(GeocodeCache.CachedAddress addr) {
                    if (addr != null) {
                        String formatted = GeocodeCache.describeAddress(MyApplication.instance().getApplicationContext(), addr);
                        addressText.setText(formatted);
                        pureTitle.setText(formatted);
                    }
                }
            });
        }
    }


    /**
     * Returning the inflate return view value
     *
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.activity_road_path_detail_amap,
                this.getClass(), container);
    }

    @Override
    public void onDestroy() {
        // The map view must receive the host's onCreate, onResume, onPause and onDestroy calls;
        // each forward is skipped when no map view was found.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (resumeLocked) {
            SharedPrefsHelper.putBoolean2(getActivity(), "lock", true);
            SharedPrefsHelper.putBoolean2(getActivity(), "isCurrentRunningForeground", true);
        }
    }

    /**
     * 初始化控件和地图，解析轨迹数据并显示
     *
     * @param swipeBackContent
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View swipeBackContent, Bundle savedInstanceState) {
        super.onViewCreated(swipeBackContent, savedInstanceState);

        // The back area closes the whole activity.
        RelativeLayout backLayout = (RelativeLayout) swipeBackContent.findViewById(R.id.previewBackLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        this.rootView = swipeBackContent;
        swipeBackContent.findViewById(R.id.previewSelectLayout).setVisibility(View.GONE);
        swipeBackContent.findViewById(R.id.backLayout).setVisibility(View.GONE);
        swipeBackContent.findViewById(R.id.previewSelectTextView).setVisibility(View.GONE);
        // The header's page-number view is restyled as one line of at most 12 ems, cut with an
        // ellipsis, because it will hold an address or a distance.
        addressText = (TextView) swipeBackContent.findViewById(R.id.pageNumTextView);
        addressText.setTextSize(17);
        addressText.setMaxEms(12);
        addressText.setEllipsize(TextUtils.TruncateAt.END);
        addressText.setMaxLines(1);

        if (swipeBackContent.findViewById(R.id.mapView) instanceof TextureMapView) {
            mapView = (TextureMapView) swipeBackContent.findViewById(R.id.mapView);
            // The map is created with null rather than the fragment's saved state.
            mapView.onCreate(null);
        }
        startText = (TextView) swipeBackContent.findViewById(R.id.startText);
        endText = (TextView) swipeBackContent.findViewById(R.id.endText);

        startTimeText = (TextView) swipeBackContent.findViewById(R.id.startTime);
        endTimeText = (TextView) swipeBackContent.findViewById(R.id.endTime);


        // When parsing throws a ParseException the result is null; the views stay set up, but
        // nothing is drawn or filled.
        RoadPathList path = parseRoadPath();

        if (path == null) {
            return;
        }
        // Two or more points select road mode; otherwise the single-point layout is used.
        if (path.points.size() > 1) {
            showDetails(path, swipeBackContent, true);
        } else {
            showDetails(path, swipeBackContent, false);
        }
    }

    /**
     * Expects a points array of objects with lat and lng, plus psize, pathct and pathet (seconds),
     * pathid, utcOn and utcDiff. Points keep their array order, so the first and last become the
     * route's start and end. Only ParseException is caught here.
     */
    RoadPathList parseRoadPath() {
        Bundle bundle = getActivity().getIntent().getExtras();
        try {
            String data1 = bundle.getString("roadpath");

            JSONObject patath = new JSONObject(data1);
            JSONArray pts = patath.getJSONArray("points");
            RoadPathList list = new RoadPathList();
            list.points = new ArrayList<>();
            for (int i = 0; i < pts.length(); i++) {
                JSONObject points = (JSONObject) pts.get(i);
                Points point = new Points();
                point.lat = points.getDouble("lat");
                point.lng = points.getDouble("lng");
                list.points.add(point);
            }
            list.psize = patath.getInt("psize");
            list.pathct = patath.getInt("pathct");
            list.pathet = patath.getInt("pathet");
            list.pathid = patath.getString("pathid");
            list.utcOn = patath.getInt("utcOn");
            list.utcDiff = patath.getInt("utcDiff");

            return list;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows roadContainer or pureContainer, then fills addresses, times, map and header, each
     * branching on the same isRoad flag.
     */
    protected void showDetails(RoadPathList one, View swipeBackContent, boolean isRoad) {
        if (isRoad) {
            swipeBackContent.findViewById(R.id.roadContainer).setVisibility(View.VISIBLE);
            swipeBackContent.findViewById(R.id.pureContainer).setVisibility(View.GONE);
        } else {
            swipeBackContent.findViewById(R.id.roadContainer).setVisibility(View.GONE);
            swipeBackContent.findViewById(R.id.pureContainer).setVisibility(View.VISIBLE);
        }

        loadAddresses(one, isRoad);
        setTimeTexts(one, isRoad, swipeBackContent);
        showRoute(one, isRoad);
        updateTitle(swipeBackContent, one, isRoad);
    }

    /**
     * Road mode fills two separate views. Single-point mode joins both labels with " - " in
     * purePointTime.
     */
    protected void setTimeTexts(RoadPathList one, boolean isRoad, View swipeBackContent) {
        if (isRoad) {
            startTimeText.setText(formatStartTime(one));
            endTimeText.setText(formatEndTime(one));
        } else {
            ((TextView) swipeBackContent.findViewById(R.id.purePointTime)).setText(formatStartTime(one) + " - " + formatEndTime(one));
        }
    }

    protected void showRoute(RoadPathList one, boolean isRoad) {
        if (isRoad) {
            drawRoute(one);
        } else {
            showSinglePoint(one);
        }
    }


}
