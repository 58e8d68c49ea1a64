package com.lannolia.sdk.utils;

import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Clears what the game and page WebViews have cached.
 */
public class CacheUtils {

    public static void clearWebCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
        WebStorage.getInstance().deleteAllData();
    }
}
