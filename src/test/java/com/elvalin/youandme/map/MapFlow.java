package com.elvalin.youandme.map;

import android.content.Intent;

import com.elvalin.youandme.receiver.KVPushReceiver;

import org.robolectric.RuntimeEnvironment;

/** The map tests' own helper: the push poll. */
final class MapFlow {
    private MapFlow() {
    }

    /** The push poll the app runs on its timer (User/getKVPush). */
    static void pollPushes() {
        new KVPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    }
}
