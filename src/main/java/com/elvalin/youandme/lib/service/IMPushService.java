/*
 * A foreground service that holds the chat connections. The static helpers put an action and an
 * optional JSON string into an intent aimed at this service and start it through
 * MyApplication.startServiceNew. onStartCommand then handles the action: push JSON goes to
 * ImChatManager.sendMessage and logout goes to ImChatManager.logout. onCreate logs in both
 * ImChatManager and MimcManager and schedules XmppPingAlarmReceiver, and onDestroy starts the
 * service again.
 */
package com.elvalin.youandme.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.map.NotificationHelper;
import com.elvalin.youandme.receiver.XmppPingAlarmReceiver;
import com.elvalin.youandme.util.mimc.MimcManager;
import com.elvalin.youandme.util.chat.ImChatManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IMPushService extends Service {
    /**
     * Static time of the latest onCreate in month-day hour:minute:second form, overwritten on
     * every creation.
     */
    private static String time;

    public static void logout() {
        // Passes no body; the logout branch of onStartCommand never reads jsonBody.
        sendAction("event_im_logout", null);
    }

    /**
     * 根据xmpp Action来启动xmppService
     */
    public static void sendAction(String action, String json) {
        LogUtil.log("xmpp_IMPushService_sendAction");
        // The application context lets this run from any caller, whether or not it has an
        // Activity.
        Context context = MyApplication.instance().getApplicationContext();
        Intent intent = new Intent(MyApplication.instance().getApplicationContext(), IMPushService.class);
        intent.putExtra("jsonBody", json);
        intent.setAction(action);
        MyApplication.startServiceNew(context, intent);
    }

    public static void sendJsonObject(JSONObject jsonObject) {
        // The same JSON text goes two ways: the intent path reaches ImChatManager, and MimcManager
        // gets it directly.
        sendAction("event_im_push_json", jsonObject.toString());
        MimcManager.getInstance().sendCommand(jsonObject.toString());

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns a fresh binder with no methods, so clients can bind but get no API.
        return new IMPushBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("xmpp_IMPushService_onCreate");
        // Moves to the foreground before opening any connection.
        NotificationHelper.startForegroundNotification(this);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        time = format.format(new Date());
        //初始化xmpp的代码,连接服务器
        ImChatManager.getInstance().login();
        MimcManager.getInstance().login();
        // Schedules the periodic ping alarm once the logins have been started.
        XmppPingAlarmReceiver.schedule(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("xmpp_IMPushService_onDestroy");
        Intent sevice = new Intent(getApplicationContext(), IMPushService.class);
        // Asks for a restart as it is destroyed, so the connections come back unless the process
        // itself is gone.
        startService(sevice);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("xmpp_IMPushService_onStartCommand");
        // A sticky restart delivers a null intent; the service keeps running with nothing to do.
        if (intent == null) {
            return START_STICKY;
        }

        if (intent.getAction() == null) {
           return START_STICKY;
        }
        //监听通过xmpp的发送消息
        if (intent.getAction().equalsIgnoreCase("event_im_push_json")) {
            String jsonString = intent.getStringExtra("jsonBody");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                ImChatManager.getInstance().sendMessage(jsonObject);
            } catch (JSONException e) {
                // Malformed JSON is only printed and the message is dropped.
                e.printStackTrace();
            }
        } else if (intent.getAction().equalsIgnoreCase("event_im_logout")) {
           LogUtil.log("xmpp_收到xmpp注销请求");

            ImChatManager.getInstance().logout();
        }
        return START_STICKY;
    }

    public class IMPushBinder extends Binder {

    }
}
