/*
 * Reacts to connectivity broadcasts, but only while the app is in the foreground. With mobile or
 * wifi connected, it announces network_changed true, starts APN polling, broadcasts to the KV push
 * receiver, starts the push service and uploads default user info. Otherwise it announces
 * network_changed false. In both cases it then starts the polling and monitor service, and
 * isEnabledNetwork gives the same mobile-or-wifi test as a static check.
 */
package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;

import com.elvalin.youandme.bll.FriendLocationHelper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.PollingApn;
import com.elvalin.youandme.lib.service.ServiceManager;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LogUtil;

/**
 * 检测网络状态
 */
public class NetConnectivityReceiver extends BroadcastReceiver {

    public static boolean isEnabledNetwork() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing NetworkInfo counts as UNKNOWN, so the device counts as online only when mobile
        // or wifi reports CONNECTED.
        State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() : State.UNKNOWN;
        State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() : State.UNKNOWN;

        if (mobile != State.CONNECTED && wifi != State.CONNECTED) {
            LogUtil.info("youandme", "网络已断开");
            return false;
        }
        return true;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        /**
         * 若应用未在前台则不处理网络的改变
         */
        if (!AppStateHelper.isAppInForeground(context)) {
            return;
        }

        LogUtil.info("youandme", "recv connectvitity action:" + intent.getAction());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() : State.UNKNOWN;
        State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() : State.UNKNOWN;
        if (mobile == State.CONNECTED || wifi == State.CONNECTED) {

            Bundle bundleConnected = new Bundle();
            bundleConnected.putBoolean("network_enabled", true);
            EventBroadcaster.getInstance().sendWithExtras("network_changed", bundleConnected);


            // getInstanceWithNull may return null, in which case no polling is started.
            if (PollingApn.getInstanceWithNull() != null) {
                PollingApn.getInstanceWithNull().start();
            }

            // Sent as a plain broadcast, whose action is that class-name string, through the
            // application context.
            Intent kvIntent = new Intent("com.elvalin.youandme.lib.base.net.apn.KVPushReceiver");
            MyApplication.instance().getApplicationContext().sendBroadcast(kvIntent);

            ServiceManager.startBaiduPushService();
            LogUtil.info("youandme", "网络已连接");

            FriendLocationHelper.uploadUserExInfoDefault();
        } else {
            Bundle bundleDisconnected = new Bundle();
            bundleDisconnected.putBoolean("network_enabled", false);
            EventBroadcaster.getInstance().sendWithExtras("network_changed", bundleDisconnected);
        }

        LogUtil.info("youandme", "reboot youandme...");
        // Reached for both connected and disconnected states.
        ServiceManager.startPollingAndMonitorService();
    }

}
