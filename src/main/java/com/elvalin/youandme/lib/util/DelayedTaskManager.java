package com.elvalin.youandme.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Delayed tasks on the main thread, each posted with its key as the token, so that cancel(key)
 * drops the pending ones (for example "close_gd_location_request").
 */
public class DelayedTaskManager {
    private static DelayedTaskManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DelayedTaskManager getInstance() {
        if (instance == null)
            instance = new DelayedTaskManager();
        return instance;
    }

    /** Runs task after delayMillis unless cancel(key) comes first. */
    public void post(String key, Runnable task, long delayMillis) {
        handler.postAtTime(task, key, SystemClock.uptimeMillis() + delayMillis);
    }

    public void cancel(String key) {
        handler.removeCallbacksAndMessages(key);
    }
}
