package com.elvalin.youandme.map;

import android.content.Intent;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.receiver.KVPushReceiver;

import org.robolectric.RuntimeEnvironment;

/** The map tests' own helpers: the push poll, a screen by its route. */
final class MapFlow {
    private MapFlow() {
    }

    /** The push poll the app runs on its timer (User/getKVPush). */
    static void pollPushes() {
        new KVPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    }

    /** Opens a route in ForwardActivity the way BaseFragment.startActivity rewrites it. */
    static ForwardActivity open(String route) {
        ForwardActivity a = AppHost.open(route, null);
        AppHost.pump(1000);
        return a;
    }
}
