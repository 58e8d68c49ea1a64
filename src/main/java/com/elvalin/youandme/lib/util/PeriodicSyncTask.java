package com.elvalin.youandme.lib.util;

import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;

/**
 * Fetches the pushes queued for this user now, instead of waiting for the next polling round
 * (the same KV-push poll that PollingApn and BackgroundPollingTimer trigger).
 */
public class PeriodicSyncTask {

    private static PeriodicSyncTask instance;

    public static PeriodicSyncTask getInstance() {
        if (instance == null) {
            instance = new PeriodicSyncTask();
        }
        return instance;
    }

    public void sync() {
        ApnInfoBuild.sendKVPushNotify();
    }
}
