/*
 * Holds a device udid with a list of push entries, and toJSONList turns each entry into a
 * JSONObject.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送封装类
 */
public class KVPushInfo extends BaseInfo{

    public String udid;
    public ArrayList<Object> kvInfo;

    public ArrayList<Object> getKvInfo() {
        return kvInfo;
    }

    public String getUdid() {
        return udid;
    }

    public void setKvInfo(ArrayList<Object> kvInfo) {
        this.kvInfo = kvInfo;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    /**
     * Casts each entry to String and parses it. An entry that is not valid JSON is printed and
     * skipped, so the result may be shorter than kvInfo. kvInfo has no default, so it must be set
     * first.
     */
    public ArrayList<JSONObject> toJSONList() {
        ArrayList<JSONObject> result = new ArrayList<>();
        for (Object obj : kvInfo) {
            try {
                result.add(new JSONObject((String)obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
