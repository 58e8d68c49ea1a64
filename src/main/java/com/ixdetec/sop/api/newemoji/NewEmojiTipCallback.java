/*
 * Turns a raw response into a typed result for the caller's Callback. onResponse hands parsing and
 * the data check back to the owning NewEmojiTipRequest, and it reports success only when a tip was
 * parsed. JSON errors, empty data and transport failures all end in callback.onFailure.
 */
package com.ixdetec.sop.api.newemoji;

import com.ixdetec.sop.api.client.Callback;
import com.ixdetec.sop.api.client.ResponseListener;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;

class NewEmojiTipCallback implements ResponseListener {

    final NewEmojiTipRequest outer;
    final Callback callback;

    NewEmojiTipCallback(NewEmojiTipRequest outer, Callback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onResponse(RawResponse rawResponse) {
        try {
            ApiResponse<NewEmojiTip> response = outer.parseResponse(rawResponse);
            if (outer.isTipPresent(response)) {
                // success
                callback.onSuccess(response);
            } else {
                // This is reached when the body's data field is null or absent, because
                // parseResponse then stores a null tip.
                callback.onFailure(new Exception("response is empty or not right"));
            }
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        callback.onFailure(throwable);
    }
}
