package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalin.youandme.bll.PushBLL;
import com.elvalin.youandme.first.base.entity.in.GetKVPushParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.KVPushInfo;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls the pushes queued for this user (User/getKVPush) when it receives the action
 * "com.elvalin.youandme.lib.base.net.apn.KVPushReceiver" (sent by PollingApn's timer, on network
 * changes and by the background poller), and hands each push to processApnInfo, which turns it
 * into a BaseApnInfo and broadcasts it to the ApnReceivers. Pushes that arrive by XMPP or MiPush
 * take the same processApnInfo path; a push whose uid was seen before is dropped.
 */
public class KVPushReceiver extends BroadcastReceiver {
    private static KVPushReceiver instance;

    public static synchronized KVPushReceiver getInstance() {
        if (instance == null)
            instance = new KVPushReceiver();
        return instance;
    }

    public static void processApnInfo(JSONObject push) throws JSONException, ParseException {
        BaseApnInfo info = ApnInfoBuild.buildFromKVPUSH(push);
        if (info != null)
            ApnInfoBuild.notify(info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DefaultConfig.isLoginMe())
            return;
        new ApiClient().request(new GetKVPushParams(), KVPushInfo.class, null, false, "User/getKVPush", new RequestListener() {
            @Override
            public void onSucc(BaseInfo info) {
                KVPushInfo kv = (KVPushInfo) info;
                if (kv.reason == null || kv.reason != 1 || kv.getKvInfo() == null)
                    return;
                for (JSONObject push : kv.toJSONList()) {
                    try {
                        PushBLL.copyMyDataToAppData(push);
                        processApnInfo(push);
                    } catch (JSONException | ParseException e) {
                        LogUtil.error("youandme", "kvpush: " + e);
                    }
                }
            }
        });
    }
}
