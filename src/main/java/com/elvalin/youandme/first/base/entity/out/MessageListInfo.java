/*
 * Wraps a list of messages and converts it into MessageInfo objects in toJSONList.
 */
package com.elvalin.youandme.first.base.entity.out;

import com.elvalin.youandme.lib.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于getMessageList的时候用的封装类
 */
public class MessageListInfo extends BaseInfo{

    private ArrayList<JSONObject> messageList;

    public ArrayList<JSONObject> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<JSONObject> messageList) {
        this.messageList = messageList;
    }

    /**
     * Each entry is cast to String and parsed, and its sjMessageInfo object is passed to
     * JsonHelper.fillFromJson. A parse failure or a missing key throws JSONException, which is
     * printed and the entry is skipped, so the result can be shorter. messageList must be set
     * first.
     */
    public ArrayList<MessageInfo> toJSONList() {
        ArrayList<MessageInfo> result = new ArrayList<>();
        for (Object obj : messageList) {
            try {
                result.add((MessageInfo) JsonHelper.fillFromJson(MessageInfo.class, new JSONObject((String)obj).getJSONObject("sjMessageInfo")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
