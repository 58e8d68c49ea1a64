package com.elvalin.youandme.util.friendprop;

import android.text.TextUtils;

import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;

/**
 * The partner's app-usage feature: whether the partner's app is new enough to report it (Android
 * from version 63, iOS from 1056, HarmonyOS from 2000, as LoveMainFragment.openFriendFeature
 * routes), and where an app's icon is served (the app-usage host of Lover/getAppUsageSetting).
 */
public class AppUsageManager {
    /** Set from AppUsageSettingInfo.host when the app-usage screen loads its settings. */
    public static String host;

    /**
     * True when the partner's OS and version are known and too old for the app-usage features.
     */
    public static boolean isVersionOutdated() {
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (friend == null || friend.getFriendOs() == null || TextUtils.isEmpty(friend.getFriendVer())) {
            return false;
        }
        int ver;
        try {
            ver = Integer.parseInt(friend.getFriendVer().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        String os = friend.getFriendOs();
        if (os.equals("a")) {
            return ver < 63;
        } else if (os.equals("i")) {
            return ver < 1056;
        } else if (os.equals("hm")) {
            return ver < 2000;
        }
        return false;
    }

    public static String iconUrl(String pkg) {
        String base = TextUtils.isEmpty(host) ? "" : (host.endsWith("/") ? host : host + "/");
        return base + "appicon/" + pkg + ".png";
    }
}
