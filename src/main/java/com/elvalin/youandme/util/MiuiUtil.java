package com.elvalin.youandme.util;

import android.text.TextUtils;

/**
 * Whether the device runs Xiaomi's MIUI.
 */
public class MiuiUtil {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(RomInfoProvider.getSystemProperty("ro.miui.ui.version.name"));
    }
}
