/*
 * Shows one path in a list row on an embedded AMap TextureMapView, with time-range and distance
 * labels, and provides static helpers that other holders reuse. onBind sets the labels, creates
 * the map view in mapContainer on the first bind (or clears old overlays on reuse), and turns off
 * every map control. It then posts loadRoute at 50 ms and zoomToBounds at 100 ms. The points field
 * is shared between those two posts: loadRoute replaces it before the zoom reads it. releaseMap
 * undoes createMapView and also removes the view from mainFragment.
 */
package com.elvalin.youandme.roadpath;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.elvalin.youandme.first.base.entity.out.Points;
import com.elvalin.youandme.first.base.entity.out.RoadPathList;
import com.elvalin.youandme.fragment.lover.RoadPathDetailFragment;
import com.elvalin.youandme.fragment.lover.RoadPathMainFragment;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.DateUtils;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoadPathMapView extends ItemHolder
{
    /**
     * Hands the drawn overlays back so the holder can remove them on the next bind. The polyline
     * arrives as Object and is cast back by the receiver.
     */
    public interface RouteDrawCallback {
        void onRouteDrawn(Object polyline, Marker startMarker, Marker endMarker);
    }

    /**
     * Overlays from the latest draw. clearOverlays removes each from the map and nulls it, so
     * calling it twice is harmless.
     */
    Polyline routeLine;
    Marker startMarker;
    Marker endMarker;

    /**
     * Coordinates of the latest drawn route, which the delayed zoom runnable reads when it fires.
     */
    ArrayList<LatLng> points;
    private String pathId;

    // 地图组件
    private TextureMapView mapView;
    public FrameLayout mapContainer;

    // 时间和距离
    public TextView timeText;
    public TextView distanceText;
 
    public RoadPathMainFragment mainFragment;

    @Override
    public void onCreate(View itemView) {
        super.onCreate(itemView);
    }

    private void clearOverlays() {
        if (routeLine != null) { routeLine.remove(); routeLine = null; }
        if (startMarker != null) { startMarker.remove(); startMarker = null; }
        if (endMarker != null) { endMarker.remove(); endMarker = null; }
    }

    /**
     * Does nothing without a container. The view fills the container, gets onCreate with no saved
     * state, and is registered with mainFragment, which releaseMap later undoes.
     */
    private void createMapView() {
        if (mapContainer == null) return;
        LogUtil.log("test_path_map", "createMapView entityId=" + pathId);
        mapView = new TextureMapView(mapContainer.getContext());
        mapView.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mapContainer.addView(mapView);
        mapView.onCreate(null);
        if (mainFragment != null) mainFragment.addMapView(mapView);
    }

    // 累计相邻轨迹点之间的距离
    private static double calculateDistance(RoadPathList entity) {
        double totalDistance = 0;

        for(int i = 0; i < entity.points.size(); i++) {
            Points p = entity.points.get(i);
            double lat1 = p.lat;
            double lng1 = p.lng;
            if(p == entity.points.get(entity.points.size() - 1)) {
                continue;
            }
            Points p2 = entity.points.get(i + 1);
            double lat2 = p2.lat;
            double lng2 = p2.lng;
            LatLng latLng1 = new LatLng(lat1, lng1);
            LatLng latLng2 = new LatLng(lat2, lng2);
            // 计算两点经纬度之间的距离
            float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
            totalDistance += distance;
        }
        return totalDistance;
    }

    /**
     * Converts each Points in pList into a LatLng appended to the caller's list, which is also
     * returned. It draws a polyline 12 pixels wide with the single given texture. Markers, and the
     * callback, happen only when there are at least two points.
     */
    public static ArrayList<LatLng> drawRoute(ArrayList pList, ArrayList<LatLng> points,
                                              BitmapDescriptor textureRes, BitmapDescriptor sRes, BitmapDescriptor eRes,
                                              TextureMapView mapView, RouteDrawCallback callback) {

        for(int i = 0; i < pList.size(); i++) {
            Points p = (Points)pList.get(i);
            double lat = p.lat;
            double lng = p.lng;
            points.add(new LatLng(lat, lng));
        }
        List<BitmapDescriptor> textureList = new ArrayList();
        // 纹理资源
        textureList.add(textureRes);
        // 使用的纹理索引
        List<Integer> textureIndex = new ArrayList();
        textureIndex.add(0);

        AMap map = mapView.getMap();
        Polyline polyline = map.addPolyline(new PolylineOptions()
            .addAll(points).width(12).setCustomTextureList(textureList).setCustomTextureIndex(textureIndex));

        if (points.size() >= 2) {
            LatLng start = points.get(0);
            LatLng end = points.get(points.size() - 1);
            MarkerOptions startMo = new MarkerOptions().position(start).icon(sRes).anchor(0.5f, 0.5f).zIndex(0f);
            MarkerOptions endMo = new MarkerOptions().position(end).icon(eRes).anchor(0.5f, 0.5f).zIndex(0f);
            callback.onRouteDrawn(polyline, map.addMarker(startMo), map.addMarker(endMo));
        }

        return points;
    }

    // 轨迹起止时间及时长文本
    public static String formatTimeRange(RoadPathList data) {
        // 轨迹点数量与上传点数不一致时不显示
        if (data.getPoints().size() == 0 || data.psize != data.points.size()) {
            return "";
        }

        Calendar firstCalendar;
        Calendar lastCalendar;
        if(data.utcOn == 1) {
            // Multiplying by 1000L does the millisecond conversion in long arithmetic, so large
            // second values cannot overflow int.
            firstCalendar = DateUtils.getCalendarWithOffset(data.utcDiff, data.pathct * 1000L);
            lastCalendar = DateUtils.getCalendarWithOffset(data.utcDiff, data.pathet * 1000L);
        }else{
            Date firstDate = new Date((long)data.pathct * 1000L);
            Date lastDate = new Date((long)data.pathet * 1000L);
            firstCalendar = Calendar.getInstance();
            firstCalendar.setTime(firstDate);
            lastCalendar = Calendar.getInstance();
            lastCalendar.setTime(lastDate);
        }

        String firstTime = String.format("%s:%s", DateUtil.padTwoDigits(firstCalendar.get(Calendar.HOUR_OF_DAY)), DateUtil.padTwoDigits(firstCalendar.get(Calendar.MINUTE)));
        String lastTime = String.format("%s:%s", DateUtil.padTwoDigits(lastCalendar.get(Calendar.HOUR_OF_DAY)), DateUtil.padTwoDigits(lastCalendar.get(Calendar.MINUTE)));
        int totalTimeSecons = data.pathet - data.pathct;
        String durationText = String.format("%d秒", totalTimeSecons);

        // The three branches cover every value, giving these results: under 300 s gives "<5分钟";
        // 300 to 3599 s gives whole minutes, for example 900 s gives 15分钟; 3600 s and up gives
        // hours and minutes, for example 5400 s gives 90 min, which becomes "1小时,30分钟", while 7200
        // s gives just "2小时".
        if(totalTimeSecons >= 300 && totalTimeSecons < 3600) {
            durationText = String.format("%d分钟",totalTimeSecons / 60);
        }else if(totalTimeSecons >= 3600) {
            int prMns = totalTimeSecons / 60;
            int prHours = prMns / 60;
            int prMnsRemain = prMns - prHours * 60;

            durationText = String.format("%d小时,%d分钟", prHours, prMnsRemain);
            if(prMnsRemain <= 0) {
                durationText = String.format("%d小时", prHours);
            }
        }else if(totalTimeSecons < 300) {
            durationText = "<5分钟";
        }

        String timeRange = String.format("%s %s - %s %s(%s)", firstTime, DateUtil.periodOfDay(firstCalendar.get(Calendar.HOUR_OF_DAY)),
            lastTime, DateUtil.periodOfDay(lastCalendar.get(Calendar.HOUR_OF_DAY)), durationText);

        String firstDateDay = "";
        String lastDateDay = "";

        // Dates are compared in the same zone chosen for the times above, so a path from 23:30 to
        // 00:45 counts as crossing midnight in its own zone.
        if(data.utcOn == 1) {
            Date firstDateDays = DateUtils.getDateWithOffset(data.utcDiff, data.pathct * 1000L);
            Date lastDateDays = DateUtils.getDateWithOffset(data.utcDiff, data.pathet * 1000L);
            firstDateDay = DateUtil.formatDateDash(firstDateDays);
            lastDateDay = DateUtil.formatDateDash(lastDateDays);
        }else{
            firstDateDay = DateUtil.formatDateDash(new Date((long)data.pathct * 1000L));
            lastDateDay = DateUtil.formatDateDash(new Date((long)data.pathet * 1000L));
        }

        //如果起始&结束不是同一天的就加上日期
        if(!firstDateDay.equalsIgnoreCase(lastDateDay)) {
            // When the path crosses midnight, the end's month and day are put before the end time,
            // as in "… - 3月5日 00:45 …".
            String startDay = String.format("%s月%s日", lastCalendar.get(Calendar.MONTH) + 1, lastCalendar.get(Calendar.DAY_OF_MONTH));
            timeRange = String.format("%s %s - %s %s %s(%s)", firstTime, DateUtil.periodOfDay(firstCalendar.get(Calendar.HOUR_OF_DAY)),
                startDay, lastTime, DateUtil.periodOfDay(lastCalendar.get(Calendar.HOUR_OF_DAY)), durationText);

        }
        return timeRange;
    }

    // 距离文本，如：1.8千米
    public static String formatDistance(RoadPathList data) {
        if(data.points.size() == 0) return "";

        double meterDistance = calculateDistance(data);
        String distanceText = String.format("%d 米", (long) meterDistance);

        if ((long) meterDistance >= 1000) {
            double km = (float) ((long) meterDistance) / 1000f;   //km
            if ((long) meterDistance < 10000) {
                distanceText = String.format("%.1f千米", km);
            } else {
                distanceText = String.format("%d千米", (long) km);
            }
        }
        return distanceText;
    }

    private void loadRoute(ItemConfig data) {
        // This runs from a delayed post, and releaseMap may have set mapView to null in the
        // meantime.
        if (mapView == null) return;
        // A quick rebind can queue two draws, so any route drawn by the earlier one is removed.
        clearOverlays();
        RoadPathList entity = (RoadPathList)data;

        ArrayList<LatLng> points = new ArrayList<LatLng>();
        // The field points to the new list before drawing, and drawRoute fills that same list, so
        // the zoom runnable sees the new route.
        this.points = points;
        drawRoute(entity.points, points,
            RoadPathDetailFragment.pathIcon(),
            RoadPathDetailFragment.startIcon(), RoadPathDetailFragment.endIcon(), mapView,
            new RouteDrawCallback() {
                @Override
                public void onRouteDrawn(Object polyline, Marker startMarker, Marker endMarker) {
                    RoadPathMapView.this.routeLine = (Polyline)polyline;
                    RoadPathMapView.this.startMarker = startMarker;
                    RoadPathMapView.this.endMarker = endMarker;
                }
            });
        this.points = points;
    }

    private void updateLabels(ItemConfig data) {
        RoadPathList entity = (RoadPathList)data;
        String timestamp = formatTimeRange(entity);
        // distanceText is written whenever timeText exists, so the layout must provide both views.
        if (null != timestamp && timeText != null) {
            timeText.setText(timestamp);
            distanceText.setText(formatDistance(entity));
        }
    }

    @Override
    public void onBind(final ItemConfig data)
    {
        super.onBind(data);
        RoadPathList entity = (RoadPathList)data;
        pathId = entity.pathid;
        // Without a path id or a container the row is left as it is: no labels, no map work.
        if (pathId == null || mapContainer == null) {
            LogUtil.log("test_path_map", "onUpdateUI skip, entityId=" + pathId);
            return;
        }
        updateLabels(data);
        LogUtil.log("test_path_map", "onUpdateUI entityId=" + pathId + " mapView=" + mapView);

        if (mapContainer.getVisibility() != View.VISIBLE) {
            mapContainer.setVisibility(View.VISIBLE);
        }

        // A recycled holder keeps its map view and only loses the old route. A new holder gets its
        // map view created here.
        if (mapView != null) {
            // 视图复用 - 清除旧覆盖物,重绘数据
            clearOverlays();
        } else {
            // 首次创建 MapView
            createMapView();
        }
        if(mapView == null) {
            LogUtil.log("test_path_map", "onUpdateUI mapView still null, entityId=" + pathId);
            return;
        }
        AMap map = mapView.getMap();
        if (map != null) {
            // The map acts as a static thumbnail in the list, so every gesture and control is
            // turned off.
            map.getUiSettings().setZoomGesturesEnabled(false);//禁止地图单双指缩放
            map.getUiSettings().setAllGesturesEnabled(false);
            map.getUiSettings().setCompassEnabled(false);  // 指南针
            map.getUiSettings().setScaleControlsEnabled(false);  //缩放比例尺
            map.getUiSettings().setZoomControlsEnabled(false);
        }

        // 延迟绘制路线并缩放视野
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRoute(data);
            }
        }, 50);
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoadPathDetailFragment.zoomToBounds(points, mapView);
            }
        }, 100);
    }

    // 释放UI对象
    public void releaseMap()
    {
        // Does nothing when there is no map view, so repeated calls are harmless.
        if (mapView == null) return;
        LogUtil.log("test_path_map", "destroyMapView entityId=" + pathId);
        // Overlays are removed while the map is still alive, before onDestroy.
        clearOverlays();

        // 从 Fragment 移除
        if (mainFragment != null) mainFragment.removeMapView(mapView);

        // The field is nulled before destruction so that any loadRoute still queued finds no map
        // and returns.
        TextureMapView tempMap = mapView;
        mapView = null;  // 先置 null

        try {
            // Errors thrown by onDestroy are printed and ignored, so the view is still removed
            // from the container afterwards.
            tempMap.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 移除 MapView
        if (mapContainer != null) {
            mapContainer.removeView(tempMap);
        }
    }

    public String getPathId() { return pathId; }

    /**
     * Null before the first successful bind and after releaseMap.
     */
    public TextureMapView getMapView() { return mapView; }

}
