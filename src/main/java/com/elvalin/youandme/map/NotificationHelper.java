package com.elvalin.youandme.map;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.service.DaemonService;

/**
 * The app's notifications: the foreground notice of its background services, and message
 * notices (a tap opens the app).
 */
public class NotificationHelper {

    private static final String CHANNEL_SERVICE = "youandme_service";
    private static final String CHANNEL_MESSAGE = "youandme_message";
    private static final int MESSAGE_NOTICE_ID = 200;

    private static NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_SERVICE,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_MESSAGE,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return manager;
    }

    private static PendingIntent openAppIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Notification buildServiceNotice(Service service) {
        manager(service);
        return new NotificationCompat.Builder(service, CHANNEL_SERVICE)
                .setContentTitle(service.getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(openAppIntent(service))
                .setOngoing(true)
                .build();
    }

    /**
     * Puts the service in the foreground under DaemonService.NOTICE_ID, the id that
     * CancelNoticeService reuses to take the notice away again.
     */
    public static void startForegroundNotification(Service service) {
        service.startForeground(DaemonService.NOTICE_ID, buildServiceNotice(service));
    }

    /** Same foreground notice, for services that keep it visible. */
    public static void showForegroundNotification(Service service) {
        startForegroundNotification(service);
    }

    /** A message notice with the given text; sound plays the default notification sound. */
    public static void sendMessageNotification(String text, boolean sound) {
        new NotificationHelper().showNotification(MyApplication.instance().getApplicationContext(),
                text, sound, MESSAGE_NOTICE_ID, "message");
    }

    /** Posts (or replaces) the notice with this tag and id. */
    public void showNotification(Context context, String text, boolean sound, int id, String tag) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_MESSAGE)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(openAppIntent(context))
                .setAutoCancel(true);
        if (sound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager(context).notify(tag, id, builder.build());
    }
}
