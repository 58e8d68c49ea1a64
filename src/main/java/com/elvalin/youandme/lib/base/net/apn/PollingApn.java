/*
 * Drives periodic polling by broadcasting the KVPushReceiver action on a timer, as a lazily built
 * singleton bound to the application context. Construction registers the KVPushReceiver singleton
 * and starts a Timer that fires at once and then every ten minutes; stop cancels the timer and
 * unregisters the receiver. already_get_token guards the timer start so it is scheduled once per
 * instance. getValidApn and delayGetValidApn fetch a server timeout, retrying after an hour up to
 * five counted attempts.
 */
package com.elvalin.youandme.lib.base.net.apn;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.elvalin.youandme.first.base.entity.in.GetUserValidApnParams;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.DeviceIdManager;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.KVPushReceiver;
import com.elvalin.youandme.receiver.NetConnectivityReceiver;
import com.elvalin.youandme.util.ValidApnManager;

import java.util.Timer;
import java.util.TimerTask;

public class PollingApn implements Apn {

    /**
     * Retry budget for delayGetValidApn; try_count only grows on runs made in the foreground, with
     * the screen unlocked and a network available.
     */
    private final int try_count_limit = 5;
    private int try_count = 0;

    private static PollingApn instancePollingApn;

    private Context ctx;

    /**
     * KvpushTimeOut value from the server, stored when getValidApn succeeds with a positive value.
     */
    public static long interval_pooling_frontside;

    /**
     * Set the first time startBroadCast runs, which happens in the constructor; after that,
     * startBroadCast returns at once and getValidApn stops before making its request.
     */
    private boolean already_get_token = false;

    /**
     * Delay between retries in seconds: 3600, so postDelayed waits 3,600,000 ms, or one hour.
     */
    private static Integer interval_trying = 60 * 60; // 尝试间隔 秒

    PendingIntent pendingIntent;

    private Timer timer;


    /**
     * Creates the instance on first use with the application context; getInstanceWithNull returns
     * null until this has run once.
     */
    public static PollingApn getInstance() {

        if (instancePollingApn == null) {
            instancePollingApn = new PollingApn(MyApplication.instance().getApplicationContext());
        }
        return instancePollingApn;
    }

    public static PollingApn getInstanceWithNull() {
        return instancePollingApn;
    }

    /**
     * Registering before starting matters: the timer's first tick fires immediately, so the
     * receiver must already be listening for it.
     */
    public PollingApn(Context ctx) {
        this.ctx = ctx;
        registerBroadCast();
        startBroadCast();
    }

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elvalin.youandme.lib.base.net.apn.KVPushReceiver");
        intentFilter.setPriority(Integer.MAX_VALUE);
        ctx.registerReceiver(KVPushReceiver.getInstance(), intentFilter);
    }

    private void startBroadCast() {

        if(already_get_token) {
            return;
        }

        already_get_token = true;

        timer = new Timer();

        // A period of 10 * 60 * 1000 = 600,000 ms; schedule with a delay of 0 sends the first
        // broadcast at once, then one every ten minutes on the Timer's background thread.
        final long start_time = 10 * 60 * 1000; // 轮询间隔 毫秒

        // 循环发送KVPush广播
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Intent intent = new Intent(
                        "com.elvalin.youandme.lib.base.net.apn.KVPushReceiver");
                // Restricting the broadcast to this package keeps it from reaching other apps'
                // receivers.
                intent.setPackage(ctx.getPackageName());
                ctx.sendBroadcast(intent);
            }
        }, 0, start_time);

        Log.d("youandme","启动Polling... " + String.valueOf(start_time));

    }

    private void unregisterBroadCast() {
        ctx.unregisterReceiver(KVPushReceiver.getInstance());
    }

    /**
     * Called on each screen's resume and when the network comes back: once the user is logged in,
     * the push channel to the partner (IMPushService, XMPP and MIMC) runs beside this polling.
     */
    @Override
    public void start() {
        if (DefaultConfig.isLoginMe())
            MyApplication.startServiceNew(ctx, IMPushService.class);
    }

    public void pause() {

    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {

    }

    @Override
    public void stop() {

        // timer is set during construction, so it is non-null here. Because already_get_token
        // stays true, a stopped instance never restarts its timer, and a second stop makes
        // unregisterReceiver throw.
        timer.cancel();
        unregisterBroadCast();

    }


    @Override
    public void receive(Object object) {
    }






    /**
     * Schedules one retry of getValidApn after interval_trying seconds, until try_count reaches
     * try_count_limit. new Handler() binds to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    public void delayGetValidApn() {
        // 延迟获取

        if (try_count >= try_count_limit) {
            LogUtil.debug("youandme", "over! try apn error");
            return;
        }


        LogUtil.debug("youandme", String.format("try apn for %d times", try_count));

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // getValidApn runs first and may itself schedule the next retry; only afterwards
                // is this attempt counted.
                getValidApn(); // 获取Apn配置

                // Attempts made in the background, on the lock screen or without network are not
                // counted, so the five-attempt limit covers only retries that could reach the
                // server.
                if(!AppStateHelper.isAppInForeground(MyApplication.instance().getApplicationContext()) || AppStateHelper.isKeyguardLocked(MyApplication.instance().getApplicationContext()))
                {
                    LogUtil.debug("youandme","not count try_count");
                    return;
                }

                if(NetConnectivityReceiver.isEnabledNetwork()) {
                    try_count++;
                }

            }
        }, interval_trying * 1000);

    }

    /**
     * Each failed precondition (no member encode, app not in the foreground or screen locked, no
     * network) schedules a delayed retry instead of making the request; onFailed does the same.
     */
    public void getValidApn() {

        Log.d("轮询","准备获取轮询时间");
        Context context = MyApplication.instance().getApplicationContext();

        GetUserValidApnParams getUserValidApnParams = new GetUserValidApnParams();
        getUserValidApnParams.setDeviceId(DeviceIdManager.getInstance().getDeviceId(context));


        // A null context is only logged; the checks below still run.
        if (context == null) {
            LogUtil.debug("youandme", "invalid context");
        }

        if (getUserValidApnParams.getMemberEncode() == null) {
            delayGetValidApn();
            return;
        }

        if(!AppStateHelper.isAppInForeground(context) || AppStateHelper.isKeyguardLocked(context))
        {
            delayGetValidApn();
            return;
        }

        if(!NetConnectivityReceiver.isEnabledNetwork()) {
            delayGetValidApn();
            return;
        }

        // This check comes after the retry checks, so a run that passes them but finds the timer
        // already started returns without scheduling another retry.
        if (already_get_token) {
            LogUtil.debug("youandme", "already_get_token");
            return;
        }


        ValidApnManager.getInstance().requestApn(getUserValidApnParams, new ValidApnManager.ApnCallback() {
            @Override
            public void onSuccess(GetValidApn getValidApn) {

                // A missing timeout ends the attempt without a retry.
                if(getValidApn.getKvpushTimeOut() == null)
                {
                    LogUtil.debug("youandme","kvpush 超时间隔未设置");
                    return;
                }

                // Zero or negative timeouts are ignored; a positive one is stored and
                // startBroadCast is called, which returns at once if the timer is already running.
                if(getValidApn.getKvpushTimeOut().intValue() > 0) {

                    interval_pooling_frontside = getValidApn.getKvpushTimeOut().intValue();

                    LogUtil.info("youandme","kvpush 获取超时间隔成功");

                    startBroadCast(); // 开始Polling
                }
            }

            @Override
            public void onFailed() {

                delayGetValidApn();
            }
        });

    }
}
