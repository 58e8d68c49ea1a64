package com.elvalin.youandme.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.elvalin.youandme.util.channel.AppUpdater;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * App housekeeping: the update check, the one-pixel keep-alive activity, and process lookup.
 */
public class AppHelper {

    private static AppHelper instance;

    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /** Checks the server for a newer version of the app. */
    public void update(Activity activity) {
        if (activity == null) {
            return;
        }
        AppUpdater.getInstance().checkUpdate(activity);
    }

    /**
     * Holds the one-pixel activity that keeps the process in the foreground while the screen is
     * off. A newly set activity replaces, and finishes, the one held before.
     */
    public static class ScreenManager {
        private static ScreenManager instance;
        private final Context context;
        private WeakReference<Activity> activityRef;

        private ScreenManager(Context context) {
            this.context = context.getApplicationContext();
        }

        public static synchronized ScreenManager getInstance(Context context) {
            if (instance == null) {
                instance = new ScreenManager(context);
            }
            return instance;
        }

        public void setActivity(Activity activity) {
            Activity old = activityRef == null ? null : activityRef.get();
            if (old != null && old != activity && !old.isFinishing()) {
                old.finish();
            }
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    public static class ProcessChecker {
        /** Whether a process with this name is running (only the app's own processes are visible). */
        public static boolean isProcessRunning(Context context, String processName) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
