package com.elvalin.youandme.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.elvalin.youandme.first.base.entity.in.TriggerEventParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports device events ("did_login", "did_exit", "did_inout_landmark", ...) to the backend
 * (User/triggerUserEvent), and builds the JSON payloads that go with them.
 */
public class DeviceReporter {

    /** Launch counter of this process; read and raised once per process. */
    private static Integer lifeCounter;

    public static void postTriggerEvent(String eventName, String payload) {
        TriggerEventParams params = new TriggerEventParams();
        params.setEventName(eventName);
        params.setEventTime(System.currentTimeMillis() / 1000L);
        params.setPayload(payload);
        new ApiClient(true).request(params, BaseInfo.class, null, false, "User/triggerUserEvent", new RequestListener());
    }

    public static String getAppId() {
        return MyApplication.instance().getPackageName();
    }

    /** How many times the app process has started, this start included. */
    public static synchronized Integer getLifeCounter() {
        if (lifeCounter == null) {
            int count = AppPrefs.getInstance().getInt("life_counter", 0) + 1;
            AppPrefs.getInstance().putInt("life_counter", count);
            lifeCounter = count;
        }
        return lifeCounter;
    }

    private static Intent batteryIntent() {
        Context context = MyApplication.instance().getApplicationContext();
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Battery charge in percent (0-100), or -1 when unknown. */
    public static float getBatteryLevel() {
        Intent intent = batteryIntent();
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                return level * 100f / scale;
            }
        }
        BatteryManager manager = (BatteryManager) MyApplication.instance().getSystemService(Context.BATTERY_SERVICE);
        if (manager != null) {
            int capacity = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (capacity >= 0 && capacity <= 100) {
                return capacity;
            }
        }
        return -1;
    }

    public static boolean isCharging() {
        Intent intent = batteryIntent();
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** 0 for text that is empty or no number. */
    public static double parseDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getEncodedDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os", "a");
            info.put("osVer", Build.VERSION.SDK_INT);
            info.put("battery", (int) getBatteryLevel());
            info.put("charging", isCharging());
            info.put("network", NetworkUtil.isNetworkConnected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /** Background location switched from one setting to another (0 off, 1 on). */
    public static String getEncodedLocationChange(int from, int to) {
        JSONObject info = new JSONObject();
        try {
            info.put("from", from);
            info.put("to", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * A landmark crossing: its title, "in" or "out", the time in seconds, the landmark centre and
     * radius, and the position that crossed it.
     */
    public static String getEncodedMarkerInfo(String title, String inOrOut, long timeSeconds,
                                              double markerLat, double markerLng, float radius,
                                              double lat, double lng) {
        JSONObject info = new JSONObject();
        try {
            info.put("title", title);
            info.put("type", inOrOut);
            info.put("time", timeSeconds);
            info.put("markerLat", markerLat);
            info.put("markerLng", markerLng);
            info.put("radius", (double) radius);
            info.put("lat", lat);
            info.put("lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
