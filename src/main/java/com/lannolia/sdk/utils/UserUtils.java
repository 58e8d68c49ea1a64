package com.lannolia.sdk.utils;

import android.content.Context;

import com.lannolia.sdk.entity.util.UserPrefs;

public class UserUtils {

    /**
     * The current identity's avatar URL; "" when it has none (a guest, a host user without one).
     */
    public static String getIconUrl(Context context) {
        String icon = UserPrefs.getUser(context).getIcon();
        return icon == null ? "" : icon;
    }
}
