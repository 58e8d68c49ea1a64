package com.lannolia.sdk.utils;

import android.content.Context;

import com.lannolia.sdk.entity.util.UserPrefs;

public class UserUtils {

    /**
     * The current identity's avatar URL.
     */
    public static String getIconUrl(Context context) {
        return UserPrefs.getUser(context).getIcon();
    }
}
