/*
 * Translates wifi-state and connectivity broadcasts into NetworkStateType values and passes each
 * to every registered NetworkStateListener. The listener list is static, so all instances share
 * it. That includes the new receiver initRegisterReceiver registers, so listeners added through
 * instance() still get its events. A wifi-state broadcast reports only enabled or disabled, and a
 * connectivity broadcast reports mobile connected or disconnected.
 */
package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static NetworkStateReceiver instanceNetworkStateReceiver;//网络状态类
    /**
     * Duplicates are allowed, and removeNetListener drops only the first matching entry.
     */
    private static ArrayList<NetworkStateListener> listenerList = new ArrayList<>();//监听器列表


    public NetworkStateReceiver() {
    }

    //单例
    public static NetworkStateReceiver instance() {
        if (instanceNetworkStateReceiver == null) {
            instanceNetworkStateReceiver = new NetworkStateReceiver();
        }
        return instanceNetworkStateReceiver;
    }


    //加入监听器
    public void addNetListener(NetworkStateListener listener) {
        listenerList.add(listener);
    }

    //允许注册的 动作
    public void initRegisterReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The object registered is a new NetworkStateReceiver, not this one; dispatch still
        // reaches the same listeners because listenerList is static.
        context.registerReceiver(new NetworkStateReceiver(), filter);

    }


    /**
     * 接受广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //判断网络连接状态，指向listenerList列表的每一个监听器
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {//wifi连接上与否
            // States other than DISABLED and ENABLED, and a missing extra read as 0, notify no
            // listener.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifistate) {
                case WifiManager.WIFI_STATE_DISABLED:
                    if (listenerList.size() > 0) {
                        for (NetworkStateListener listener : listenerList) {
                            listener.OnNetWorkStateChanged(NetworkStateType.wifi_disconnected);
                        }
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    //监听wifi的状态链接
                    if (listenerList.size() > 0) {
                        for (NetworkStateListener listener : listenerList) {
                            listener.OnNetWorkStateChanged(NetworkStateType.wifi_connected);
                        }
                    }
            }

        }

        // Checked independently of the wifi branch; NETWORK_STATE_CHANGED_ACTION is registered in
        // the filter but handled by neither branch.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            ConnectivityManager aManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 注意：一般手机都是3G与WiFi共同存在，应该分开取值
            NetworkInfo mobileInfo = aManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // With no mobile NetworkInfo the state is null, which is reported as
            // mobile_disconnected.
            State mobileState = mobileInfo == null ? null : mobileInfo.getState();
            if (mobileState == State.CONNECTED) {
                if (listenerList.size() > 0) {
                    for (NetworkStateListener listener : listenerList) {
                        listener.OnNetWorkStateChanged(NetworkStateType.mobile_connected);
                    }
                }
            } else {
                if (listenerList.size() > 0) {
                    for (NetworkStateListener listener : listenerList) {
                        listener.OnNetWorkStateChanged(NetworkStateType.mobile_disconnected);
                    }
                }
            }

        }
    }

    /**
     * 定义连接状态
     */
    public enum NetworkStateType {
        wifi_connected, wifi_disconnected, mobile_connected, mobile_disconnected

    }

    //删除监听器
    public void removeNetListener(NetworkStateListener listener) {
        listenerList.remove(listener);
    }




}
