package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application context, found without an init call, and the last update found by UpdateTask,
 * kept in the shared preferences "market_sdk_update".
 */
public class SdkUtils {
    private static Context context;

    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }

    /**
     * The update saved by saveUpdateInfo, or null when none was found yet.
     */
    public static UpdateInfo loadUpdateInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("market_sdk_update", Context.MODE_PRIVATE);
        String packageName = prefs.getString("packageName", null);
        if (packageName == null) return null;
        UpdateInfo info = UpdateInfo.forPackage(packageName);
        info.title = prefs.getString("title", "");
        info.versionCode = prefs.getInt("versionCode", 0);
        info.changelog = prefs.getString("changelog", "");
        info.apkUrl = prefs.getString("apkUrl", "");
        info.apkHash = prefs.getString("apkHash", "");
        return info;
    }

    static void saveUpdateInfo(Context context, UpdateInfo info) {
        context.getSharedPreferences("market_sdk_update", Context.MODE_PRIVATE).edit()
                .putString("packageName", info.packageName)
                .putString("title", info.title)
                .putInt("versionCode", info.versionCode)
                .putString("changelog", info.changelog)
                .putString("apkUrl", info.apkUrl)
                .putString("apkHash", info.apkHash)
                .apply();
    }
}
