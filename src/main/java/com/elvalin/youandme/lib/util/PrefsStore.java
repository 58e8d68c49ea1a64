/*
 * Reads and writes string preferences in the private file youandme35. The SharedPreferences handle
 * is opened on the first call and kept statically, so the contexts passed to later calls are
 * ignored.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static SharedPreferences settings;

    public static String getPref(Context context, String name, String defaultValue) {
        if (settings == null)
            settings = context.getSharedPreferences("youandme35", Context.MODE_PRIVATE);
        return settings.getString(name, defaultValue);
    }

    public static void putPref(Context context, String name, String value) {
        if (settings == null)
            settings = context.getSharedPreferences("youandme35", Context.MODE_PRIVATE);
        // commit writes synchronously, so the caller waits for the disk write.
        settings.edit().putString(name, value).commit();
    }

}
