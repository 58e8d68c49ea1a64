package com.elvalin.youandme.util;

import com.elvalin.youandme.first.base.entity.in.SendOperationParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.json.JSONObject;

/**
 * Sends an operation code to the partner through IM/sendOperation, which the server relays as
 * the push apn_send_operation. Codes of the shared film: 51 want, 52 refuse, 53 start, 55 ask
 * progress, 56 ask status, 57 status, 58 closed, 59 progress.
 */
public class OperationSender {
    private static OperationSender instance;

    public static synchronized OperationSender getInstance() {
        if (instance == null)
            instance = new OperationSender();
        return instance;
    }

    public void sendOperation(int opCode) {
        sendOperationWithPayload(opCode, null);
    }

    /** The same request; the partner reads this payload whole (OperationApnInfo.pv2), not by its fields. */
    public void sendOperationWithPv(int opCode, JSONObject payload) {
        sendOperationWithPayload(opCode, payload);
    }

    public void sendOperationWithPayload(int opCode, JSONObject payload) {
        SendOperationParams params = new SendOperationParams();
        params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        params.setOpCode(String.valueOf(opCode));
        params.setHasPayload(payload == null ? 0 : 1);
        if (payload != null)
            params.setPayload(payload);
        new ApiClient(true).request(params, BaseInfo.class, null, false, "IM/sendOperation", new RequestListener() {
            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
            }
        });
    }
}
