package com.xiaomi.market.sdk;

import android.content.Context;

/**
 * Entry point of the self-update: start() starts an UpdateTask on its own thread.
 */
public class MarketUpdate {
    public static void start() {
        final Context context = SdkUtils.getContext();
        if (context == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new UpdateTask(context.getMainLooper()).run(context);
            }
        }, "market-update").start();
    }
}
