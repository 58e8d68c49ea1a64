package com.elvalin.youandme.lib.util.config.prefs;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.grandcentrix.tray.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static accessors over one instance built at class load from MyApplication's context, so the
 * application instance must exist before first use.
 */
public class AppPrefs extends a_2 {

    private final static AppPrefs instance = new AppPrefs(MyApplication.instance().getApplicationContext());

    public AppPrefs(@NonNull Context context) {
        super(context, AppPrefs.class.toString(), 1);
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    public boolean putString(String key, String value) {
        return put(key, value);
    }

    public boolean putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public boolean setBoolean(String key, boolean value) {
        return put(key, value);
    }

    public boolean putInt(String key, int value) {
        return put(key, value);
    }

    public boolean putLong(String key, long value) {
        return put(key, value);
    }

    public boolean setLong(String key, long value) {
        return put(key, value);
    }

    public boolean putFlag(String key, boolean value) {
        return put(key, value);
    }

    public boolean getFlag(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static boolean isLogined() {
        return DefaultConfig.isLoginMe();
    }

    /**
     * Continuous location runs except in the restricted presentation that a valid user token
     * switches on (the same state in which isForegroundServiceNeeded leaves the service out).
     */
    public static boolean isContinuousLocationEnabled() {
        return !isUserTokenValid();
    }
    public static void clearLastAppUsageEvent() {
        AppPrefs.getInstance().n("last_app_usage_event");
    }

    /**
     * Returns dField when the key is absent or the stored token JSON is empty or malformed. A
     * present value is cast to Integer.
     */
    public static int getAccountTokenInt(String key, int dField) {

        Object commonProgurf = getAccountTokenValue(key);
        if (commonProgurf == null) {
            return dField;
        } else {
            return (Integer) commonProgurf;
        }
    }

    private static Object getAccountTokenValue(String key) {
        // A parse failure is caught and logged, leaving the result null.
        String token_json = AppPrefs.getInstance().y("account_token_info", "");
        Object resultValue = null;
        try {
            JSONObject obju = new JSONObject(token_json);
            if (obju.has(key)) {
                resultValue = obju.get(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    public static int getAllowFriendLocation() {
        return getInstance().t("allow_friend_location", 0);
    }

    public static boolean isRpDebug() {
        return getInstance().p("rpDebug", false);
    }

    /**
     * Always true while AppUtils.isPrdVisible() is true. The stored flag is read only otherwise.
     */
    public static boolean isUserTokenValid() {
        if (AppUtils.isPrdVisible()) return true;
        return getInstance().p("user_token_valid", false);
    }

    /**
     * Only 1 counts as valid. 0, -1 or any other value stores false.
     */
    public static void setUserTokenValid(int token) {
        boolean ok = token == 1;
        getInstance().l("user_token_valid", ok);
    }

    private static final String KEY_CSJ_APPID = "csjAppId";

    public static String getCsjAppId() {
        return getInstance().y(KEY_CSJ_APPID, null);
    }

    private final static String csjSplash_interval = "csjSplashInterval";

    public static int getCsjSplashInterval() {
        // Defaults to 15 * 60 = 900 when unset.
        return getInstance().t(csjSplash_interval, 15 * 60);
    }

    private final static String csjGMScreen = "csjGMScreenSolt";

    public static String getCsjGMScreenSalt() {
        return getInstance().y(csjGMScreen, "");
    }

    private final static String csjChaPing_isOn = "csjChaPingOn";

    public static boolean isCsjChaPingOn() {
        return getInstance().p(csjChaPing_isOn, false);
    }

    private final static String csjChaPing_isOpenSound = "csjChaPingSound";

    public static boolean isCsjChaPingSound() {
        return getInstance().p(csjChaPing_isOpenSound, false);
    }

    private final static String csjChapingInterval = "csjChaPingInterval";

    public static int getCsjChaPingInterval() {
        return getInstance().t(csjChapingInterval, 15 * 60);
    }

    private final static String csjChaPingSolt = "csjChaPingSolt";

    public static String getCsjChaPingSalt() {
        return getInstance().y(csjChaPingSolt, "");
    }

    public static final String csj_succeed = "csjSucced";

    public static boolean isCsjSucceed() {
        return getInstance().p(csj_succeed, false);

    }

    public static void clearLastAppStopState() {
        getInstance().k("last_app_stop_state", "");
    }

    /**
     * keys and values are parallel lists, and values needs at least keys.size() entries. The
     * record lasts one day: one with another lastdate is cleared and rebuilt, while one from today
     * is merged, with new puts overwriting same-named keys.
     */
    public static void saveLastAppUsageEvent(ArrayList<String> keys, ArrayList<String> values) {
        net.grandcentrix.tray.b.a_2 tray = getInstance();
        String value = tray.y("last_app_usage_event", null);
        JSONObject obj = null;
        if (value != null) {
            try {
                obj = new JSONObject(value);
                String dateRecord = obj.getString("lastdate");
                String dateString = DateUtil.formatDateCompact(new Date());
                if (!dateRecord.equals(dateString)) {
                    clearLastAppUsageEvent();
                    value = null;
                    obj = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (value == null) {
            try {
                JSONObject json = new JSONObject();
                for (int i = 0; i < keys.size(); ++i) {
                    json.put(keys.get(i), values.get(i));
                }
                // Written after the caller's keys, so a key named "lastdate" cannot replace the
                // date stamp.
                json.put("lastdate", DateUtil.formatDateCompact(new Date()));
                AppPrefs.getInstance().k("last_app_usage_event", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (obj.get("lastdate") != null) {
                    for (int i = 0; i < keys.size(); ++i) {
                        obj.put(keys.get(i), values.get(i));
                    }
                    obj.put("lastdate", DateUtil.formatDateCompact(new Date()));
                    AppPrefs.getInstance().k("last_app_usage_event", obj.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a record from another day, and for a missing key, since the JSONException
     * from get is caught.
     */
    public static String getLastAppUsageEvent(String key) {
        String value = AppPrefs.getInstance().y("last_app_usage_event", null);
        if (value == null) {
            return null;
        } else {
            try {
                JSONObject obj = new JSONObject(value);
                if (obj.get("lastdate") != null) {
                    String dateRecord = (String) obj.get("lastdate");
                    String dateString = DateUtil.formatDateCompact(new Date());
                    if (dateRecord.equals(dateString)) {
                        return (String) obj.get(key);
                    } else {
                        return null;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The raw string is stored first, even when empty or malformed. Parsing follows only for
     * non-empty input.
     */
    public static void saveAccountTokenInfo(String token_json) {
        AppPrefs.getInstance().k("account_token_info", token_json);
        if (TextUtils.isEmpty(token_json)) return;
        try {
            JSONObject json = new JSONObject(token_json);
            if (json.has("warning")) {
                // A non-integer "warning" throws JSONException, which also skips applyAccountToken
                // below. A warning of 1 posts event 72 with an empty map.
                int startColor = json.getInt("warning");
                AppPrefs.getInstance().i("screen_warning", startColor);
                if (startColor == 1) {
                    EventBusUtil.post(new EventMessage(72, new HashMap<String, Object>()));
                }
            }
            ValidApnManager.getInstance().applyAccountToken(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored flag matters only after three checks. Other channels, SDK below 26 (before
     * Android 8.0), and a logged-in user without a valid token all return true.
     */
    public static boolean isForegroundServiceNeeded() {
        boolean serviceNeeded = getInstance().p("is_foreground_service", false);
        if (!AutoGuideManager.isHuaweiChannel()) return true;
        if (Build.VERSION.SDK_INT < 26) return true;
        if (DefaultConfig.isLoginMe() && !isUserTokenValid()) {
            return true;
        }
        return serviceNeeded;
    }

    public static void setForegroundService() {
        getInstance().l("is_foreground_service", true);
    }

    /**
     * The key hashes the version code, a fixed tag and kHintTag. For example, code 57 with tag
     * "map" hashes "57_app_newly_tipsmap", so every tip shows again after a version code change.
     */
    public static boolean isNewlyTipsShown(String kHintTag) {
        long oldVersion = AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext());
        String newVersionKey = String.valueOf(oldVersion);
        String oldkHintTag = String.format("%s_%s%s", newVersionKey, "app_newly_tips", kHintTag);
        final String key = Md5Util.md5(oldkHintTag);
        return getInstance().p(key, false);
    }

    /**
     * Must build the key exactly as isNewlyTipsShown does, or the mark is never found.
     */
    public static void markNewlyTipsShown(String kHintTag) {
        long oldVersion = AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext());
        String newVersionKey = String.valueOf(oldVersion);
        String oldkHintTag = String.format("%s_%s%s", newVersionKey, "app_newly_tips", kHintTag);
        final String key = Md5Util.md5(oldkHintTag);
        getInstance().l(key, true);

    }

    private static final String IS_LAST_LOGIN_STAY_TIMESTAMP = "lastStayTimeStamp";

    /**
     * When the stamp reads 0, the current time is handed to j under the same key, yet 0 is still
     * returned on that call.
     */
    public static long getLastStayTimeStamp() {
        long stamp = getInstance().v(IS_LAST_LOGIN_STAY_TIMESTAMP, 0l);
        if (stamp == 0l) {
            getInstance().j(IS_LAST_LOGIN_STAY_TIMESTAMP, System.currentTimeMillis());
        }
        return stamp;
    }

}
