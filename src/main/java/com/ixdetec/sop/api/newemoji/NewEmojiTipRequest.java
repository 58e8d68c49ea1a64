/*
 * Sends a request to /checkpackage/new and turns the JSON body into an ApiResponse that carries a
 * NewEmojiTip. requestNewEmojiTip passes a NewEmojiTipCallback that calls back into parseResponse
 * and then isTipPresent here. The code and message are copied from the raw response, and the tip
 * is built from the body's data object.
 */
package com.ixdetec.sop.api.newemoji;

import com.ixdetec.sop.api.client.BaseRequest;
import com.ixdetec.sop.api.client.Callback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新表情包检查
 */
public class NewEmojiTipRequest extends BaseRequest {

    /**
     * 检查新表情包
     */
    public void requestNewEmojiTip(Callback<NewEmojiTip> callback) {
        request("/checkpackage/new", new NewEmojiTipCallback(this, callback));
    }

    /**
     * Returns true only when parsing produced a tip, which means the body had a non-null data
     * object.
     */
    Boolean isTipPresent(ApiResponse<NewEmojiTip> response) {
        NewEmojiTip tip = response.getData();

        if (tip == null) {
            return false;
        } else {
            return true;
        }
    }

    ApiResponse<NewEmojiTip> parseResponse(RawResponse rawResponse) throws JSONException {
        // 构造response
        ApiResponse<NewEmojiTip> response = new ApiResponse<>();
        response.setCode(rawResponse.getCode());
        response.setMessage(rawResponse.getMessage());
        // A body that is not a JSON object throws JSONException here, and the callback reports
        // that as a failure.
        JSONObject obj = new JSONObject(rawResponse.getBody());
        // put tip data
        NewEmojiTip tip = parseTip(obj.isNull("data") ? null : obj.getJSONObject("data"));
        response.setData(tip);
        return response;
    }

    private NewEmojiTip parseTip(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return null;
        NewEmojiTip tip = new NewEmojiTip();
        // Both keys must be present in data, otherwise getInt or getString throws JSONException
        // and no tip is returned.
        tip.setNewEmojiCount(jsonObject.getInt("newEmojiCount"));
        tip.setNewEmojiCountTimestamp(jsonObject.getString("newEmojiCountTimestamp"));
        return tip;
    }
    
}
