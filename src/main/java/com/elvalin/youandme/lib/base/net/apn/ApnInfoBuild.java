/*
 * Builds the JSON payloads for push notifications, turns incoming push JSON back into typed info
 * objects, and delivers them inside the app by broadcast. On the way out, buildApnPayload fills in
 * a random uid when none is given and wraps the dict from buildDictOfPayloadForAction in a
 * type/payload envelope. On the way in, buildFromKVPUSH drops any uid already seen in
 * lastUsedUidMap, picks a BaseApnInfo subclass by the action string, and stamps action, uid and
 * message on it. notify then broadcasts the result to ApnReceiver instances registered through
 * registerBroadCast. All state lives in static maps shared by every caller.
 */
package com.elvalin.youandme.lib.base.net.apn;

import android.content.Intent;
import android.content.IntentFilter;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.DiaryApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.GetIMReadedStatusApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.IntegerApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.MessageApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.NormalApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.OpenAppApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.OperationApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.RealLocationApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.RequestLocationApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.ResponseLocationApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.SlientApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.StringApnInfo;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.receiver.ApnReceiver;

import java.text.ParseException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApnInfoBuild {

    /**
     * Value written under "type" in the outer envelope built by buildApnPayload.
     */
    public static final String iy_apn_payload_key = "apnPayload";

    /**
     * Uids of pushes already parsed by buildFromKVPUSH; a key that is present means the push is
     * treated as a duplicate and skipped. Entries are only ever added in this class.
     */
    public static HashMap<String, Boolean> lastUsedUidMap = new HashMap<String, Boolean>();
    /**
     * Hash codes of receivers registered through registerBroadCast, so unregisterBroadCast only
     * calls unregisterReceiver for a receiver recorded here, and a second unregister does nothing.
     */
    public static HashMap<Integer, Boolean> registerReceiverMap = new HashMap<Integer, Boolean>();

    public static JSONObject buildApnPayload(String action, JSONObject data) {
        // Shortcut with no uid and no message: a random uid is generated and the message becomes
        // an empty string.
        return buildApnPayload(action, data,null,null);
    }
    /**
     * 构造APN通知播报的payload
     * @param action
     * @param data
     * @return
     */
    public static JSONObject buildApnPayload(String action, JSONObject data, String uid,String message) {
        // A null uid is replaced by the MD5 of a random UUID string, so each generated payload
        // gets its own uid for buildFromKVPUSH's duplicate check.
        if(uid == null)
        {
            uid = Md5Util.md5(UUID.randomUUID().toString());
        }
        JSONObject payload = buildDictOfPayloadForAction(action, uid,message,data);
        // Result shape: {"type": "apnPayload", "payload": {mydata, action, message, uid}}. A
        // JSONException is printed, and whatever was put so far is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",iy_apn_payload_key);
            jsonObject.put("payload",payload);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject buildDictOfPayloadForAction(String action,String uid,String message,JSONObject appData) {
        // A null message becomes "", so the "message" key is always written; with org.json, a null
        // appData instead makes put leave out the "mydata" key.
        if(message == null)
        {
            message = "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mydata",appData);
            jsonObject.put("action",action);
            jsonObject.put("message",message);
            jsonObject.put("uid",uid);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 解析推送过来的json，按action反序列化为具体的对象（如MessageApnInfo）
     * 已经处理过的uid返回null
     * @param jsonObject apn推送发过来的json对象
     */
    public static BaseApnInfo buildFromKVPUSH(JSONObject jsonObject) throws JSONException, ParseException {

        // A missing action or uid defaults to "", while a missing message stays null; an empty
        // action falls through to the final else branch.
        String action = "";
        if (jsonObject.has("action")) {
            action = jsonObject.getString("action");
        }

        // A push without a uid uses the key "" in lastUsedUidMap, so only the first uid-less push
        // is parsed and later ones return null.
        String uid = "";
        if(jsonObject.has("uid")) {
            uid = jsonObject.getString("uid");
        }

        String message = null;
        if(jsonObject.has("message")) {
            message = jsonObject.getString("message");
        }

        Boolean already_used_message = lastUsedUidMap.get(uid);

        if(already_used_message != null) //已经处理过的消息不用再处理
        {
            return null;
        }

        // The uid is marked before appdata is parsed, so if parsing below throws, a redelivery of
        // the same uid still returns null rather than being parsed again.
        lastUsedUidMap.put(uid,true);

        // Default value only; every branch below replaces it.
        BaseApnInfo apnInfo = new IntegerApnInfo();

        // Each action maps to one info type. Object-style appdata goes through
        // JsonHelper.fillFromJson; getJSONObject throws JSONException when "appdata" is missing or
        // not an object, and that exception propagates to the caller.
        if(action.equals("apn_message_new")) {
            //消息通知
            MessageApnInfo messageApnInfo = (MessageApnInfo)JsonHelper.fillFromJson(MessageApnInfo.class, jsonObject.getJSONObject("appdata"));
            apnInfo = messageApnInfo;
        }else if(action.equals("apn_response_input_status")) {
            //对方正在输入状态
            int isTyping = jsonObject.getInt("appdata");
            // The typing status arrives as a bare integer under appdata rather than as an object;
            // getInt throws if it is missing or not numeric.
            IntegerApnInfo integerApnInfo = new IntegerApnInfo();
            apnInfo = integerApnInfo;
            integerApnInfo.setAppdata(isTyping);
        }else if(action.equals("apn_request_location")) {
            RequestLocationApnInfo requestLocationApnInfo = (RequestLocationApnInfo)JsonHelper.fillFromJson(RequestLocationApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = requestLocationApnInfo;
        } else if (action.equals("apn_response_location")) {
            ResponseLocationApnInfo responseLocationApnInfo = (ResponseLocationApnInfo)JsonHelper.fillFromJson(ResponseLocationApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = responseLocationApnInfo;
        } else if(action.equals("apn_slient_mode")) {
            SlientApnInfo slientApnInfo = (SlientApnInfo)JsonHelper.fillFromJson(SlientApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = slientApnInfo;
        } else if (action.equals("apn_send_operation")) {
            OperationApnInfo operationApnInfo = (OperationApnInfo)JsonHelper.fillFromJson(OperationApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = operationApnInfo;
        } else if(action.equals("apn_diary_new") || action.equals("apn_diary_update")) {
            DiaryApnInfo diaryApnInfo = (DiaryApnInfo)JsonHelper.fillFromJson(DiaryApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = diaryApnInfo;
        } else if(action.equals("apn_open_app")) {
            OpenAppApnInfo openAppApnInfo = (OpenAppApnInfo)JsonHelper.fillFromJson(OpenAppApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = openAppApnInfo;
        } else if(action.equals("apn_message_status")) {
            GetIMReadedStatusApnInfo getIMReadedStatusApnInfo = (GetIMReadedStatusApnInfo)JsonHelper.fillFromJson(GetIMReadedStatusApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = getIMReadedStatusApnInfo;
        } else if(action.equals("invite_confirm")){
            // Invite actions carry no appdata to parse; only action, uid and message are set
            // below.
            NormalApnInfo normalApnInfo = new NormalApnInfo();
            apnInfo = normalApnInfo;
        } else if(action.equals("invite_succ")){
            NormalApnInfo normalApnInfo = new NormalApnInfo();
            apnInfo = normalApnInfo;
        }else if (action.equals("apn_tip_response_location")) {
            // This action and apn_friend_info_change carry appdata as a plain string, read with
            // getString.
            StringApnInfo stringApnInfo = new StringApnInfo();
            stringApnInfo.setAppdata(jsonObject.getString("appdata"));
            apnInfo = stringApnInfo;
        } else if(action.equals("apn_friend_info_change")){
            StringApnInfo stringApnInfo = new StringApnInfo();
            stringApnInfo.setAppdata(jsonObject.getString("appdata"));
            apnInfo = stringApnInfo;
        }else if(action.equals("apn_new_push")) {
            // 最新推送
            NormalApnInfo normalApnInfo = new NormalApnInfo();
            apnInfo = normalApnInfo;
        } else if(action.equals("apn_response_real_loc"))
        {
            RealLocationApnInfo realLocationApnInfo = (RealLocationApnInfo) JsonHelper.fillFromJson(RealLocationApnInfo.class,jsonObject.getJSONObject("appdata"));
            apnInfo = realLocationApnInfo;
        } else {//未处理的action
            // Unknown actions still yield a NormalApnInfo, so the caller gets a non-null result
            // carrying the raw action string.
            NormalApnInfo normalApnInfo = new NormalApnInfo();
            apnInfo = normalApnInfo;
        }


        // Guards against a branch yielding null from fillFromJson; the common fields are then
        // copied from the envelope.
        if(apnInfo != null)
        {
            apnInfo.setAction(action);
            apnInfo.setUid(uid);
            apnInfo.setMessage(message);
        }



        return apnInfo;
    }
    /**
     * Broadcasts the info when isValidMsg accepts it; isValidMsg returns true for every input, so
     * every call broadcasts.
     */
    public static void notify(final BaseApnInfo apnInfo) {

        if(isValidMsg(apnInfo))
        {
            sendBroadCast(apnInfo);
        }

    }

    private static boolean isValidMsg(BaseApnInfo apnInfo) {
        return true;
    }


    /**
     * Registers the receiver for the ApnReceiver action at the highest priority on the application
     * context, and records its hash code so unregisterBroadCast knows it was registered.
     */
    public static void registerBroadCast(ApnReceiver apnReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elvalin.youandme.lib.base.net.apn.ApnReceiver");
        intentFilter.setPriority(Integer.MAX_VALUE);
        MyApplication.instance().getApplicationContext().registerReceiver(apnReceiver,intentFilter);
        registerReceiverMap.put(apnReceiver.hashCode(),true);
    }


    /**
     * setPackage limits delivery to this app's own package. The info travels twice: as the "apn"
     * extra object and as its JSON string under "apn_json". Any exception, including one from
     * getJsonString, is printed and the broadcast is skipped.
     */
    private static void sendBroadCast(BaseApnInfo apnInfo) {
        try {
            Intent intent = new Intent("com.elvalin.youandme.lib.base.net.apn.ApnReceiver");
            intent.setPackage(MyApplication.instance().getApplicationContext().getPackageName());
            intent.putExtra("apn",apnInfo);
            intent.putExtra("apn_json",apnInfo.getJsonString());
            MyApplication.instance().getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the same KVPushReceiver action that PollingApn's timer sends, so a poll is triggered
     * at once instead of waiting for the next tick.
     */
    public static void sendKVPushNotify() {
        Intent intent = new Intent("com.elvalin.youandme.lib.base.net.apn.KVPushReceiver");
        intent.setPackage(MyApplication.instance().getApplicationContext().getPackageName());
        MyApplication.instance().getApplicationContext().sendBroadcast(intent);
    }


    /**
     * The record is removed before unregistering; a receiver not in registerReceiverMap is
     * ignored, so unregisterReceiver is never called for a receiver this class did not register.
     */
    public static void unregisterBroadCast(ApnReceiver apnReceiver) {
        if(registerReceiverMap.containsKey(apnReceiver.hashCode())) {
            registerReceiverMap.remove(apnReceiver.hashCode());
            MyApplication.instance().getApplicationContext().unregisterReceiver(apnReceiver);
        }
    }



}
