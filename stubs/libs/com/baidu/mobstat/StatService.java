// Stand-in for the Baidu Mobstat analytics SDK (com.baidu.mobstat.StatService): nothing is sent.
// Start, channel and events are kept in memory, readable through isStarted(), getChannel() and
// getEvents() (each event as "id|label|count|params"); consent is accepted and ignored.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatService {
    private static boolean started;
    private static String channel;
    private static final List<String> events = new ArrayList<String>();

    public static void setAuthorizedState(Context context, boolean state) {
    }

    public static synchronized void start(Context context) {
        started = true;
    }

    public static synchronized void setAppChannel(Context context, String appChannel, boolean save) {
        channel = appChannel;
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label, int count, Map<String, String> params) {
        events.add(eventId + "|" + label + "|" + count + "|" + (params == null ? "" : params.toString()));
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
