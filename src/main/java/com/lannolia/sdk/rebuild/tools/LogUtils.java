/*
 * Sends debug messages to Logcat under one fixed tag whenever the static logEnabled flag,
 * initially true, is set.
 */
package com.lannolia.sdk.rebuild.tools;

import android.util.Log;

public class LogUtils {
    private static boolean logEnabled = true;

    public static void log(String log) {
        if (logEnabled) {
            Log.d("MRQSDK", log);
        }
    }
}
