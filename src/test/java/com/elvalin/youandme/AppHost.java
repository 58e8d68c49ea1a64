package com.elvalin.youandme;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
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
import com.nirigo.mobile.view.passcode.PasscodeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, shared by the start class and the tests: starts the
 * replacement backend, points the app's own setting at it, launches activities the way the system
 * does, and reads what the screen shows.
 */
public final class AppHost {
    private static BackendServer backend;
    /** What the JVM printed since the backend started, the backend's log of each call it served among it. */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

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
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (LOG) {
                        LOG.write(b, off, len);
                    }
                }
            }, true));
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

    /** A backend call as the given user's device; the answer as JSON. */
    public static JSONObject as(String userId, String path, String json) {
        JSONObject in = JSON.parseObject(json);
        in.put("memberEncode", userId);
        return JSON.parseObject(post(path, in.toJSONString()));
    }

    /** How many times the backend has logged the line (its log of each call it served). */
    public static int served(String line) {
        synchronized (LOG) {
            return LOG.toString().split(Pattern.quote(line), -1).length - 1;
        }
    }

    /** Runs until the backend has served the call this many times in all. */
    public static void served(String line, int times) {
        until("backend served " + line + " " + times + "x", () -> served(line) >= times);
    }

    /** Runs the main looper and the network threads until the condition holds (at most 10 s). */
    public static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            pump(100);
        }
        fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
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

    /** Opens a route (first.id.*) in ForwardActivity the way BaseFragment.startActivity rewrites it, with the given extras. */
    public static ForwardActivity open(String route, Intent extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class);
        if (extras != null) {
            in.putExtras(extras);
        }
        in.putExtra("iy_action", MyApplication.getIntent(route).getDataString());
        return launch(ForwardActivity.class, in);
    }

    /** Opens a route and answers its fragment of the given type. */
    public static <T extends Fragment> T open(String route, Class<T> type) {
        return fragment(open(route, (Intent) null), type);
    }

    /** Opens a route and lets the screen's first requests answer (about a second). */
    public static ForwardActivity openScreen(String route, Intent extras) {
        ForwardActivity a = open(route, extras);
        pump(1000);
        return a;
    }

    public static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    public static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app asks for an activity of the given type (any activity may ask) and answers the request. */
    public static Intent started(Class<? extends Activity> type) {
        return started(type, null);
    }

    /** The same for a ForwardActivity route (null: any): the request whose iy_action names it. */
    public static Intent started(Class<? extends Activity> type, String route) {
        Intent[] found = new Intent[1];
        until(route != null ? route : type.getSimpleName(), () -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())
                        && (route == null || String.valueOf(next.getStringExtra("iy_action")).contains("://" + route + "?"))) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The host's fragment of the given type. */
    public static <T extends Fragment> T fragment(Activity host, Class<T> type) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + host);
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

    /** Taps the digits on the lock screens' passcode keypad (1-9 in the first three rows, 0 below them). */
    public static void keys(Activity screen, String digits) {
        PasscodeView pad = screen.findViewById(R.id.lock_passcode_list);
        for (char ch : digits.toCharArray()) {
            int p = ch == '0' ? 10 : ch - '1';
            pad.performItemClick(pad.getAdapter().getView(p, null, pad), p, p);
        }
        idle(500);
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
