/*
 * Reports connectivity by asking ConnectivityManager, via the application context, about the
 * mobile and wifi networks separately.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public class NetworkUtil
{
    /**
     * Whether the mobile or the wifi network is connected.
     */
    public static boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication
                .instance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // devices without a mobile or wifi radio return null here
        if ((mobNetInfo == null || !mobNetInfo.isConnected())
                && (wifiNetInfo == null || !wifiNetInfo.isConnected()))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

}
