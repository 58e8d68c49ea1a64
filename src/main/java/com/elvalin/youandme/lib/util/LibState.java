package com.elvalin.youandme.lib.util;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.receiver.NetConnectivityReceiver;

/**
 * The state the library keeps for the screens, brought up to date whenever a request is built
 * (BaseParams): whether the network is on (MyApplication.isNetWorkOn).
 */
public class LibState {

    public static void refresh() {
        MyApplication.isNetWorkOn = NetConnectivityReceiver.isEnabledNetwork();
    }
}
