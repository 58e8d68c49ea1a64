/*
 * Parameter object for sending an operation with an opCode to a friend, with an optional notifyMsg
 * and a JSONObject payload.
 */
package com.elvalin.youandme.first.base.entity.in;

import org.json.JSONObject;

public class SendOperationParams extends BaseParams {
    public String friendId;

    /**
     * hasPayload is stored independently of payload, and no code here keeps it in step with
     * whether payload is null.
     */
    public Integer hasPayload;

    public String notifyMsg;

    public String opCode;

    public JSONObject payload;

    public String getFriendId() {
        return friendId;
    }

    public Integer getHasPayload() {
        return hasPayload;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }

    public String getOpCode() {
        return opCode;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setHasPayload(Integer hasPayload) {
        this.hasPayload = hasPayload;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    /**
     * Stores the caller's JSONObject by reference, so later changes to that object show through
     * here.
     */
    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
