/*
 * Handles each polling broadcast by first rescheduling the next poll and then checking
 * connectivity. When online, it either resets the location timer in road-path mode or uploads
 * default user info.
 */
package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvalin.youandme.bll.FriendLocationHelper;
import com.elvalin.youandme.lib.service.YMCoreService;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.roadpath.location.LocationTracker;

/**
 * 轮询周期性上传  Broadcast Receiver
 */
public class PollingLocationReceiver extends BroadcastReceiver {

    public static PollingLocationReceiver instancePollingLocation;

    public static PollingLocationReceiver getInstance() {
        if (instancePollingLocation == null) instancePollingLocation = new PollingLocationReceiver();
        return instancePollingLocation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //重启下一次轮询
        YMCoreService.restartPollingReceiver();
        // The next poll is already rescheduled before the network test, so polling keeps going
        // while offline.
        LogUtil.debug("once_upload_loc:重启下一次轮询");

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWifiConnected = false;
        boolean isMobileConnected = false;
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing NetworkInfo counts as connected; for example, with no mobile info and wifi
        // disconnected, isMobileConnected is true and the upload still runs.
        if (mobNetInfo != null) {
            isMobileConnected = mobNetInfo.isConnected();
        } else {
            isMobileConnected = true;
        }
        if (wifiNetInfo != null) {
            isWifiConnected = wifiNetInfo.isConnected();
        } else {
            isWifiConnected = true;
        }


        // The upload is skipped only when both infos exist and both report disconnected.
        if (!(isMobileConnected || isWifiConnected)) {
            LogUtil.info("youandme", "stop upload location ->off network");
        } else {
            LogUtil.info("youandme", "init upload location ->on network");
            // In road-path mode the location timer is reset; otherwise default user info is
            // uploaded directly.
            if (LocationTracker.isRoadPathEnabled())
                FriendLocationHelper.resetLocationTimer();
            else
                FriendLocationHelper.uploadUserExInfoDefault();
        }
    }
}
