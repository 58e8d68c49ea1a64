/*
 * Callback that receives the network state types NetworkStateReceiver reports.
 */
package com.elvalin.youandme.receiver;

/**
 * 网络状态监听接口，用于把参数传递给调用者
 */
public interface NetworkStateListener {

    public void OnNetWorkStateChanged(NetworkStateReceiver.NetworkStateType stateType);

}
