/*
 * Writes messages to Logcat at debug level under tag "debuglog" while enabled is true.
 */
package com.pririvo.aech.logging;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.d("debuglog", msg);
        }
    }

}
