package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PushDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the partner's JSON pushes that came over XMPP (ImChatManager broadcasts them with the
 * action "com.elvalin.youandme.impush.message_receiver" and the extra "message") or over MIMC
 * (MimcManager calls processMessage), and hands them to PushDispatcher.
 */
public class IMPushReceiver extends BroadcastReceiver {

    public static void processMessage(String message) {
        if (message == null)
            return;
        try {
            PushDispatcher.getInstance().handlePushPayload(new JSONObject(message), false);
        } catch (JSONException e) {
            LogUtil.error("youandme", "impush: " + e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.elvalin.youandme.impush.message_receiver".equals(intent.getAction()))
            processMessage(intent.getStringExtra("message"));
    }
}
