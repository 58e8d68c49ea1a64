package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the update SDK, read from the shared preferences "market_sdk": "staging" (boolean)
 * picks the staging update URL, and "update_url", when set, replaces the update query's URL (so
 * it can point at a server on this machine).
 */
public class Config {
    public static boolean staging = false;

    static String loadUpdateUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("market_sdk", Context.MODE_PRIVATE);
        staging = prefs.getBoolean("staging", staging);
        UpdateUrls.refreshUrl();
        return prefs.getString("update_url", UpdateUrls.updateUrl);
    }
}
