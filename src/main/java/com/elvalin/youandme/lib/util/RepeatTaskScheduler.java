package com.elvalin.youandme.lib.util;

import android.os.Handler;
import android.os.Looper;

import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.util.ValidApnManager;

/**
 * The tasks repeated while a screen is in front (started on each screen's resume, stopped on its
 * pause): the KV-push poll, every kvpushTimeOut seconds once the server's config
 * (User/getValidApnByVersionId) has given that interval.
 */
public class RepeatTaskScheduler {

    private static RepeatTaskScheduler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            ApnInfoBuild.sendKVPushNotify();
            schedule();
        }
    };

    public static synchronized RepeatTaskScheduler getInstance() {
        if (instance == null) {
            instance = new RepeatTaskScheduler();
        }
        return instance;
    }

    private void schedule() {
        GetValidApn apn = ValidApnManager.getInstance().getValidApn();
        if (apn != null && apn.getKvpushTimeOut() != null && apn.getKvpushTimeOut() > 0) {
            handler.postDelayed(pollTask, apn.getKvpushTimeOut() * 1000L);
        }
    }

    public void start() {
        stop();
        schedule();
    }

    public void stop() {
        handler.removeCallbacks(pollTask);
    }
}
