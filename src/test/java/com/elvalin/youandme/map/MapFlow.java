package com.elvalin.youandme.map;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.location.LandMarkerManager;
import com.elvalin.youandme.lib.util.location.LandmarkMonitor;
import com.elvalin.youandme.lib.util.location.TigerLandMarkerJobManager;
import com.elvalin.youandme.receiver.KVPushReceiver;
import com.elvalin.youandme.receiver.MySensorHelper;
import com.elvalin.youandme.util.roadpath.RoadPathDao;
import com.elvalin.youandme.util.roadpath.RoadPointUploader;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;


/** The map tests' own helpers: calls as another device, the push poll, a screen by its route. */
final class MapFlow {
    private MapFlow() {
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's static singletons: drops
     * those that hold once-per-process state (throttle times, landmark states, upload queues) or
     * the old Application, as a new process would.
     */
    static void freshProcess() {
        for (Class<?> c : new Class<?>[]{RequestThrottler.class, LandmarkMonitor.class, LandMarkerManager.class,
                TigerLandMarkerJobManager.class, RoadPointUploader.class, RoadPathDao.class, EventBroadcaster.class,
                LocalBroadcastManager.class, MySensorHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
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
