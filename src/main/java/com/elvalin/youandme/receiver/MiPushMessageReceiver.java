package com.elvalin.youandme.receiver;

import android.content.Context;

import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the system push (MiPush, alias set by PushHelper): each message holds
 * {"type":"json_push","payload":"<json>"} and goes to PushDispatcher; a push opened from the
 * notification counts as an offline notice (throttled per action).
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        dispatch(message, false);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        dispatch(message, true);
    }

    private void dispatch(MiPushMessage message, boolean offline) {
        try {
            PushDispatcher.getInstance().handlePushPayload(new JSONObject(message.getContent()), offline);
        } catch (JSONException e) {
            LogUtil.error("youandme", "mipush: " + e);
        }
    }
}
