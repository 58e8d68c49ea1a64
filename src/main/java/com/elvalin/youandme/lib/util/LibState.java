package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

/**
 * The state the library keeps for the screens, brought up to date whenever a request is built
 * (BaseParams): whether a network is connected (MyApplication.isNetWorkOn).
 */
public class LibState {

    public static void refresh() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        MyApplication.isNetWorkOn = info != null && info.isConnected();
    }
}
