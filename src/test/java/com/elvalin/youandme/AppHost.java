package com.elvalin.youandme;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalin.youandme.lib.base.net.apn.PollingApn;
import com.elvalin.youandme.lib.service.ServiceManager;
import com.elvalin.youandme.lib.util.BackgroundPollingTimer;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.location.LandMarkerManager;
import com.elvalin.youandme.lib.util.location.LandmarkMonitor;
import com.elvalin.youandme.lib.util.location.TigerLandMarkerJobManager;
import com.elvalin.youandme.receiver.MySensorHelper;
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.ScreenAndServiceManager;
import com.elvalin.youandme.util.ads.CsjAdManager;
import com.elvalin.youandme.util.ads.SplashAdManager;
import com.elvalin.youandme.util.roadpath.RoadPathDao;
import com.elvalin.youandme.util.roadpath.RoadPointUploader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, shared by the start class and the tests: starts the
 * replacement backend, points the app's own setting at it, launches activities the way the system
 * does, and reads what the screen shows.
 */
public final class AppHost {
    private static BackendServer backend;

    private AppHost() {
    }

    /**
     * Starts the backend once per JVM and sets AppPrefs backup_api_host to it; gives the device the
     * id and the permissions a phone's user would have granted.
     */
    public static BackendServer backend() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        AppPrefs.getInstance().putString("backup_api_host", backend.baseUrl());
        return backend;
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's static singletons: drops
     * those that hold the old Application, its receivers or once-per-process state (the push
     * dispatcher and poller, the event bus, throttle times, landmark states, upload queues, the
     * message store, the ad and service managers), as a new process would.
     */
    public static void newProcess() {
        for (Class<?> c : new Class<?>[]{PushDispatcher.class, PollingApn.class, MessageDao.class, EventBroadcaster.class,
                LocalBroadcastManager.class, RequestThrottler.class, LandmarkMonitor.class, LandMarkerManager.class,
                TigerLandMarkerJobManager.class, RoadPointUploader.class, RoadPathDao.class, MySensorHelper.class,
                ScreenAndServiceManager.class, SplashAdManager.class, CsjAdManager.class, ServiceManager.class,
                BackgroundPollingTimer.class}) {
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

    /** Two accounts on the backend; me is signed in on this device as a login leaves it. */
    public static final class Couple {
        public final String myPhone;
        public final String partnerPhone;
        public final String myId;
        public final String partnerId;

        Couple(String myPhone, String partnerPhone, String myId, String partnerId) {
            this.myPhone = myPhone;
            this.partnerPhone = partnerPhone;
            this.myId = myId;
            this.partnerId = partnerId;
        }
    }

    public static final String PASSWORD = "pw123456";

    /**
     * Registers both phones on the backend (its own User/reg), pairs them when asked, accepts the
     * privacy terms and leaves the device signed in as myPhone, in a new process.
     */
    public static Couple couple(String myPhone, String partnerPhone, boolean paired) {
        newProcess();
        BackendServer b = backend();
        post("User/reg", "{\"userName\":\"" + myPhone + "\",\"password\":\"" + PASSWORD + "\"}");
        post("User/reg", "{\"userName\":\"" + partnerPhone + "\",\"password\":\"" + PASSWORD + "\"}");
        if (paired) {
            b.pair(myPhone, partnerPhone);
        }
        Couple c = new Couple(myPhone, partnerPhone, b.userId(myPhone), b.userId(partnerPhone));
        PrivacyAgreementDialog.setPrivacyAccepted(true);
        DefaultConfig cfg = DefaultConfig.getInstance();
        cfg.getMe().setUserId(c.myId);
        cfg.getMe().setUserName(myPhone);
        LocationCache.putString("iy_me_group_values", "myUserId", c.myId, "caches");
        if (paired) {
            LocationCache.putString("iy_me_group_values", "friendUserId", c.partnerId, "caches");
            UserConfig friend = new UserConfig();
            friend.setUserId(c.partnerId);
            friend.setUserName(partnerPhone);
            friend.setPair(Boolean.TRUE);
            cfg.getFriends().setFriendInfo(friend);
            cfg.getFriends().setCurrentFriend(friend);
        }
        cfg.Store();
        return c;
    }

    /** A call to the backend as another device would make it: form field data with the JSON. */
    public static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the network threads run for about the given time. */
    public static void pump(long millis) {
        for (long t = 0; t < millis; t += 100) {
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Lets the main looper run what is due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible views below root, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
