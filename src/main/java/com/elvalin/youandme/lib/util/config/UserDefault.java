package com.elvalin.youandme.lib.util.config;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.elvalin.youandme.first.base.entity.in.GetUserValidApnParams;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.info.RequestLocationApnInfo;
import com.elvalin.youandme.lib.util.AppConfigStore;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.location.MapLocationManager;
import com.elvalin.youandme.util.UserTrialManager;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.WorkInfoQuota;
import com.elvalin.youandme.util.channel.AppUpdater;

/**
 * Process-wide holder for location timing windows, trial and quota counters, and VIP state read
 * from DefaultConfig.
 */
public class UserDefault {
    private static UserDefault shareInstance = null;
    private int realLocationCount = 0;

    public UserDefault() {
        AppUtils.isEnabled();
    }

    private static final String KEY_CHAIN_REAL_LOCATION = "KEY_CHAIN_REAL_LOCATION";

    public final class StoreKey {
        public static final String location_count = "location_count";
        public static final String roadpath_up = "roadpath_up";
        public static final String roadpath_view = "roadpath_view_limit";
        public static final String vip_map = "vip_map";
    }

    public final class StoreValue {
        public static final int location_count = 30;
        public static final int roadpath_up = 2;
        public static final int vip_map = 16;
    }

    private SharedPreferences sharedPreferences;
    public double beginTime;
    public long beginTimeNormal;
    public double continuedSeconds;

    private final Integer normal_location_duration = 30;


    /**
     * beginTime is in epoch millis and continuedSeconds is in seconds. For example, a begin of
     * 10,000 ms and a now of 45,000 ms give 35 s, which is past a 30 s window. Elapsed time equal
     * to the window is not past.
     */
    public boolean isPastTime() {
        double currentTime = System.currentTimeMillis();
        double pastTime = (currentTime - beginTime) / 1000;
        return pastTime > continuedSeconds;
    }
    /**
     * Same check against the fixed 30 s normal window. Before any begin call beginTimeNormal is 0,
     * so this returns true.
     */
    public boolean isPastTimeForNormal() {
        double currentTime = System.currentTimeMillis();
        double pastTime = (currentTime - beginTimeNormal) / 1000;
        return pastTime > normal_location_duration;
    }

    public void apnLocationBeginForNormal() {
        long currentTime = System.currentTimeMillis();
        apnLocationBeginForNormal(currentTime);
    }
    //请求定位的时候传进来
    public void apnLocationBeginForNormal(long time) {
        // The start time is stored before the location request, so the window counts from the
        // request. Listeners are then told the window is open with pastTime false.
        beginTimeNormal = time;
        MapLocationManager.getInstance().requestLocationWithPermission();
        Bundle extras = new Bundle();
        extras.putBoolean("pastTime", false);
        EventBroadcaster.getInstance().sendWithExtras("event_normal_response_pasttime", extras);
    }

    //请求定位的时候传进来
    public void apnRealLocationBegin(final RequestLocationApnInfo requestLocationApnInfo) {
        // getTimes() is treated as seconds by isPastTime. It is set together with beginTime before
        // the request, so a check made in between sees the new window.
        continuedSeconds = requestLocationApnInfo.getTimes();
        beginTime = System.currentTimeMillis();
        MapLocationManager.getInstance().requestLocationWithPermission();
        Bundle extras = new Bundle();
        extras.putBoolean("pastTime", false);
        EventBroadcaster.getInstance().sendWithExtras("event_realloc_response_pasttime", extras);
    }

    //将修改的Preference commit Disk
    public void commit() {
        DefaultConfig.getInstance().getApp().Store();
    }

    /**
     * Created lazily on first call.
     */
    public static UserDefault instance() {
        if (shareInstance == null) {
            synchronized (UserDefault.class) {
                if (shareInstance == null) {
                    shareInstance = new UserDefault();
                }
            }
        }
        return shareInstance;
    }

    public int getFriendVipDays() {
        return 5;
    }

    public final static String versionByKey(String key) {
        // For example, version name "3.2" and key "location_count" give "3.2_location_count", so
        // counters under such keys start over with each version name.
        String versionName = AppUpdater.getVersionName(MyApplication.instance().getApplicationContext());
        return String.format("%s_%s", versionName, key);
    }

    public boolean isFreeUPByRoadPath() {
        return true;
    }

    public enum VipState {
        None,
        Normal,
        Expire
    }

    public enum AppVersionState {
        Full, FreePeroid, FreeExpire
    }

    /**
     * The order decides the result. The gov channel, and a valid token on the matching brand and
     * channel, win over any VIP state. VIP Normal or Expire then wins over the trial checks.
     * Outside the brand-and-channel case the answer is Full.
     */
    public AppVersionState isUserPastPeriod() {
        if (AutoGuideManager.isGovChannel()) {
            return AppVersionState.FreePeroid;
        }
		if (AppPrefs.isUserTokenValid() && AutoGuideManager.isHuaweiOrHonorBrand() && AutoGuideManager.isHuaweiChannel()) {
            return AppVersionState.FreePeroid;
        }
        if (instance().getVipState() == UserDefault.VipState.Normal) {
            return AppVersionState.Full;
        }
        if (instance().getVipState() == UserDefault.VipState.Expire) {
            return AppVersionState.FreeExpire;
        }
        if (AutoGuideManager.isHuaweiChannel() && AutoGuideManager.isHuaweiOrHonorBrand()) {
            AppVersionState state = AppVersionState.FreePeroid;
            // This is -1 when the key is absent or the token JSON cannot be read, so only an
            // explicit 0 gives Full below.
            int periodhw = AppPrefs.getAccountTokenInt("periodhw", -1);
            if (AppUtils.isPrdVisible()) {
                return state;
            }
            //如果渠道令牌是0，那么直接为付费状态
            if (periodhw == 0) {
                return AppVersionState.Full;
            }
            //如果渠道令牌不是有效的，那么开始判定用户的使用情况
            if (!AppPrefs.isUserTokenValid() && !AutoGuideManager.isHuaweiOrHonorBrand()) {
                state = AppVersionState.FreeExpire;
            } else if (!AppPrefs.isUserTokenValid() && instance().isEndVipKeyAndLimitV2(UserDefault.versionByKey(UserDefault.StoreKey.location_count), UserDefault.StoreValue.location_count)) {
                state = AppVersionState.FreeExpire;
            } else if (!AppPrefs.isUserTokenValid() && !UserTrialManager.getInstance().isTrialActive()) {
                return AppVersionState.FreeExpire;
            } else if (!AppPrefs.isUserTokenValid() && instance().isEndVipKeyAndLimitV2(UserDefault.StoreKey.roadpath_view, WorkInfoQuota.getInstance().getViewRoadPathInc())) {
                return AppVersionState.FreeExpire;
            }
            return state;
        }
        return AppVersionState.Full;
    }
    /**
     * Returns 9999 when the store is disabled, so every limit check in isEndVipKeyAndLimitV2 then
     * reports ended.
     */
    public int getVipKeyAndInt(String key) {
        if (AppConfigStore.getInstance().isEnabled()) {
            return AppConfigStore.getInstance().getIntConfig(key);
        }
        return 9999;
    }
    public boolean isEndVipKeyAndLimit(String versionName, int limit) {
        return !UserTrialManager.getInstance().isTrialActive();
    }

    /**
     * Strictly greater: a count of 30 against a limit of 30 is not ended, while 31 is.
     */
    public boolean isEndVipKeyAndLimitV2(String versionName, int limit) {
        int vipKeyAndInt = getVipKeyAndInt(versionName) ;
        boolean alreadyEnd = vipKeyAndInt > limit;
        return alreadyEnd;
    }

    /**
     * With the store disabled the write is skipped and nothing changes. Roadpath views also notify
     * UserTrialManager.
     */
    public void incVipKeyInt(String key) {
        putVipKeyAndInt(key, getVipKeyAndInt(key) + 1);
        if (key.contentEquals(UserDefault.StoreKey.roadpath_view)) {
            UserTrialManager.getInstance().onRoadPathViewed();
        }
    }

    public void putVipKeyAndInt(String key, int value) {
        if (AppConfigStore.getInstance().isEnabled()) {
            AppConfigStore.getInstance().setIntConfig(key, value);
            AppConfigStore.getInstance().reset();
        }
    }

    public void requestFriendLevel() {
        // Throttled under "once_get_vip_friend_rp" with an interval of 15 * 60 = 900, as
        // RequestThrottler judges it.
        RequestThrottler.getInstance().runOnce("once_get_vip_friend_rp", 15 * 60, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                ValidApnManager.getInstance().requestApnWithForce(new GetUserValidApnParams(), true, new ValidApnManager.ApnCallback() {
                    @Override
                    public void onSuccess(GetValidApn rsp) {
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        });
    }

    /**
     * Returns 999 when the store is disabled.
     */
    public int getRealLocationCount() {
        if (AppConfigStore.getInstance().isEnabled()) {
            return AppConfigStore.getInstance().getIntConfig(KEY_CHAIN_REAL_LOCATION);
        }
        return 999;
    }

    /**
     * Counts above 6 are dropped and leave the stored value as it was. Nothing is written while
     * the store is disabled.
     */
    public void saveRealLocationCount(int count) {
        if (AppConfigStore.getInstance().isEnabled()) {
            if (count > 6) {
                return;
            }
            AppConfigStore.getInstance().setIntConfig(KEY_CHAIN_REAL_LOCATION, count);
            AppConfigStore.getInstance().reset();
        }
    }

    /**
     * Unlike save, this writes 0 without checking isEnabled.
     */
    public void deleteRealLocationCount() {
        AppConfigStore.getInstance().setIntConfig(KEY_CHAIN_REAL_LOCATION, 0);
        AppConfigStore.getInstance().reset();
    }

    /**
     * A null expiry means None whatever the day count. Otherwise 0 or fewer days means Expire.
     */
    public VipState getVipState() {
        String appExpire = getVipExpire();
        if (appExpire == null) {
            return VipState.None;
        } else {
            int appAllTime = getVipDays();
            if (appAllTime <= 0) {
                return VipState.Expire;
            }
            return VipState.Normal;
        }
    }

    public int getVipDays() {
        return DefaultConfig.getInstance().getApp().getVipDays();
    }

    public void setVipDays(int days) {
        DefaultConfig.getInstance().getApp().setVipDays(days);
    }

    public String getVipExpire() {
        return DefaultConfig.getInstance().getApp().getVipExpire();
    }

    public void setVipExpire(String expire) {
        DefaultConfig.getInstance().getApp().setVipExpire(expire);
    }
}
