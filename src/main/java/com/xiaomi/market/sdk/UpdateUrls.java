/*
 * Holds the self-update endpoint URL. updateUrl picks up a change to Config.staging only after
 * refreshUrl runs.
 */
package com.xiaomi.market.sdk;

/**
 * Urls
 */
public class UpdateUrls {
    public static String updateUrl = "https://api.market-updates.example/autoupdate/updateself";

    public static void refreshUrl() {
        if (Config.staging) {
            updateUrl = "https://staging.api.market-updates.example/autoupdate/updateself";
        } else {
            updateUrl = "https://api.market-updates.example/autoupdate/updateself";
        }
    }
}
