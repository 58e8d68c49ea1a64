/*
 * Singleton that posts and removes one ongoing notification. Its constructor, run on first use of
 * INSTANCE, creates a "default" channel on Android O and newer. buildNotification makes a
 * notification that opens the given intent; notify2 shows it and cancel2 removes it, both under id
 * 10001. Every method reaches the context through MyApplication.instance(), which must be ready
 * before first use.
 */
package com.media.dlna.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.qq.e.R;

public enum NotificationHelper{


    INSTANCE;
    private NotificationManager notificationManager;

    NotificationHelper() {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = MyApplication.instance().getApplicationContext();
            NotificationChannel channel = new NotificationChannel("default", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public void cancel2() {
        getNotificationManager().cancel(10001);
    }

    public NotificationManager getNotificationManager() {
        Context context = MyApplication.instance().getApplicationContext();
        // The manager is looked up once and cached in the field for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public Notification buildNotification(Intent intent, String title, String content) {
        Context context = MyApplication.instance().getApplicationContext();
        // The PendingIntent starts the given intent as an activity when the notification is
        // tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.instance().getApplicationContext(), 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.instance().getApplicationContext(), context.getString(R.string.app_name))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.bytedance.gromore.R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true);

        return builder.build();
    }

    public void notify2(Notification notification) {
        getNotificationManager().notify(10001, notification);
    }
}
