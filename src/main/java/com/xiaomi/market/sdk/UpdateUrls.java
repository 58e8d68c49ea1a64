package com.xiaomi.market.sdk;

/**
 * Urls
 */
public class UpdateUrls {
    public static String updateUrl = "http://api.market-updates.example/autoupdate/updateself";

    public static void refreshUrl() {
        if (Config.staging) {
            updateUrl = "http://staging.api.market-updates.example/autoupdate/updateself";
        } else {
            updateUrl = "http://api.market-updates.example/autoupdate/updateself";
        }
    }
}
