/*
 * Runs a repeating five-minute Timer task once polling is started. Each run first acts as a
 * watchdog on the XMPP ping chain. Then, when the app is not in the foreground or the keyguard is
 * locked, it broadcasts the KVPushReceiver action with front_polling set to true. startPolling
 * cancels any earlier timer first, so repeated calls leave a single schedule.
 */
package com.elvalin.youandme.lib.util;

import android.content.Intent;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.receiver.XmppPingAlarmReceiver;
import com.elvalin.youandme.util.chat.XmppAccount;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundPollingTimer {

    public static BackgroundPollingTimer instance;
    private Timer timer = null;

    // Restarts the XMPP ping chain when no activity has been recorded for over six minutes
    private void sendPingIfSilent() {
        try {

            if (XmppAccount.isAccountEmpty()) {
                return;
            }

            long lastTimeActiveMills = LocationPrefs.getInstance()
                    .getLong("KEY_XMPP_LAST_ACTIVE", 0);


            // A value of 0 or less means no activity time was recorded, so there is nothing to
            // measure against.
            if(lastTimeActiveMills<=0){
                return;
            }
            // Six minutes is 360000 ms. Example: activity 420000 ms ago exceeds it, so the
            // broadcast goes out and the log shows 420s.
            long maxSilentMills = 1000 * 60 * 6;
            long silentMills = (System.currentTimeMillis() - lastTimeActiveMills) ;
            if (silentMills > maxSilentMills) {
                LogUtil.log("bg_kvpush_看门狗:XMPP心跳已静默"+(silentMills/1000)+"s,显式广播重启心跳链");
                Intent intent = new Intent();

                // The explicit class name targets XmppPingAlarmReceiver in this app's own package.
                intent.setClassName(MyApplication.instance().getApplicationContext().getPackageName(), XmppPingAlarmReceiver.class.getName());
                intent.setAction("com.elvalin.youandme.receiver.XMPP_PING_ALARM");
                MyApplication.instance().getApplicationContext().sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BackgroundPollingTimer getInstance() {
        if (instance == null) {
            instance = new BackgroundPollingTimer();
        }

        return instance;
    }

    private void stopPolling() {
        if (timer == null) {
            return;
        }
        // A cancelled Timer cannot schedule again, which is why startPolling always builds a new
        // one.
        timer.cancel();
        timer.purge();
        LogUtil.log("bg_kvpush:" + "已停止轮询任务……");
    }

    public void startPolling() {
        stopPolling();

        timer = new Timer();

        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                sendPingIfSilent();

                boolean bg = !AppStateHelper.isAppInForeground(MyApplication.instance().getApplicationContext())
                        || AppStateHelper.isKeyguardLocked(MyApplication.instance().getApplicationContext());
                if (AppUtils.isEnabled()) {
                    LogUtil.log("bg_kvpush:" + "已启动后台轮询任务…… " + "bg:" + bg);
                }

                if (bg) {
                    if (AppUtils.isEnabled()) {
                        LogUtil.log("bg_kvpush:" + "发送后台轮询任务……");
                    }
                    Intent i = new Intent("com.elvalin.youandme.lib.base.net.apn.KVPushReceiver");
                    i.putExtra("front_polling", true);
                    MyApplication.instance().getApplicationContext().sendBroadcast(i);
                }

            }

        };

        // The first run starts with no delay, then repeats every 300000 ms after the start of the
        // previous run (fixed delay).
        timer.schedule(task, 0, 1000 * 60 * 5);
    }
}
