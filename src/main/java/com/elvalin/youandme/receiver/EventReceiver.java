package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the in-process event receivers that EventBroadcaster registers on the local broadcast
 * manager. Subclasses override onReceive (and call super).
 */
public class EventReceiver extends BroadcastReceiver {
    public EventReceiver() {
    }

    /** The event name the intent carries. */
    public String getAction(Intent intent) {
        return intent == null ? null : intent.getAction();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
