package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of XmppManager's receiver for the action "com.elvalin.youandme.receiver.XMPPPushNetStateReceiver",
 * which XmppPingAlarmReceiver sends with the extra "state_xmpp_ping" when the XMPP link is due for
 * a ping. Subclasses override onReceive (and call super).
 */
public class XMPPPushNetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
