/*
 * Schedules and cancels one broadcast alarm through the system AlarmManager. configure builds the
 * broadcast PendingIntent (request code 0, action limited to this package) and stores it, with the
 * AlarmManager, in static fields that every caller shares. startAlarm fires it now and
 * startAlarmDelayed fires it after the stored interval; both first configure a two-minute interval
 * if either static is still null. cancel rebuilds an equal PendingIntent when none is stored, so
 * an alarm set earlier can still be cancelled, since PendingIntent matching ignores extras.
 */
package com.elvalin.youandme.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public class AlarmManagerUtils {

    private Context context;

    public static PendingIntent alarmPendingIntent;

    public static AlarmManager alarmManager;

    //默认60秒钟
    private static long alarmIntervalMs = 60 * 1000;

    /**
     * Built lazily with double-checked locking; the context passed by the first caller is the one
     * kept, and later contexts are ignored.
     */
    private static AlarmManagerUtils instance;

    private AlarmManagerUtils(Context context) {
        this.context = context;
    }

    public static AlarmManagerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmManagerUtils.class) {
                if (instance == null) {
                    instance = new AlarmManagerUtils(context);
                }
            }
        }
        return instance;
    }

    public void cancel() {
        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;
        if (alarmPendingIntent==null)
        {
            Intent intent = new Intent("com.elvalin.youandme.util.AlarmManagerUtils");
            intent.setPackage(context.getPackageName());
            // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of creating a
            // second one, so the cancel below hits the alarm that configure armed.
            alarmPendingIntent = PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(alarmPendingIntent);
    }

    /**
     * 配置系统闹钟
     * @param intervalMs 毫秒
     */
    public void configure(long intervalMs) {
        // The interval is read only by startAlarmDelayed and by the pre-KitKat repeating branch of
        // startAlarm.
        alarmIntervalMs = intervalMs;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent("com.elvalin.youandme.util.AlarmManagerUtils");
        alarmIntent.setPackage(context.getPackageName());
        alarmIntent.putExtra("msg", "test_message");
        alarmPendingIntent = PendingIntent.getBroadcast(context,0,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint("NewApi")
    public void startAlarm() {
        if (alarmManager == null || alarmPendingIntent==null) {
            getInstance(MyApplication.instance().getApplicationContext()).cancel();
            configure(1000 * 60 * 2);
        }

        // Both exact calls set one-shot alarms, so the alarm must be armed again after each
        // firing; from API 23 setExactAndAllowWhileIdle still fires while the device is in Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), alarmPendingIntent);
        } else {
            // Below API 19 a repeating alarm is set instead, starting now and recurring every
            // alarmIntervalMs.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    alarmIntervalMs, alarmPendingIntent);
        }

    }
    @SuppressLint("NewApi")
    public void startAlarmDelayed() {
        if (alarmManager == null || alarmPendingIntent==null) {
            getInstance(MyApplication.instance().getApplicationContext()).cancel();
            configure(1000 * 60 * 2);
        }

        // There is no branch below API 19, so on those versions this method sets no alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis()+alarmIntervalMs, alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis()+alarmIntervalMs, alarmPendingIntent);
        }

    }
}
