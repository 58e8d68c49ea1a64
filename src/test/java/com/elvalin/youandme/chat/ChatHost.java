package com.elvalin.youandme.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.PollingApn;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.elvalin.youandme.util.MessageDao;
import com.ixdetec.bqmmsdk.sdk.BQMM;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The chat tests' own helpers: a fresh process for the app's singletons, the chat tab, and the partner's device. */
final class ChatHost {
    private ChatHost() {
    }

    /**
     * Two paired accounts. The app's singletons that bind themselves to the application (the push
     * dispatcher, the poller, the message store) are started again, after AppHost.couple's new
     * process, for this test's application.
     */
    static AppHost.Couple couple(String me, String partner) {
        AppHost.Couple c = AppHost.couple(me, partner, true);
        PollingApn.getInstance();
        PushDispatcher.getInstance();
        MessageDao.getInstance();
        return c;
    }

    /** An emoji package held on the device (files/bqmm/<package>/<code>.png), as the emoji SDK is given it at sign-in. */
    static void emojiPackage(String code) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "bqmm/p1");
        dir.mkdirs();
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, code + ".png"))) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BQMM.getInstance().initConfig(app, "app", "secret");
    }

    static FragmentDeveloper home() {
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        home.setTabSelection(1);
        AppHost.pump(1500);
        return home;
    }

    static IMChatFragment chat(FragmentDeveloper home) {
        return (IMChatFragment) home.activiteFragment;
    }

    static List<ChatMsgEntity> rows(IMChatFragment chat) {
        List<ChatMsgEntity> rows = new ArrayList<ChatMsgEntity>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            rows.add((ChatMsgEntity) chat.chatAdapter.getItem(i));
        }
        return rows;
    }

    static ChatMsgEntity last(IMChatFragment chat) {
        List<ChatMsgEntity> rows = rows(chat);
        return rows.get(rows.size() - 1);
    }

    /** One poll of the queued pushes, as the poller's timer sends it. */
    static void poll() {
        ApnInfoBuild.sendKVPushNotify();
        AppHost.pump(1500);
    }

    /** A call from the partner's device. */
    static JSONObject partner(AppHost.Couple c, String path, String json) {
        return AppHost.as(c.partnerId, path, json);
    }

    /** The messages waiting for the partner (not marked delivered). */
    static JSONArray partnerInbox(AppHost.Couple c) {
        JSONArray out = new JSONArray();
        JSONArray list = partner(c, "IM/readmessage", "{\"noChanged\":1}").getJSONArray("messageList");
        for (int i = 0; i < list.size(); i++) {
            out.add(list.getJSONObject(i).getJSONObject("sjMessageInfo"));
        }
        return out;
    }

    /** The op codes the partner received as apn_send_operation pushes (drains the partner's queue). */
    static List<String> partnerOpCodes(AppHost.Couple c) {
        List<String> codes = new ArrayList<String>();
        JSONArray kv = partner(c, "User/getKVPush", "{}").getJSONArray("kvInfo");
        for (int i = 0; i < kv.size(); i++) {
            JSONObject push = JSON.parseObject(kv.getString(i));
            if ("apn_send_operation".equals(push.getString("action"))) {
                codes.add(push.getJSONObject("mydata").getString("code"));
            }
        }
        return codes;
    }

    /** The push that a partner's call put in its answer, as the partner's app relays it over XMPP. */
    static String relayed(JSONObject answer) {
        JSONObject wrap = new JSONObject();
        wrap.put("type", "apnPayload");
        wrap.put("payload", answer.getJSONArray("apnPayload").getJSONObject(0).toJSONString());
        return wrap.toJSONString();
    }

    /** The first activity started since the last call whose intent names the given text; the others are dropped. */
    static Intent started(String name) {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String names = next.getComponent() + " " + next.getDataString() + " " + next.getStringExtra("iy_action");
            if (names.contains(name)) {
                return next;
            }
        }
        return null;
    }

    /** Opens a route of the app (hkx4youandme://host, or the forward to it) in its host activity, as the system does. */
    static Activity route(Intent intent) {
        Intent forward = intent;
        if (intent.getComponent() == null) {
            forward = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class);
            forward.putExtra("iy_action", intent.getDataString());
        }
        Activity screen = AppHost.launch(ForwardActivity.class, forward);
        AppHost.pump(500);
        return screen;
    }

    /** The device's ringtone, which the incoming call screens play. */
    static void ringtone() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), info);
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        if (ring != null) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), info);
        }
    }
}
