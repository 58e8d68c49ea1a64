package com.elvalin.youandme.lib.util.config.prefs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.LogUtil;

import net.grandcentrix.tray.a_2;
import net.grandcentrix.tray.b.d_2;

/**
 * Static accessors over one instance built at class load from MyApplication's context.
 */
public class LocationPrefs extends a_2 {

    private final static LocationPrefs instance = new LocationPrefs(MyApplication.instance().getApplicationContext());

    public LocationPrefs(@NonNull Context context) {
        super(context, LocationPrefs.class.toString(), 1);
    }

    public static LocationPrefs getInstance() {
        return instance;
    }

    public boolean putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public boolean putLong(String key, long value) {
        return put(key, value);
    }

    public boolean putFloat(String key, float value) {
        return put(key, value);
    }

    /***************************************************************************************************
     *  用户VIP试用是否超过60s
     ***************************************************************************************************/
    private final static String SELF_TRY_VIP_TIME_STAMP = "SELF_TRY_VIP_TIME_STAMP";

    /**
     * Uses integer seconds: 60,999 ms elapsed counts as 60 and is not timed out, while 61,000 ms
     * counts as 61 and is. A stamp of 0 makes the elapsed time the whole epoch, so this returns
     * true.
     */
    public static boolean isSelfTryVipTimeout() {
        long self_try_vip_begin_timestamp = LocationPrefs.getInstance().v(SELF_TRY_VIP_TIME_STAMP, 0);
        long periodTimestamp = System.currentTimeMillis() - self_try_vip_begin_timestamp;
        if (periodTimestamp / 1000 > 1 * 60) {
            return true;
        }
        return false;
    }

    private final static String REAL_LOC_BEGIN_PAST_TIME = "FORCE_REAL_LOC_BEGIN_PAST_TIME";

    /**
     * Uses fractional seconds, so 60,001 ms already exceeds 60, unlike isSelfTryVipTimeout. A
     * stamp of 0 returns true.
     */
    public static boolean isRealLocationTimeout() {
        long begin_realloc_timestamp = LocationPrefs.getInstance().v(REAL_LOC_BEGIN_PAST_TIME, 0l);
        long currentTime = System.currentTimeMillis();
        long periodTimestamp = currentTime - begin_realloc_timestamp;
        if (periodTimestamp / 1000.0 > 60) {
            return true;
        }
        return false;
    }

    /*****************************************************************************************************
     * 清理用户的客户端信息
     * *****************************************************************************************************/

    public static void clearAll() {
        // Only these keys are passed. REAL_LOC_BEGIN_PAST_TIME is not among them.
        d_2 edit = instance;
        edit.n("isXmppLogin");
        edit.n("KEY_IS_XMPP_LOGIN");
        edit.n("IS_VISIBLE_PRD");
        edit.n("IS_TODO_XMPP_REG");
        edit.n("SELF_LOCATION_SPEED");
        edit.n("SELF_LOCATION_COURSE");
        edit.n(SELF_TRY_VIP_TIME_STAMP);
        LogUtil.log("TrayMemConfig_removeAll");
    }
}
