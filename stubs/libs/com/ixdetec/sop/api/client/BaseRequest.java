// Stand-in for the emoji vendor's open-API client (com.ixdetec.sop.api.client.BaseRequest). The
// vendor's server is not available, so requests are answered from what the emoji stand-in holds
// (BQMM's local emoji store): "/checkpackage/new" reports the packages that appeared since the last
// check. Any other path fails.
package com.ixdetec.sop.api.client;

import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.sop.api.models.RawResponse;

import org.json.JSONObject;

import java.io.FileNotFoundException;

public class BaseRequest {

    protected void request(String path, ResponseListener listener) {
        try {
            if ("/checkpackage/new".equals(path)) {
                long now = System.currentTimeMillis();
                int count = BQMM.getInstance().takeNewPackageCount();
                JSONObject data = new JSONObject();
                data.put("newEmojiCount", count);
                data.put("newEmojiCountTimestamp", String.valueOf(now));
                JSONObject body = new JSONObject();
                body.put("code", 0);
                body.put("message", "ok");
                body.put("data", data);
                listener.onResponse(new RawResponse(0, "ok", body.toString()));
            } else {
                listener.onFailure(new FileNotFoundException(path));
            }
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }
}
