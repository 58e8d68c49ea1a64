package com.elvalin.youandme.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.baidu.mobstat.StatService;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.bll.PushBLL;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.InviteDialogActivity;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.service.CancelNoticeService;
import com.elvalin.youandme.lib.service.DaemonService;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.service.PlayerMusicService;
import com.elvalin.youandme.lib.service.YMCoreService;
import com.elvalin.youandme.lib.util.BackgroundPollingTimer;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.PushChannel;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.receiver.MiPushMessageReceiver;
import com.elvalin.youandme.receiver.XGPushReceiver;
import com.elvalin.youandme.util.ads.SplashAdManager;
import com.elvalin.youandme.util.csj.activity.CSJKaiPingActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push, core services, network changes, the splash ad and statistics, as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private static int phones;

    private Application app;

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        // A member without a paid account, whatever an earlier test left in the preferences.
        AppPrefs.setUserTokenValid(0);
    }

    private static AppHost.Couple couple(boolean paired) {
        phones += 2;
        return AppHost.couple("1394000" + (2000 + phones), "1394000" + (2001 + phones), paired);
    }

    /** A field of the backend's record of an account (the server's own state). */
    private static Object account(String phone, String field) throws Exception {
        BackendServer b = AppHost.backend();
        Field st = BackendServer.class.getDeclaredField("state");
        st.setAccessible(true);
        Object state = st.get(b);
        Method byPhone = state.getClass().getDeclaredMethod("byPhone", String.class);
        byPhone.setAccessible(true);
        synchronized (state) {
            Object a = byPhone.invoke(state, phone);
            Field f = a.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(a);
        }
    }

    /** Launches the app signed in, after consent, and follows it to the home screen. */
    private Activity home() {
        MyApplication.instance().onInitAllSDK();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.idle(1500);
        Activity home = AppHost.follow(main);
        assertTrue(home instanceof FragmentDeveloper);
        return home;
    }

    private List<String> startedServices() {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            out.add(i.getComponent().getClassName());
        }
        return out;
    }

    @Test
    public void afterConsentTheHomeScreenUploadsThePushToken() throws Exception {
        AppHost.Couple c = couple(true);
        Field appId = MiPushClient.class.getDeclaredField("appId");
        appId.setAccessible(true);
        appId.set(null, null);
        home();
        assertEquals("YOUR_MIPUSH_APP_ID", MiPushClient.getAppId());
        AppHost.served("User/uploadtoken " + c.myId, 1);
        assertEquals(c.myId, account(c.myPhone, "pushToken"));
        assertEquals(7, account(c.myPhone, "tokenType"));
    }

    @Test
    public void aSignedOutDeviceUploadsTheTokenOnceTheUserIsKnown() throws Exception {
        AppHost.Couple c = couple(false);
        String id = c.myId;
        DefaultConfig.getInstance().getMe().setUserId(null);
        PushBLL.getInstance().register(PushChannel.current);
        AppHost.pump(2500);
        assertEquals(0, AppHost.served("User/uploadtoken " + id));
        DefaultConfig.getInstance().getMe().setUserId(id);
        AppHost.idle(2000);
        AppHost.served("User/uploadtoken " + id, 1);
        assertEquals(id, account(c.myPhone, "pushToken"));
    }

    @Test
    public void theHomeScreenStartsTheCoreServicesAndUploadsAFedPosition() throws Exception {
        AppHost.Couple c = couple(true);
        AMapLocationClient.feed(31.2304, 121.4737, 15f);
        home();
        // The map screen starts the foreground services about three seconds after it loads.
        AppHost.pump(4000);

        List<String> started = startedServices();
        for (Class<?> s : new Class<?>[]{YMCoreService.class, DaemonService.class, IMPushService.class}) {
            assertTrue(started.toString(), started.contains(s.getName()));
        }
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo alive = jobs.getPendingJob(1);
        assertNotNull(alive);
        assertEquals(15 * 60 * 1000L, alive.getIntervalMillis());
        assertNotNull(jobs.getPendingJob(2));

        AppHost.served("User/uploadlocation " + c.myId, 1);
        String friend = AppHost.post("User/getFriendInfo", "{\"memberEncode\":\"" + c.partnerId + "\"}");
        assertEquals(31.2304, JSON.parseObject(friend).getDoubleValue("latitude"), 1e-6);

        // The keep-alive service raises its notice and starts the service that takes it down again.
        Robolectric.buildService(DaemonService.class).create();
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(CancelNoticeService.class.getName(), cancel.getComponent().getClassName());
        CancelNoticeService cn = Robolectric.buildService(CancelNoticeService.class, cancel).create().startCommand(0, 1).get();
        AppHost.idle(2000);
        assertTrue(shadowOf(cn).isStoppedBySelf());
    }

    /** The silent-music keep-alive service stops listening to the screen once destroyed. */
    @Test
    public void theMusicServiceLetsGoOfTheScreenWhenDestroyed() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildService(PlayerMusicService.class).create().destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(registered.broadcastReceiver instanceof XGPushReceiver);
        }
    }

    @Test
    public void pollingFetchesAPushThePartnerCausedAndOpensItsScreen() {
        AppHost.Couple c = couple(false);
        AppHost.post("User/bindYou", "{\"memberEncode\":\"" + c.partnerId + "\",\"friendUserName\":\"" + c.myPhone + "\"}");
        MyApplication.instance().onInitAllSDK();
        AppHost.served("User/getKVPush " + c.myId, 1);
        AppHost.pump(500);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(InviteDialogActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static MiPushMessage push(String action, String uid) {
        MiPushMessage m = new MiPushMessage();
        m.setContent("{\"type\":\"json_push\",\"payload\":\"{\\\"action\\\":\\\"" + action + "\\\",\\\"uid\\\":\\\"" + uid
                + "\\\",\\\"appdata\\\":\\\"face\\\"}\"}");
        return m;
    }

    @Test
    public void aRepeatedPushIsDroppedAndOfflineNoticesAreThrottledPerAction() {
        couple(true);
        final List<String> got = new ArrayList<>();
        ApnInfoBuild.registerBroadCast(new ApnReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("apn_json"));
            }
        });
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        String uid = "u" + System.nanoTime();
        receiver.onReceivePassThroughMessage(app, push("apn_friend_info_change", uid));
        receiver.onReceivePassThroughMessage(app, push("apn_friend_info_change", uid));
        AppHost.idle(100);
        assertEquals(1, got.size());

        receiver.onNotificationMessageClicked(app, push("apn_tip_response_location", uid + "a"));
        receiver.onNotificationMessageClicked(app, push("apn_tip_response_location", uid + "b"));
        receiver.onNotificationMessageClicked(app, push("apn_friend_info_change", uid + "c"));
        AppHost.idle(100);
        assertEquals(got.toString(), 3, got.size());
        assertTrue(got.get(1).contains(uid + "a") && got.get(2).contains(uid + "c"));
    }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle(100);
    }

    @Test
    public void networkOffAndOnIsNoticedAndOnPollsForPushes() {
        AppHost.Couple c = couple(true);
        final List<Boolean> changes = new ArrayList<>();
        EventBroadcaster.getInstance().registerReceiver(new EventReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getBooleanExtra("network_enabled", true));
            }
        }, "network_changed");
        setForeground(true);
        MyApplication.instance().onInitAllSDK();
        AppHost.served("User/getKVPush " + c.myId, 1);
        AppHost.pump(300);
        int polls = AppHost.served("User/getKVPush " + c.myId);

        setNetwork(false);
        assertEquals(Collections.singletonList(false), changes);
        setNetwork(true);
        assertEquals(java.util.Arrays.asList(false, true), changes);
        AppHost.served("User/getKVPush " + c.myId, polls + 1);
    }

    private void setForeground(boolean front) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        p.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    private int backgroundPolls() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getBooleanExtra("front_polling", false)) {
                n++;
            }
        }
        return n;
    }

    /** The background poller asks for pushes at once when started, and only while the app is in the background. */
    @Test
    public void backgroundPollingAsksForPushesOnlyInTheBackground() {
        couple(true);
        PrivacyAgreementDialog.setPrivacyWelcomeShown(true);
        setForeground(true);
        BackgroundPollingTimer.getInstance().startPolling();
        AppHost.pump(500);
        assertEquals(0, backgroundPolls());

        setForeground(false);
        BackgroundPollingTimer.getInstance().startPolling();
        AppHost.pump(500);
        assertEquals(1, backgroundPolls());
    }

    @Test
    public void theSplashGetsTheStandInsNoAdAndTheAppGoesHome() {
        couple(true);
        AppPrefs.getInstance().putBoolean("csjSucced", true);
        try {
            assertTrue(SplashAdManager.getInstance().canShowSplash());
            home();
            // Asked for (so not again within the interval), answered "no ad": nothing is shown.
            assertFalse(SplashAdManager.getInstance().canShowSplash());
            assertFalse(SplashAdManager.getInstance().isSplashShown());
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertFalse(i.toString(), CSJKaiPingActivity.class.getName().equals(i.getComponent().getClassName()));
            }
            // The splash screen itself, opened with no ad, closes at once.
            assertTrue(AppHost.launch(CSJKaiPingActivity.class, null).isFinishing());
        } finally {
            AppPrefs.getInstance().putBoolean("csjSucced", false);
        }
    }

    /** Statistics start on the consent (the launch dialog's, as a later launch starts them); until then the app's events are not recorded. */
    @Test
    public void statisticsAndTheDeviceReportRunOnlyAfterConsent() throws Exception {
        AppHost.backend();
        Field started = StatService.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, false);
        DefaultConfig.getInstance().Clear();
        PrivacyAgreementDialog.setPrivacyAccepted(false);
        PrivacyAgreementDialog.setPrivacyWelcomeShown(false);
        int before = StatService.getEvents().size();
        AppHost.launch(MainActivity.class, null);
        assertEquals(before, StatService.getEvents().size());
        assertFalse(StatService.isStarted());

        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(1500);
        assertTrue(StatService.isStarted());
        assertEquals("official", StatService.getChannel());

        AppHost.Couple c = couple(false);
        int accepted = StatService.getEvents().size();
        AppHost.launch(MainActivity.class, null);
        assertTrue(StatService.getEvents().subList(accepted, StatService.getEvents().size()).contains("open_app|events|1|"));
        AppHost.served("event " + c.myId + " did_main_load", 1);
    }
}
