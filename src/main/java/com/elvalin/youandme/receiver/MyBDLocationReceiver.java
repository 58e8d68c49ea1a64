/*
 * Receives AMap location callbacks. For each successful fix it schedules a push of the user's own
 * position, stores accuracy, last position, stay position, speed and course in local caches, and
 * then hands a LocationInfo copy to processLocation. processLocation posts the fix on the in-app
 * event bus and passes an upload through RequestThrottler. It then decides from the app's task,
 * lock, screen and page state whether to stop or pause location updates. Failed fixes are only
 * logged, and only when AppUtils.isEnabled() is true.
 */
package com.elvalin.youandme.receiver;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.elvalin.youandme.bll.FriendLocationHelper;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.service.ServiceManager;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.DelayedTaskManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.lib.util.location.EventBus;
import com.elvalin.youandme.lib.util.location.LandmarkMonitor;
import com.elvalin.youandme.lib.util.location.MapLocationManager;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.util.LocationHelper;
import com.elvalin.youandme.util.location.LocationInfo;
import com.elvalin.youandme.util.maps.LatLng2;
import com.elvalin.youandme.util.roadpath.location.LocationTracker;

/**
 * 接收高德地图定位
 */
public class MyBDLocationReceiver implements AMapLocationListener {


    /**
     * 封装LocationInfo
     */
    public static LocationInfo buildLocationInfo(AMapLocation location) {
        // Copies position, accuracy, bearing, speed and location type from the AMap fix into a new
        // LocationInfo. The caller must pass a non-null location.
        LocationInfo model = new LocationInfo();

        model.setLongitude(location.getLongitude());
        model.setLatitude(location.getLatitude());
        model.setAccuracy(location.getAccuracy());
        model.setBearing(location.getBearing());
        model.setSpeed(location.getSpeed());
        model.setStatus(location.getLocationType());

        return model;
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // An error code of 0 marks a successful fix; any other code skips all storage and
            // processing and goes to the logging branch.
            if (location.getErrorCode() == 0) {
                if (AppUtils.isEnabled())
                    String.valueOf(location.getLocationType());

                //上传自己的实时坐标
                FriendLocationManager.scheduleRealLocationPush(DefaultConfig.getInstance().getCurrentFriend().getUserId(),
                        new LatLng2(location.getLatitude(), location.getLongitude()), location.getBearing());

                // Built before the try block, so processLocation still gets the fix even if a
                // config or cache write below throws.
                LocationInfo locationInfo = buildLocationInfo(location);
                try {
                    DefaultConfig.getInstance().getApp().setRadius(location.getAccuracy());
                    DefaultConfig.getInstance().Store();

                    // processLocation writes the same group and key again from the LocationInfo's
                    // latLng.
                    LocationCache.saveLatLng("iy_me_group_values", "locationLast", new LatLng2(location.getLatitude(), location.getLongitude()), "caches");

                    // The stay location also keeps the bearing and is tagged with the AMAP map
                    // type.
                    LocationCache.saveStayLocation("iy_me_group_values", "lastStayLocation", new LatLng2(location.getLatitude(), location.getLongitude()), location.getBearing(), LocationCache.MapType.AMAP, "caches");

                    // Multiplying by 3.6 converts metres per second to kilometres per hour, e.g. 5
                    // m/s is stored as 18.
                    LocationPrefs.getInstance().putFloat("SELF_LOCATION_SPEED", location.getSpeed() * 3.6f);
                    LocationPrefs.getInstance().putFloat("SELF_LOCATION_COURSE", location.getBearing());
                } catch (Exception e) {
                    // Storage failures are only printed, so the processing and landmark update
                    // below still run.
                    e.printStackTrace();
                }
                processLocation(locationInfo);

                // Runs after processLocation even when that method returned early on zero
                // accuracy, so the landmark monitor sees every successful fix.
                LandmarkMonitor.getInstance().onLocationUpdate(location.getLatitude(), location.getLongitude(), location.getAccuracy());


            } else {
                if (AppUtils.isEnabled())
                    LogUtil.debug("amap定位错误:" + location.getErrorCode() + " " + location.getErrorInfo());
            }
        }
    }


    //上传位置
    public void processLocation(final LocationInfo amLocation) {

        if (amLocation == null) return;
        // The re-ping is sent before the accuracy check, so it goes out even for fixes that are
        // then discarded as inaccurate.
        MyApplication.sendXmppReping();

        //精度不准
        if (amLocation.getAccuracy() <= 0.0F) return;

        // A usable fix cancels the pending delayed task keyed close_gd_location_request.
        DelayedTaskManager.getInstance().cancel("close_gd_location_request");

        LocationCache.saveLatLng("iy_me_group_values", "locationLast",
                new LatLng2(amLocation.latLng.latitude, amLocation.latLng.longitude), "caches");


        // The latest usable coordinates are left in static fields of FriendLocationHelper, where
        // other code can read them.
        FriendLocationHelper.pendingLatitude = amLocation.getLatLng().latitude;
        FriendLocationHelper.pendingLongitude = amLocation.getLatLng().longitude;

        EventBus.getInstance().post(amLocation);


        // The upload runs through RequestThrottler.runOnce under the key once_upload_location_v2
        // with 55L as its argument; the anonymous task captures this fix.
        RequestThrottler.getInstance().runOnce("once_upload_location_v2", 55L, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                if (AppUtils.isEnabled())
                    LogUtil.debug("once_upload_loc：准备后台上传");
                LocationTracker.uploadLocation(amLocation);
            }
        });

        // If the app is not in recent tasks, the location service is stopped outright. When the
        // app is locked or in the background, or the screen is off, the service stops only once
        // both UserDefault time checks report past. With the screen on, leaving the GD map page
        // pauses system location and releases the map location manager.
        if (!AppStateHelper.isAppInRecentTasks(MyApplication.instance().getApplicationContext())) {

            ServiceManager.getInstance().disabledLocationService();

        } else {
            if (AppStateHelper.isLockedOrBackground(MyApplication.instance().getApplicationContext())) {

                if (UserDefault.instance().isPastTime()
                        && UserDefault.instance().isPastTimeForNormal()) {
                    LogUtil.debug("once_upload_loc 停止定位->后台运行时");
                    ServiceManager.getInstance().disabledLocationService();
                }
            } else {
                if (!AppStateHelper.screenOn) {
                    if (UserDefault.instance().isPastTime()
                            && UserDefault.instance().isPastTimeForNormal()) {
                        LogUtil.debug("once_upload_loc 停止定位->息屏");
                        ServiceManager.getInstance().disabledLocationService();
                    }
                } else {
                    //不在高德地图页面时暂停定位
                    if (!BaseFragment.currentActivitedClassName.equals(GDMapFragment.class.getName())) {
                        // Either getInstance may return null here, so each one is checked before
                        // use.
                        if (LocationHelper.getInstance() != null)
                            LocationHelper.getInstance().pauseOriginLocation();
                        if (MapLocationManager.getInstance() != null)
                            MapLocationManager.getInstance().release();
                    }
                }
            }
        }


        // Runs whatever the stop decision above was: in the foreground, listeners get
        // location_gd_changed with lat and lng extras.
        if (AppStateHelper.isAppInForeground(MyApplication.instance().getApplicationContext())) {
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", amLocation.latLng.latitude);
            bundle.putDouble("lng", amLocation.latLng.longitude);
            EventBroadcaster.getInstance().sendWithExtras("location_gd_changed", bundle);
        }
    }


}
