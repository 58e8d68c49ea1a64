/*
 * Answers questions about app and device state for the rest of the app: whether the app is in
 * front, whether the lock screen is up, whether the screen is on, whether a service is running and
 * whether a network is connected. It also builds paths under the app's internal files directory.
 * The screenOn flag is only kept current after registerScreenReceiver has run. The wake lock is
 * created once and then reused on later calls. Until the privacy agreement is accepted and the
 * welcome has been shown, isAppInForeground reports true and isAppInRecentTasks reports false, so
 * neither queries the system.
 */
package com.elvalin.youandme.lib.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.map.MapUserIdHelper;

import java.io.File;
import java.util.List;

public class AppStateHelper {
    /**
     * Starts as true and changes only through screenReceiver, so before registration it assumes
     * the screen is on.
     */
    public static boolean screenOn = true;

    static {
        // The listener is created here but never kept or registered.
        new RequestListener<BaseInfo>() {
            @Override
            public void onSucc(BaseInfo v) {
                // Only a reason of -2 leads to handleLogout; any other value is ignored.
                if (v.reason == -2) {
                    AppStateHelper.handleLogout();
                }
            }

            @Override
            public void onFailed(Throwable err, String errMsg, ApiClient task) {
            }
        };
    }

    /**
     * SCREEN_ON and USER_PRESENT set the flag to true and SCREEN_OFF sets it to false; any other
     * action leaves it unchanged.
     */
    private static BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOn = true;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenOn = false;
            }
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                screenOn = true;
            }
        }
    };
    /**
     * Created lazily by acquireWakeLock and kept for the life of the process.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * The first call builds a partial wake lock with ON_AFTER_RELEASE and acquires it, and each
     * later call acquires the same lock again. If creation throws, the exception is printed and
     * the field stays null, so the next call tries again. Platform wake locks are
     * reference-counted by default, so every acquire needs its own release.
     */
    public static void acquireWakeLock() {
        if (wakeLock == null) {
            try {
                PowerManager mPowerManager = (PowerManager) MyApplication.instance()
                        .getApplicationContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = mPowerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
                        "myapp:PostLocationService");
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            wakeLock.acquire();
        }
    }

    public static void clearSession() {
        ApiClient.doNothing();
        BaseFragment.clearInstance();
    }

    /**
     * The current user is recorded before the config is cleared. The two tip flags are set after
     * Clear, so the clear does not reset them, and Store then persists the result before observers
     * are refreshed.
     */
    private static void handleLogout() {
        StatisticsReporter.reportEvent("event_logout");
        MapUserIdHelper.recordCurrentUser();
        DefaultConfig.getInstance().Clear();
        AppConfig app = DefaultConfig.getInstance().getApp();
        app.setAlreadyShownMapTip(true);
        app.setAlreadyShownWelcomeTip(true);
        DefaultConfig.getInstance().Store();
        MyApplication.getApplicationSubject().refresh();
    }

    /**
     * For version "2.1" this gives <files>/apk_upgrade/2.1.apk; the directory is created if
     * missing, and this throws if creation fails.
     */
    public static String getApkFilePath(Context context, String version) {
        String dir = getOrCreateDir(context, "apk_upgrade");

        return dir + "/" + version + ".apk";
    }

    /**
     * The name comes from the package name alone, for example com.example.app.apk; it is not
     * placed under any directory.
     */
    public static String getApkFileName() {
        Context context = MyApplication.instance().getApplicationContext();
        String packageName = context.getPackageName();
        return packageName + ".apk";
    }

    /**
     * mkdirs also creates any missing parent directories, and the absolute path is returned
     * whether or not the directory already existed.
     */
    public static String getOrCreateDir(Context context, String dir) {
        // 获取内部存储的files目录
        File filesDir = context.getFilesDir();

        // 文件夹的路径：/data/data/{包名}/files/{dir}
        File dirFile = new File(filesDir, dir);

        // 如果当前路径中对应的file文件夹不存在：
        if (!dirFile.exists()) {
            //则创建出来
            boolean flag = dirFile.mkdirs();
            if (!flag) {
                throw new RuntimeException("Failed to create directory: " + dirFile.getAbsolutePath());
            }
        }

        return dirFile.getAbsolutePath();
    }

    public static boolean isAppInForeground(Context context) {
        if (!PrivacyAgreementDialog.isPrivacyAccepted() || !PrivacyAgreementDialog.isPrivacyWelcomeShown()) {
            return true;
        }

        // From API 31 on, the method looks for this package's process at foreground importance,
        // and a null context gives false. Below 31, it compares the package of the top task's top
        // activity with the app's own package.
        if (Build.VERSION.SDK_INT >= 31) {
            boolean ret = false;
            if (context != null) {
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

                for (RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(context.getPackageName())
                            && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        ret = true;
                        break;
                    }
                }
            }

            return ret;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asking for only one task returns just the top task.
            List<RunningTaskInfo> list = am.getRunningTasks(1);
            if (list == null || list.isEmpty()) {
                return false;
            }
            ComponentName cn = list.get(0).topActivity;
            List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos == null) {
                return false;
            } else {
                MyApplication instance = MyApplication.instance();
                String packageName = instance.getPackageName();
                String name = cn.getPackageName();
                if (name == null) {
                    return false;
                } else {
                    return packageName.equals(name);
                }
            }
        }
    }

    /**
     * Returns true when less than 1000 ms has passed since the previous call, and records the time
     * on every call. The first call compares against 0 and returns false; calls made 900 ms apart
     * keep returning true.
     */
    public static boolean isRapidRepeat() {
        boolean rapidRepeat = false;
        long time = System.currentTimeMillis();
        if (time - lastCallTime < 1000) {
            rapidRepeat = true;
        }
        lastCallTime = time;
        return rapidRepeat;
    }

    /**
     * Shared by all callers of isRapidRepeat, across every thread.
     */
    private static long lastCallTime;

    /**
     * Applies the same two checks as isLockedOrBackground, but always against the application
     * context.
     */
    public final static boolean isAwayFromApp() {
        Context ctx = MyApplication.instance().getApplicationContext();
        if (!isAppInForeground(ctx)) {
            return true;
        }

        if (isKeyguardLocked(ctx)) {
            return true;
        }

        return false;
    }

    public static boolean isAppInRecentTasks(Context ctx) {
        if (!PrivacyAgreementDialog.isPrivacyAccepted() || !PrivacyAgreementDialog.isPrivacyWelcomeShown()) {
            return false;
        }

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 300 tasks and counts a task as a match if either its top activity or its
        // base activity belongs to this package.
        List<RunningTaskInfo> list = am.getRunningTasks(300);
        String packageName = MyApplication.instance().getPackageName();
        for (RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getPackageName().equals(packageName) ||
                    taskInfo.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLockedOrBackground(Context ctx) {
        if (!isAppInForeground(ctx)) {
            return true;
        }

        if (isKeyguardLocked(ctx)) {
            return true;
        }

        return false;
    }

    public static boolean isKeyguardLocked(Context ctx) {
        KeyguardManager keyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is shown or input is restricted.
        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        if (isLocked) {
            return true;
        }

        return false;
    }

    /**
     * If the query throws, the exception is printed and the method returns true, so a failure
     * counts as the screen being on.
     */
    public final static boolean isScreenOn(Context context) {
        try {
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for Integer.MAX_VALUE services requests every running service; each one is then
        // matched on its full class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (!(serviceList.size() > 0))
            return false;

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceClassName))
                return true;
        }
        return false;
    }

    /**
     * Only the mobile and Wi-Fi network types are checked, so a connection over any other
     * transport returns false.
     */
    public final static boolean isNetworkConnected() {
        Context context = MyApplication.instance().getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Either a non-null mobile or Wi-Fi info being connected returns true.
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            return true;
        }
        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Each action gets its own filter, and the same receiver is registered once per filter on the
     * application.
     */
    public static void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        MyApplication.instance().registerReceiver(screenReceiver, filter);

        filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        MyApplication.instance().registerReceiver(screenReceiver, filter);

        filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        MyApplication.instance().registerReceiver(screenReceiver, filter);
    }

}
