package com.elvalin.youandme.map;

import android.text.TextUtils;

import com.elvalin.youandme.bll.PushBLL;
import com.elvalin.youandme.lib.util.NumberConstants;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;

/**
 * Remembers which user the push token was last uploaded for (forgotten on logout), so that the
 * push binding can be renewed when the user changes.
 */
public class MapUserIdHelper {

    private static final String KEY_PUSH_USER_ID = "map_push_user_id";

    private static String currentUserId() {
        UserConfig me = DefaultConfig.getInstance().getMe();
        return me == null ? null : me.getUserId();
    }

    /** Called before the config is cleared on logout. */
    public static void recordCurrentUser() {
        AppPrefs.getInstance().putString(KEY_PUSH_USER_ID, "");
    }

    /** Called once the push token was sent for the current user. */
    public static void recordCurrentUserId() {
        String userId = currentUserId();
        if (!TextUtils.isEmpty(userId)) {
            AppPrefs.getInstance().putString(KEY_PUSH_USER_ID, userId);
        }
    }

    /** (Re)connects push: uploads the token again when it was not yet sent for the current user. */
    public static void init() {
        String userId = currentUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (!userId.equals(AppPrefs.getInstance().getString(KEY_PUSH_USER_ID, ""))) {
            PushBLL.getInstance().uploadPushToken(NumberConstants.seven);
        }
    }
}
