package com.elvalin.youandme.util;

import android.os.Build;

import com.elvalin.youandme.first.base.entity.in.SettingPromoActiveParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.channel.AppUpdater;

/**
 * Reports the promotion (install channel) activity: the first page being opened, and once a day
 * the days the app was actively used (reached the home screen).
 */
public class PromoActivity {

    private static PromoActivity instance;

    public static PromoActivity getInstance() {
        if (instance == null) {
            instance = new PromoActivity();
        }
        return instance;
    }

    /** The app's first page was opened. */
    public void reportInitialPromo() {
        send(first.Net.action.openAppPage, 0);
    }

    /** The home screen was reached: one more active day, counted once a day. */
    public void reportFinalPromo() {
        String today = DateUtils.formatDateCompact(System.currentTimeMillis());
        if (today.equals(AppPrefs.getInstance().getString("promo_active_day", null))) {
            return;
        }
        AppPrefs.getInstance().putString("promo_active_day", today);
        send(first.Net.action.incActiveDays, 1);
    }

    private void send(String path, int state) {
        SettingPromoActiveParams params = new SettingPromoActiveParams();
        params.setDeviceName(Build.MODEL);
        params.setPromo(AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL"));
        params.setState(state);
        new ApiClient().request(params, BaseInfo.class, null, false, path, null);
    }
}
