package com.elvalin.youandme.lib.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.elvalin.youandme.map.NotificationHelper;

/**
 * Started by DaemonService once it is in the foreground: it takes the same foreground notice
 * (DaemonService.NOTICE_ID), then leaves the foreground and stops, so the notice goes away while
 * DaemonService keeps its foreground state.
 */
public class CancelNoticeService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper.startForegroundNotification(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(DaemonService.NOTICE_ID);
                stopSelf();
            }
        }, 1000);
        return START_NOT_STICKY;
    }
}
