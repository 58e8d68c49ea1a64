package com.elvalin.youandme.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.elvalin.youandme.bll.FriendLocationHelper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.RequestLocationApnInfo;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.ConfigReceiver;
import com.elvalin.youandme.lib.util.location.LandMarkerManager;
import com.elvalin.youandme.map.NotificationHelper;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.PollingLocationReceiver;
import com.elvalin.youandme.util.AlarmManagerUtils;

/**
 * The core background service (ServiceManager.startService): keeps the service copy of me and my
 * partner (extras "me"/"friends", ConfigReceiver), runs the location polling alarm
 * (PollingLocationReceiver on the AlarmManagerUtils action), watches the partner's landmarks that
 * are cached (LandMarkerManager.reset: monitor, and send the arrive/leave reports still queued) and
 * answers my partner's location requests (push apn_request_location).
 */
public class YMCoreService extends Service {
    private static final String POLLING_ACTION = "com.elvalin.youandme.util.AlarmManagerUtils";

    private boolean pollingRegistered;

    private final ApnReceiver locationRequestReceiver = new ApnReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent.getExtras() == null) {
                return;
            }
            BaseApnInfo info = (BaseApnInfo) intent.getExtras().get("apn");
            if (info instanceof RequestLocationApnInfo) {
                LogUtil.log("youandme", "partner asks for my location");
                FriendLocationHelper.answerLocationRequest((RequestLocationApnInfo) info);
            }
        }
    };

    /**
     * Arms the next polling alarm (one interval from now).
     */
    public static void restartPollingReceiver() {
        AlarmManagerUtils.getInstance(MyApplication.instance().getApplicationContext()).startAlarmDelayed();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationHelper.startForegroundNotification(this);
        ConfigReceiver.getInstance();
        IntentFilter filter = new IntentFilter(POLLING_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(PollingLocationReceiver.getInstance(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(PollingLocationReceiver.getInstance(), filter);
        }
        pollingRegistered = true;
        ApnInfoBuild.registerBroadCast(locationRequestReceiver);
        LandMarkerManager.reset();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null && intent.hasExtra(ConfigReceiver.key_me)) {
            ConfigReceiver.getInstance().onReceive(this, intent);
        }
        restartPollingReceiver();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ApnInfoBuild.unregisterBroadCast(locationRequestReceiver);
        if (pollingRegistered) {
            unregisterReceiver(PollingLocationReceiver.getInstance());
            pollingRegistered = false;
        }
        AlarmManagerUtils.getInstance(MyApplication.instance().getApplicationContext()).cancel();
        super.onDestroy();
    }
}
