/*
 * A long-lived service that moves itself to the foreground when created and, on API 18 and later,
 * also starts CancelNoticeService. When destroyed, it cancels the NOTICE_ID notification on those
 * versions. It then starts itself again if FriendLocationManager still reports it as enabled.
 */
package com.elvalin.youandme.lib.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.elvalin.youandme.map.NotificationHelper;
import com.elvalin.youandme.util.FriendLocationManager;

/**
 * 常驻service
 */

public class DaemonService extends Service {

    private static final String TAG = "DaemonService";
    /**
     * Notification id that onDestroy cancels; it is public so other classes can use the same id.
     */
    public static final int NOTICE_ID = 100;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses every bind, so this service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Sticky, so the system may recreate it after killing it, passing a null intent, which is
        // ignored here.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationHelper.startForegroundNotification(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent(this, CancelNoticeService.class);
            startService(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same API 18 gate as in onCreate, so the cancel only runs where the helper service was
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mManager.cancel(NOTICE_ID);
        }

        //如果没有关闭，则重新启动
        if (FriendLocationManager.isEnabled()) {
            Intent intent = new Intent(getApplicationContext(), DaemonService.class);
            // A new start request from onDestroy brings the service back unless the feature was
            // turned off.
            startService(intent);
        }
    }
}
