package com.elvalin.youandme.fragmentdeveloper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;

import com.elvalin.youandme.lib.base.net.apn.PollingApn;
import com.elvalin.youandme.lib.service.LoveDateNotifyService;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.BackgroundPollingTimer;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.PushHelper;
import com.elvalin.youandme.lib.util.RefreshableTask;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.receiver.NetConnectivityReceiver;
import com.elvalin.youandme.receiver.NetworkStateReceiver;
import com.elvalin.youandme.receiver.XmppPingAlarmReceiver;
import com.elvalin.youandme.util.CrashHandler;
import com.elvalin.youandme.util.LocationService;
import com.elvalin.youandme.util.ScreenAndServiceManager;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.ads.CsjAdManager;
import com.elvalin.youandme.view.UserAnnotationViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application the manifest names. It extends DevApplication, whose onCreate sets the router's
 * instance, and holds the app-wide state and start-up work that the screens and services call.
 */
public class MyApplication extends DevApplication {
    private static MyApplication instance;
    public static List<BaseActivity> activityList = new ArrayList<BaseActivity>();
    private static final ActivitySubject applicationSubject = new ActivitySubject();

    // Session flags, written and read by the screens.
    public static boolean showToast;
    public static boolean quitOnce;
    public static boolean showUnbindDialog;
    public static boolean alreadyShowUpdate;
    public static boolean isNetWorkOn = true;

    public boolean bRunningLocationMonitor;
    public LocationService mBDLocationClientForMap;
    public LocationService mBDLocationClient;

    /**
     * Every live BaseActivity registers here; refresh and release tell them all to finish, which
     * closes the whole UI (logout, forced logout).
     */
    public static class ActivitySubject extends RefreshableTask {
        public void add(BaseActivity activity) {
            addObserver(activity);
        }

        public void remove(BaseActivity activity) {
            removeObserver(activity);
        }

        public void release() {
            notifyObservers();
        }
    }

    public static MyApplication instance() {
        return instance;
    }

    public static ActivitySubject getApplicationSubject() {
        return applicationSubject;
    }

    /** The route intent for a host such as first.id.welcome: hkx4youandme://host?selection= */
    public static Intent getIntent(String routeId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PRIMARY_SCHEME + "://" + routeId + "?selection="));
    }

    public static void startServiceNew(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startServiceNew(Context context, Class<?> service) {
        startServiceNew(context, new Intent(context, service));
    }

    /** Deletes the cached road-path snapshots: all of them, or only those older than a day. */
    public static void clearRoadPathSnap(boolean all) {
        CacheManager.CacheStorage storage = CacheManager.getInstance().storages.get("roadpath");
        if (all) {
            storage.delete("roadpath");
        } else {
            storage.delete("roadpath", System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        }
    }

    /** Keeps the chat link alive: schedules the next XMPP ping. */
    public static void sendXmppReping() {
        XmppPingAlarmReceiver.schedule(instance.getApplicationContext());
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        CrashHandler.getInstance().init(this);
        AppStateHelper.registerScreenReceiver();
        NetworkStateReceiver.instance().initRegisterReceiver(this);
        registerReceiver(new NetConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(new CsjAdManager.ForegroundAds());
        mBDLocationClientForMap = new LocationService(this);
        mBDLocationClient = new LocationService(this);
        if (PrivacyAgreementDialog.isPrivacyAccepted()) {
            onInitAllSDK();
        }
    }

    public void addActivity(BaseActivity activity) {
        activityList.add(activity);
    }

    /** Starts what may only run once the user accepted the privacy terms. */
    public void onInitAllSDK() {
        StatisticsReporter.initStatistics(this);
        PushHelper.initPush(this);
        CsjAdManager.getInstance().init(this, null);
        PollingApn.getInstance();
        BackgroundPollingTimer.getInstance().startPolling();
        try {
            startService(new Intent(this, LoveDateNotifyService.class));
        } catch (IllegalStateException e) {
            // API 26+ refuses a background service while the process starts in the background
            // (push, alarm, sticky service); the reminders then start with the next process.
            e.printStackTrace();
        }
    }

    /** Fetches the server's view of this account again (after logout, or a new login). */
    public void initGetUserValid() {
        ValidApnManager.refreshValidApn(this);
    }

    public void startAllForegroundService() {
        ScreenAndServiceManager.getInstance().setServicesEnabled(true);
    }

    /** Shows the partner's online-state bubble over the map. */
    public void checkAndShowUserTopPopView(int reason) {
        UserAnnotationViewHelper.instance().topPopViewShow(true);
    }

    /** Hides the partner's online-state bubble over the map. */
    public void checkAndHideUserTopPopView(boolean animated) {
        UserAnnotationViewHelper.instance().topPopViewShow(false);
    }
}
