package com.lannolia.sdk;

import android.content.Context;

import com.lannolia.sdk.net.Statistics;

/**
 * Usage sessions of the game centre: start() opens one and reports it as event "session".
 */
public class Analytics {
    private static Analytics instance;
    private final Context context;

    private Analytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public void start() {
        Statistics.record(context, "session");
    }
}
