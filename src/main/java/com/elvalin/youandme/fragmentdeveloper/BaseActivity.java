/*
 * Base activity that keeps a shared list and observer subject of live activities and applies an
 * immersive full-screen style with a transparent status bar. onCreate registers the activity and
 * its "unbind", "force_login" and APN receivers, and onDestroy unregisters them; finish and update
 * remove it from the subject. The "unbind" event starts a pairing check with the server, and
 * CheckPairNetHandle may then open an unbind dialog once for all activities. onStop records on a
 * worker thread whether the app is still in the foreground, and onRestart reads that flag to
 * decide whether to show the unlock screen. MyHandler passes messages to the subclass hook handle
 * through a weak reference.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.lock.UnLockActivity;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.UpdateListener2;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.util.StatusBarUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ObservableHost;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.PushMessageDao;
import com.keyboard.view.ResizeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements UpdateListener2 {

    /**
     * Public static and set nowhere in this class, so it is shared by all activities.
     */
    public static int lastPid = 0;

    private static final int UNLOCK = 99;
    private static final int REQUEST = 88;
    public BaseFragment mFragment;
    /**
     * Read in onCreate and onWindowFocusChanged, so a subclass must set it to false in a field
     * initializer or constructor to skip the full-screen handling.
     */
    protected boolean fullScreenStyle = true;

    public ApnReceiver apnReceiver = new ApnReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            BaseApnInfo baseApnInfo = (BaseApnInfo) intent.getExtras().get("apn");

            if (null == baseApnInfo) {
                return;
            }

            String action = baseApnInfo.getAction();

            if (action == null) {
                return;
            }
        }
    };

    /**
     * The weak reference keeps queued messages from holding a destroyed activity in memory.
     */
    public MyHandler handler = new MyHandler(new WeakReference<>(this));

    /**
     * Applies the same window flags as the FragmentActivity overload but leaves the status-bar
     * icon colour alone. Calls made with a BaseActivity argument resolve to the FragmentActivity
     * overload, because it is the more specific one.
     */
    public static void adjustFullScreenMode(Activity test) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            test.getWindow().getDecorView()
                    .setSystemUiVisibility(5890);
            Window window = test.getWindow();
            window.clearFlags(67108864);
            // The same flags are added and cleared again inside the API 21 branch, so the result
            // for 19 and for 21 and up differs only by the transparent status-bar colour.
            window.addFlags(-2147483648);
            if (currentapiVersion >= 21) {
                window.addFlags(-2147483648);
                window.clearFlags(67108864);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

        }
        if (currentapiVersion >= 21) {
            test.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    private static List getAllChildViewsByClass(View view, Class clazz) {// 递归收集 view 下所有类型为 clazz 的子控件
        List childs = new ArrayList();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Only exact class matches count, so subclasses of clazz are skipped, and the root
                // view itself is never tested. A match is added before its own children, giving
                // depth-first pre-order results.
                if (child.getClass().equals(clazz)) {
                    childs.add(child);
                }
                childs.addAll(getAllChildViewsByClass(child, clazz));
            }
        }
        return childs;
    }

    /**
     * Searches the whole window from the decor view, so views outside the content layout are
     * included too.
     */
    public static List getAllViewsByActivity(Activity activity, Class c) {
        List lists = null;
        View rootview = activity.getWindow().getDecorView();
        lists = getAllChildViewsByClass(rootview, c);
        return lists;
    }

    public void close() {
        MyApplication.getApplicationSubject().release();
    }

    @Override
    public void finish() {
        // Removed from the subject before super.finish so a later notification cannot call finish
        // on this activity again.
        MyApplication.getApplicationSubject().remove(this);
        super.finish();
        // Runs after super.finish so the closing transition uses these animations in place of the
        // default.
        overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        LogUtil.debug("onCreateForClassName:" + getClass().getName());

        MyApplication.instance().addActivity(this);
        // The title is set to the number of live activities once this one has been added.
        setTitle(MyApplication.activityList.size() + "");
        EventBroadcaster.getInstance().registerReceiver(receiver, "unbind");
        EventBroadcaster.getInstance().registerReceiver(quitReceiver, "force_login");
        // All three registrations here are undone in onDestroy.
        ApnInfoBuild.registerBroadCast(apnReceiver);
        MyApplication.getApplicationSubject().add(this);


        if (fullScreenStyle) {
            final BaseActivity myThis = this;
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The 200 ms delay lets the system bars settle before the mode is applied
                    // again. It is only reapplied on devices with a navigation bar.
                    handlerWindowVisible.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           boolean hasNavBar = ResizeLayout.hasNavBar(myThis);
                           if(hasNavBar){
                               adjustFullScreenMode(myThis);
                           }
                        }
                    }, 200);
                }
            });
        }

    }

    /**
     * Holds the latest "unbind" event, which CheckPairNetHandle reads when the pairing check
     * returns.
     */
    private Intent intent;
    private EventReceiver receiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserConfig userConfig = DefaultConfig.getInstance().getMe();

            if (null == userConfig) {
                return;
            }

            // Only a null id is rejected here, whereas quitReceiver also rejects an empty one.
            if (null == userConfig.getUserId()) {
                return;
            }

            BaseActivity.this.intent = intent;

            // The server reply goes to CheckPairNetHandle, which decides whether the unbind dialog
            // is shown.
            new ApiClient().request(new BaseParams(), BaseInfo.class, null, false, "User/checkPairWithMe", new CheckPairNetHandle());

        }
    };

    private EventReceiver quitReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserConfig userConfig = DefaultConfig.getInstance().getMe();

            if (null == userConfig) {
                return;
            }

            if (TextUtils.isEmpty(userConfig.getUserId())) {
                return;
            }


            // After one forced-login event, every live activity stops listening for further
            // "force_login" broadcasts.
            for (BaseActivity activity : MyApplication.activityList) {
                activity.unregisterQuitEvent();
            }

        }
    };

    public static class MyHandler extends Handler {
        private WeakReference<BaseActivity> reference;

        public MyHandler(WeakReference<BaseActivity> ref) {
            reference = ref;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity baseActivity = reference.get();
            // Once the activity has been collected, messages are dropped without reaching handle.
            if (baseActivity != null) {
                baseActivity.handle(msg);
            }
        }
    }

    /**
     * Empty hook that subclasses override to receive messages posted to handler.
     */
    public void handle(Message msg) {
    }

    /**
     * Tasks posted through postDelay run on this handler and are not cancelled in onDestroy.
     */
    public final Handler delayHandler = new Handler();

    private AlertDialog dialog;

    private AlertDialog quitDialog;

    private Handler handlerWindowVisible = new Handler();
    @Override
    protected void onDestroy() {
        // The activity is taken out of the shared list and subject before the receivers are
        // unregistered, so later broadcasts no longer reach it.
        MyApplication.activityList.remove(this);
        MyApplication.getApplicationSubject().remove(this);
        EventBroadcaster.getInstance().unregisterReceiver(receiver);
        EventBroadcaster.getInstance().unregisterReceiver(quitReceiver);

        ApnInfoBuild.unregisterBroadCast(apnReceiver);

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // A false value means the last onStop found the app in the background, so this restart
        // counts as a return to the app.
        boolean flag = sharedPreferences.getBoolean("isCurrentRunningForeground", false);
        if (!flag) {
            boolean lock = SharedPrefsHelper.getBoolean(getApplicationContext(), "lock", false);
            Intent intentLock = new Intent(getApplicationContext(), UnLockActivity.class);
            // The unlock screen opens with no animation only when the "lock" setting is on.
            if (lock) {
                intentLock.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentLock);
                this.overridePendingTransition(0, 0);
            }
            // The value written is always true, because this branch only runs while flag is false.
            SharedPrefsHelper.putBoolean2(getApplicationContext(), "isCurrentRunningForeground", !flag);
        }
    }

    @Override
    protected void onResume() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the stored push messages each time any activity resumes, off the main
                // thread.
                PushMessageDao.getInstance().clear();
            }
        }).start();

        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            new Thread() {
                public void run() {
                    // The foreground check runs on a worker thread. If onRestart reads the
                    // preference before this commit lands, it sees the previous value.
                    boolean flag = AppStateHelper.isAppInForeground(MyApplication.instance().getApplicationContext());
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this.getApplicationContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isCurrentRunningForeground", flag);
                    editor.commit();
                }
            }.start();

        } catch (Exception e) {
        }

    }

    public void unregisterQuitEvent() {
        EventBroadcaster.getInstance().unregisterReceiver(quitReceiver);
    }

    public void unregisterUnbindEvent() {
        EventBroadcaster.getInstance().unregisterReceiver(receiver);
    }

    @Override
    public void update(ObservableHost host) {
        // Called when the observed subject notifies its observers, so every registered activity
        // closes itself.
        finish();

        LogUtil.info("youandme", "ttest_finish_" + this.toString());
    }

    class CheckPairNetHandle extends RequestListener {
        @Override
        public void onSucc(BaseInfo info) {
            // Reason 5 together with an event code of "2" opens the unbind dialog. A code that is
            // not numeric makes Integer.valueOf throw.
            if (info.reason == 5 && null != intent) {
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("code");

                if (!TextUtils.isEmpty(code) && Integer.valueOf(code) == 2) {
                    startActivity(new Intent(BaseActivity.this, UnbindDialogActivity.class));
                    // Stops all activities listening for "unbind", so later events cannot open a
                    // second dialog.
                    for (BaseActivity activity : MyApplication.activityList) {
                        activity.unregisterUnbindEvent();
                    }
                }
            }

        }

        @Override
        public void onFailed(Throwable arg0, String arg1, ApiClient client) {
        }

    }

    public void postDelay(Runnable runnable, long delayMillis) {
        delayHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Besides the window flags, this sets dark status-bar icons unless the current fragment is a
     * LoveMainFragment. A null mFragment or a GDMapFragment also gets dark icons.
     */
    public static void adjustFullScreenMode(FragmentActivity activity) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(5890);
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            window.addFlags(-2147483648);
            if (currentapiVersion >= 21) {
                window.addFlags(-2147483648);
                window.clearFlags(67108864);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

        }
        if (currentapiVersion >= 21) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (BaseActivity.class.isInstance(activity)) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (null != baseActivity.mFragment && GDMapFragment.class.isInstance(baseActivity.mFragment)) {
                StatusBarUtil.setStatusBarDark(true, activity);
            }else if(null != baseActivity.mFragment && LoveMainFragment.class.isInstance(baseActivity.mFragment)){
                StatusBarUtil.setStatusBarDark(false, activity);
            }else{
                StatusBarUtil.setStatusBarDark(true, activity);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied on every focus gain, because dialogs and system overlays can reset the window's
        // UI flags.
        if (fullScreenStyle && hasFocus) {
            adjustFullScreenMode(this);
        }
    }
}
