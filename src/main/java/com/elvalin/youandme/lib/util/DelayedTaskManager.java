package com.elvalin.youandme.lib.util;

import android.os.Handler;
import android.os.Looper;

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

    public void cancel(String key) {
        handler.removeCallbacksAndMessages(key);
    }
}
