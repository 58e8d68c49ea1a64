package com.elvalin.youandme.map;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.receiver.KVPushReceiver;

import org.robolectric.RuntimeEnvironment;

/** The map tests' own helpers: calls as another device, the push poll, a screen by its route. */
final class MapFlow {
    private MapFlow() {
    }

    /** A backend call as the given user's device; the answer as JSON. */
    static JSONObject as(String userId, String path, String json) {
        JSONObject in = JSON.parseObject(json);
        in.put("memberEncode", userId);
        return JSON.parseObject(AppHost.post(path, in.toJSONString()));
    }

    /** The push poll the app runs on its timer (User/getKVPush). */
    static void pollPushes() {
        new KVPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    }

    /** Opens a route in ForwardActivity the way BaseFragment.startActivity rewrites it. */
    static ForwardActivity open(String route) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class);
        in.putExtra("iy_action", MyApplication.getIntent(route).getDataString());
        ForwardActivity a = AppHost.launch(ForwardActivity.class, in);
        AppHost.pump(1000);
        return a;
    }
}
