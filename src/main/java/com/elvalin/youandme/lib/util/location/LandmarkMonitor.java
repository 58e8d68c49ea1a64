/*
 * Tracks whether the device is inside each landmark's circle and broadcasts a region_enter_leave
 * event when that changes. landmarks maps each identify value to its LandMarkerList. enterStates
 * keeps the last inside or outside state per identify; saveState serializes it into
 * JsonCacheHelper, and getInstance restores it once. onLocationUpdate filters fixes by accuracy
 * and calls checkLandmarks, which measures the distance to every landmark and passes each result
 * to notifyRegionChange. A state change there broadcasts and starts a throttled upload.
 */
package com.elvalin.youandme.lib.util.location;

import android.os.Bundle;
import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.first.base.entity.in.UserUploadLocationParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.service.ServiceManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.maps.LatLng2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LandmarkMonitor {
    /**
     * Coordinates in degrees are multiplied by this before the trigonometric calls, i.e. converted
     * to radians.
     */
    private static final double DPTORAD = 0.01745329251994329;
    private static LandmarkMonitor instance;
    private Handler handler;
    private HashMap<String, LandMarkerList> landmarks;
    /**
     * A landmark with no entry here never produces events, because notifyRegionChange ignores
     * unknown ids.
     */
    private HashMap<String, Boolean> enterStates;

    /**
     * Last coordinates passed to checkLandmarks. notifyRegionChange uploads these rather than the
     * location it receives.
     */
    private double lastLat;
    private double lastLng;

    /**
     * 功能:
     * 计算两点之间距离
     * @return 返回计算得出的两点之间的距离，单位(米）
     */
    private static float distanceMeters(LatLng startPoint, LatLng endPoint){
        double dStartLon = startPoint.longitude;
        double dStartLat = startPoint.latitude;
        double dEndLon = endPoint.longitude;
        double dEndLat = endPoint.latitude;

        double lon1 = dStartLon * DPTORAD;
        double lat1 = dStartLat * DPTORAD;
        double lon2 = dEndLon * DPTORAD;
        double lat2 = dEndLat * DPTORAD;

        double[] vec1 = new double[3];
        double[] vec2 = new double[3];

        // Each point becomes a unit vector on the sphere, built from its longitude and latitude.
        vec1[0] = Math.cos(lon1) * Math.cos(lat1);
        vec1[1] = Math.sin(lon1) * Math.cos(lat1);
        vec1[2] = Math.sin(lat1);

        vec2[0] = Math.cos(lon2) * Math.cos(lat2);
        vec2[1] = Math.sin(lon2) * Math.cos(lat2);
        vec2[2] = Math.sin(lat2);

        // a is the chord between the unit vectors, from 0 to 2, and asin(a/2) is half the central
        // angle. Identical points give a distance of 0.
        double a = Math.sqrt((vec1[0] - vec2[0]) * (vec1[0] - vec2[0])
                + (vec1[1] - vec2[1]) * (vec1[1] - vec2[1])
                + (vec1[2] - vec2[2]) * (vec1[2] - vec2[2]));
        // chord length -> arc length on the earth's surface (factor is the earth's diameter in meters)
        return (float) (Math.asin(a / 2) * 1.27420015798544E07);
    }

    /**
     * 在固定时间后关闭服务
     */
    private void scheduleServiceStop(int second){
        // The delay is in seconds and is converted to milliseconds for postDelayed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceManager.getInstance().disabledLocationService();
                LogUtil.log("location_landmark_monitor_stop-2");
                EventBroadcaster.getInstance().sendWithExtras("location_landmark_monitor_stop",null);
            }
        },second*1000);
    }


    public static synchronized LandmarkMonitor getInstance() {
        if (instance == null) {
            instance = new LandmarkMonitor();
            // Runs only on first creation, replacing the empty enterStates with the persisted map.
            instance.restoreState();
        }
        return instance;
    }

    public LandmarkMonitor() {
        // new Handler() binds to the Looper of the constructing thread, so delayed service stops
        // run on that thread.
        handler = new Handler();
        landmarks = new HashMap<>();
        enterStates = new HashMap<>();
    }


    /**
     * 功能:恢复缓存数据
     */
    private void restoreState() {
        String savedMap = JsonCacheHelper.getInstance().getString("JS_CACHE_LAND_MONITOR_MAP");
        if (savedMap != null) {
            try {
                // Reverses saveState. The text is URL-decoded, then turned back into bytes with
                // ISO-8859-1, which maps each char to exactly one byte. On a caught exception the
                // empty map stays in place.
                savedMap = URLDecoder.decode(savedMap, "UTF-8");
                ByteArrayInputStream bais = new ByteArrayInputStream(savedMap.getBytes("ISO-8859-1"));
                ObjectInputStream ois = new ObjectInputStream(bais);
                HashMap<String, Boolean> savedMap2 = (HashMap<String, Boolean>) (ois.readObject());
                if (savedMap2 != null) {
                    enterStates = savedMap2;
                }
                ois.close();
                bais.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 功能:
     * 添加到监听列表
     * @param landMarkInfo 地標相关信息类
     */
    public synchronized void addLandmark(LandMarkerList landMarkInfo) {
        // The landmark is stored even without a cached location, but its initial state is only set
        // when one exists.
        landmarks.put(landMarkInfo.identify, landMarkInfo);
        LatLng2 latLng= LocationCache.getLatLng("iy_me_group_values", "locationLast", "caches");
        if (latLng == null){
            return;
        }
        LatLng latLng1 = new LatLng(latLng.latitude, latLng.longitude);
        onLandmarkChanged(landMarkInfo);
        //check current state
        LatLng latLng2 = new LatLng(Double.valueOf(landMarkInfo.latGCJ),Double.valueOf(landMarkInfo.lngGCJ));
        float currentDist = distanceMeters(latLng1, latLng2);
        // latGCJ, lngGCJ and distance are parsed from strings; a non-numeric value throws
        // NumberFormatException to the caller.
        Integer landDist = Integer.valueOf(landMarkInfo.distance);
        boolean newState = currentDist <= landDist;
        // An existing state is kept, so re-adding a landmark doesn't reset its inside or outside
        // state.
        if (null == enterStates.get(landMarkInfo.identify)) {
            enterStates.put(landMarkInfo.identify, newState);
        }
        saveState();
    }

    /**
     * 功能:检查是否进群区域
     */
    public void onLocationUpdate(double lat, double lng, float accuracy) {
        // Fixes with accuracy outside 0 to 100 inclusive are ignored; NaN fails both comparisons
        // and is ignored too.
        if(!(accuracy <= 100 && accuracy >= 0)){
            return;
        }
        getInstance().checkLandmarks(lat, lng, accuracy);
        // The flag is consumed by the first accepted fix, which schedules the location service to
        // stop after one second.
        if(MyApplication.instance().bRunningLocationMonitor){
            MyApplication.instance().bRunningLocationMonitor = false;
            scheduleServiceStop(1);
        }
    }

    public synchronized void updateLandmarks(ArrayList<LandMarkerList> newLms) {
        // A null or empty list leaves every stored state untouched rather than clearing them.
        if (newLms == null) {
            return;
        }
        if (newLms.size() == 0) {
            return;
        }
        HashMap<String, String> activeIds = new HashMap<>();
        for (LandMarkerList lm : newLms) {
            // Landmarks owned by the current user are left out of activeIds, so their states are
            // removed below.
            if(lm.owner.equalsIgnoreCase(DefaultConfig.getInstance().getMe().getUserId())){
                continue;
            }
            activeIds.put(lm.identify, lm.title);
        }
        // Keys are copied into a list first so removal doesn't change the key set during
        // iteration. With states for a and b and a new list holding only b, a is removed.
        Iterator<String> keys = enterStates.keySet().iterator();
        ArrayList<String> toRemove = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            toRemove.add(key);
        }
        for (String id : toRemove) {
            String active = activeIds.get(id);
            if (active == null) {
                enterStates.remove(id);
            }
        }
        saveState();
    }

    public void clearLandmarks() {
        // Only the landmark map is emptied; enterStates keeps its entries.
        landmarks.clear();
        onCleared();
    }

    /**
     * 功能:
     * 进入离开区域时发出通知
     */
    public void notifyRegionChange(boolean newState, LandMarkerList lm, LatLng location, float radius) {
        Boolean oldState = enterStates.get(lm.identify);
        if (oldState == null) {
            return;
        }

        // Nothing is sent unless the state flips. The new state is stored in memory only, and
        // checkLandmarks saves it afterwards.
        if (newState == oldState) {
            return;
        } else {
            enterStates.put(lm.identify, newState);
        }

        Bundle extras = new Bundle();
        extras.putString("json", JsonHelper.toJson(lm).toString());
        extras.putBoolean("enter", newState);
        extras.putDouble("lat", location.latitude);
        extras.putDouble("lng", location.longitude);
        extras.putFloat("radius", radius);
        EventBroadcaster.getInstance().sendWithExtras("region_enter_leave", extras);

        uploadLocation(lastLat, lastLng,radius);
    }

    /**
     * 功能:
     * 缓存数据
     */
    public void saveState() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(enterStates);
            // ISO-8859-1 turns each serialized byte into one char, and URL-encoding makes the
            // result storable as plain text.
            String serStr = bos.toString("ISO-8859-1");
            serStr = URLEncoder.encode(serStr, "UTF-8");
            oos.close();
            bos.close();
            JsonCacheHelper.getInstance().putValue("JS_CACHE_LAND_MONITOR_MAP", serStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void checkLandmarks(final double lat, final double lng,final float radius) {
        lastLat = lat;
        lastLng = lng;
        // The loop body is passed to RequestThrottler.runOnce under this key. lastLat and lastLng
        // are updated even when the throttler skips the body.
        RequestThrottler.getInstance().runOnce("once_tiger_landmark", 90, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
               for (LandMarkerList landMarkerList:landmarks.values()){
                   LatLng latLng1 = new LatLng(lat, lng);
                   LatLng latLng2 = new LatLng(Double.valueOf(landMarkerList.latGCJ),Double.valueOf(landMarkerList.lngGCJ));

                   Integer landDist = Integer.valueOf(landMarkerList.distance);
                   float currentDist = distanceMeters(latLng1,latLng2);
                   // Inside means the distance is at most the landmark's distance value, so 150 m
                   // against "200" counts as inside.
                   boolean newState = currentDist <= landDist;
                   String status = String.format("距离中心:%d米 %s 进入:%s", (int) currentDist, landMarkerList.title, newState ? "是" : "否");
                   LogUtil.logTagged("youandme", status);
                   onStatus(status);

                   // radius here is the accuracy value that onLocationUpdate received.
                   notifyRegionChange(newState, landMarkerList, latLng1,radius);
               }
                saveState();
            }
        });
    }

    /**
     * 功能:
     * 上传用户地址
     */
    public void uploadLocation(final double lat, final double lng, double radius){
        // Uploads go through RequestThrottler.runOnce under their own key, separate from the
        // landmark check.
        RequestThrottler.getInstance().runOnce("upload_user_info",600,  new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                UserUploadLocationParams inInfo = new UserUploadLocationParams();
                inInfo.setLatitude(String.valueOf(lat));
                inInfo.setLongitude(String.valueOf(lng));

                new ApiClient().request(inInfo, BaseInfo.class, null, false,
                        "User/uploadlocation", new RequestListener<BaseInfo>() {
                            @Override
                            public void onFailed(Throwable throwable, String message, ApiClient client) {
                                super.onFailed(throwable, message, client);
                            }

                            @Override
                            public void onSucc(BaseInfo info) {
                                super.onSucc(info);
                            }
                        });

            }
        });
    }

    public void registerReceiver(EventReceiver receiver) {
        // Receivers registered here get the extras built in notifyRegionChange.
        EventBroadcaster.getInstance().registerReceiver(receiver, "region_enter_leave");
    }

    /**
     * Empty hook called from addLandmark when a cached location exists; onStatus and onCleared
     * below are likewise empty and receive each status line and each clear.
     */
    public void onLandmarkChanged(LandMarkerList landmark) {
    }

    public void onStatus(String status) {

    }

    public void onCleared() {

    }


}
