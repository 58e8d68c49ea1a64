package com.elvalin.youandme.lib.util;

import android.util.Log;

/**
 * Transport log of the network layer (ApiClient): requests, response bodies and errors.
 */
public class UMaSystem {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d("youandme", String.valueOf(msg));
    }
}
