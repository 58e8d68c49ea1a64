/*
 * Broadcast receiver whose constructor and onReceive are both empty, so every broadcast delivered
 * to it is ignored.
 */
package com.elvalin.youandme.lib.base.cmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播 命令接收器
public class CommandReceiver extends BroadcastReceiver {
    public CommandReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
