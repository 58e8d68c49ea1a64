package com.lannolia.sdk.net;

import android.content.Context;

/**
 * Reports a usage event; "0" is "game centre opened".
 */
public class Statistics {

    public static void record(Context context, String eventCode) {
        Api.post(context, "api/statistics", Api.params("event", eventCode, "time", String.valueOf(System.currentTimeMillis())),
                Api.OBJECT, new Ignore());
    }
}
