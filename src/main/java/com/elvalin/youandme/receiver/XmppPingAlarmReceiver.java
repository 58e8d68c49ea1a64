package com.elvalin.youandme.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.elvalin.youandme.lib.util.LogUtil;

/**
 * The XMPP heartbeat alarm. schedule arms a one-shot alarm (action
 * "com.elvalin.youandme.receiver.XMPP_PING_ALARM", explicit component); when it fires, this
 * receiver holds a wake lock, asks XmppManager for a ping through the broadcast
 * "com.elvalin.youandme.receiver.XMPPPushNetStateReceiver" (extra "state_xmpp_ping" = true) and arms
 * the next alarm. XmppManager calls releaseWakeLock when the ping has an answer or failed.
 */
public class XmppPingAlarmReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.elvalin.youandme.receiver.XMPP_PING_ALARM";
    /** Below BackgroundPollingTimer's six minutes of allowed silence. */
    private static final long PING_INTERVAL = 4 * 60 * 1000L;
    private static PowerManager.WakeLock wakeLock;

    public static void schedule(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null)
            return;
        Intent intent = new Intent(ACTION);
        intent.setClassName(context.getPackageName(), XmppPingAlarmReceiver.class.getName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flags);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PING_INTERVAL, pi);
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        wakeLock = null;
    }

    private static synchronized void acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null || (wakeLock != null && wakeLock.isHeld()))
            return;
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "youandme:xmpp_ping");
        wakeLock.acquire(60 * 1000L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("xmpp_ping_alarm");
        acquireWakeLock(context);
        Intent ping = new Intent("com.elvalin.youandme.receiver.XMPPPushNetStateReceiver");
        ping.setPackage(context.getPackageName());
        ping.putExtra("state_xmpp_ping", true);
        context.sendBroadcast(ping);
        schedule(context);
    }
}
