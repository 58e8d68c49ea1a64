/*
 * Shows one fragment at a time, picked by a link-style URL carried in an intent. processIntent
 * chooses either a default route from MyApplication or the incoming intent. doForward turns the
 * URL host into a fragment class name through DevApplication, creates that fragment by reflection
 * and adds it to R.id.root. Fields for three specific fragment types are set during forwarding,
 * and onActivityResult and onKeyDown read them to route results and back presses. A static share
 * intent decides whether onNewIntent forwards again, and an "over" event from EventBroadcaster
 * finishes the activity.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvalin.youandme.fragment.FragmentHelper;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.lover.LoverDiaryUpdateFragment;
import com.elvalin.youandme.fragment.lover.LoverPhotoFragment;
import com.elvalin.youandme.fragment.setting.SettingSetFragment;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.KeyboardLayoutFixer;
import com.elvalin.youandme.util.StatusBarUtil;
import com.elvalin.youandme.util.PushMessageDao;
import com.kwad.sdk.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ForwardActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Static, so it is shared by every instance; onNewIntent only checks it for null and does not
     * read its contents.
     */
    private static Intent intentShare;
    private boolean isDefaultFragment = false;
    /**
     * Each of these holds the latest fragment of its type created by doForward, and stays null
     * until one is forwarded.
     */
    private LoverDiaryUpdateFragment loverDiaryUpdateFragment;
    private SettingSetFragment settingSetFragment;
    private LoverPhotoFragment loverPhotoFragment;
    FrameLayout rootView;
    boolean iscurrentrunning = false;
    public View status_bar;


    public static Intent getIntentShare() {
        return intentShare;
    }


    /**
     * 设置状态栏背景和透明度
     */
    private void initStatusBar() {
        status_bar = findViewById(R.id.status_bar);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KeyboardLayoutFixer.attach(this);
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);

            // The cast requires the status bar view to sit inside a LinearLayout; its height is
            // set to the system status bar height so content starts below the translucent bar.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
            status_bar.setLayoutParams(layoutParams);
        } else {
            // Below KitKat the status bar is not made translucent, so the placeholder is removed
            // instead of sized.
            status_bar.setVisibility(View.GONE);
        }

    }


    public static void setIntentShare(Intent intentShare) {
        ForwardActivity.intentShare = intentShare;
    }

    /**
     * The target comes from the "iy_action" extra, not from the intent data; the copied extras
     * become the new fragment's arguments.
     */
    protected void doForward(Intent intent) {
        final String action = intent.getAction();
        final Uri data = intent.getData();
        final Intent fwdIntent = new Intent(action, data);
        if (intent.getExtras() != null) {
            fwdIntent.putExtras(intent.getExtras());
        }
        String action_string = intent.getStringExtra("iy_action");
        try {
            action_string = action_string.replace("hkx4youandme://", "http://");
            URL appURL = new URL(action_string);
            String appPackeg = getApplication().getPackageName();
            String fragmentHost = appURL.getHost();
            DevApplication application = DevApplication.instance();
            String fragmentName = application.getFragmentByHost(fragmentHost);
            // For example, with package "com.elvalin.youandme" and a mapped name "fragment.Foo",
            // the class loaded is "com.elvalin.youandme.fragment.Foo".
            String calssName = appPackeg + "." + fragmentName;
            Class<?> cls = this.getClassLoader().loadClass(calssName);
            // newInstance needs an accessible no-argument constructor; otherwise one of the caught
            // exceptions is thrown and no fragment is added.
            Fragment fragment = (Fragment) cls.newInstance();
            fragment.setArguments(fwdIntent.getExtras());
            if (fragment instanceof LoverDiaryUpdateFragment) {
                loverDiaryUpdateFragment = (LoverDiaryUpdateFragment) fragment;
            } else if (fragment instanceof LoverPhotoFragment) {
                loverPhotoFragment = (LoverPhotoFragment) fragment;
            } else if (fragment instanceof SettingSetFragment) {
                settingSetFragment = (SettingSetFragment) fragment;
            }

            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();

            // No back stack entry is added here, unlike doForwardNew, so the back key does not pop
            // this fragment.
            transaction.add(R.id.root, fragment);
            isDefaultFragment = false;
            transaction.show(fragment);
            // Commits even after the state has been saved; the transaction may then be missing if
            // the activity is restored.
            transaction.commitAllowingStateLoss();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolves the class from the intent's data string through getClassNameByIntent, then adds the
     * fragment over android.R.id.primary with slide animations and a back stack entry, so a back
     * press pops it.
     */
    public void doForwardNew(Intent intent) {
        String className = getClassNameByIntent(intent);
        try {
            Class<?> cls = this.getClassLoader().loadClass(className);
            Fragment fragment = (Fragment) cls.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            transaction.add(android.R.id.primary, fragment);
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the intent has no extras; otherwise builds the class name from the
     * intent's data string using the same host lookup as doForward.
     */
    public String getClassNameByIntent(Intent intent) {
        final String action = intent.getAction();
        final Uri data = intent.getData();
        final Intent fwdIntent = new Intent(action, data);
        if (intent.getExtras() == null)
            return null;
        if (intent.getExtras() != null) {

            fwdIntent.putExtras(intent.getExtras());
        }
        String action_stringData = intent.getDataString();
        action_stringData = action_stringData.replace("hkx4youandme://", "http://");

        URL appURL = null;

        try {
            appURL = new URL(action_stringData);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        String appPackeg = getApplication().getPackageName();
        String fragmentHost = appURL.getHost();
        DevApplication application = DevApplication.instance();
        String fragmentName = application.getFragmentByHost(fragmentHost);
        String calssName = appPackeg + "." + fragmentName;
        return calssName;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(data + "------------");
        if (data != null) {
            String result = data.getStringExtra("game_share");
            String dataNick = data.getStringExtra("taobao");
            System.out.println(dataNick + "--------------");
            if (!TextUtils.isEmpty(result)) {
                setResult(resultCode, data);
                finish();
                return;
            }
            if (!TextUtils.isEmpty(dataNick)) {
                // Requires that doForward created a SettingSetFragment in this activity, since the
                // field is only set there.
                settingSetFragment.handleNickResult(requestCode, resultCode, data);
                return;
            }

            // 删除照片页
            ArrayList<String> deList = data.getStringArrayListExtra("deleteList");
            // A missing or empty list is ignored, so the photo fragment is not refreshed.
            if (deList != null && deList.size() != 0) {
                loverPhotoFragment.refreshList(deList);
            }
        }

        // Request code 1 passes the result back and finishes the activity, even when data is null.
        if (requestCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.print("onCreateForClassName:" + getClass().getName());
        // When recreated from saved state the activity finishes at once rather than rebuilding its
        // fragments, and it returns before the layout is set or the receiver is registered.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Push messages are cleared on a background thread, so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushMessageDao.getInstance().clear();
            }
        }).start();

        // Paired with the unregister in onDestroy.
        EventBroadcaster.getInstance().registerReceiver(quitReceiver, "over");
        setContentView(R.layout.activity_forward);
        initStatusBar();
        processIntent(getIntent());
    }


    /**
     * Any "over" event finishes this activity.
     */
    private EventReceiver quitReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(" forward over");
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().unregisterReceiver(quitReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.log("youandme", "ttest_onDetachedFromWindow_forwardActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // FragmentHelper decides first; then a diary fragment, if present, is always told to
            // finish with a result, and only when there is none does the photo fragment's answer
            // replace the decision.
            boolean isBack = FragmentHelper.getInstance().pressKeyBack(this, keyCode, event);
            if (loverDiaryUpdateFragment != null) {
                loverDiaryUpdateFragment.finishWithResult();
            } else if (loverPhotoFragment != null) {
                isBack = loverPhotoFragment.handleBackPressed();
            }
            if (isBack) {
                // A back stack entry comes only from doForwardNew, and it is popped before the
                // activity's default handling runs.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            } else {
                LogUtil.log("youandme", "isBack" + isBack);
                // Returns false without calling super, so the activity's default back handling,
                // such as finishing, does not run.
                return isBack;
            }

        } else {


            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is forwarded only after a share intent has been set; the rebuilt intent
        // adds a new fragment on top of the existing ones.
        if (getIntentShare() != null) {
            Intent shareinent = getIntentShare();
            final Intent fwdIntent = new Intent(intent.getAction(), intent.getData());
            if (intent.getExtras() != null) {
                fwdIntent.putExtras(intent.getExtras());
            }
            LogUtil.log("youandme", "ttest_onNewIntent_have");
            processIntent(fwdIntent);
        }
        LogUtil.log("youandme", "ttest_onNewIntent_");

    }

    public void processIntent(Intent intent) {

        // With no extras, the default route's data string is copied into "iy_action" because
        // doForward reads its target only from that extra.
        if (intent.getExtras() == null) {
            isDefaultFragment = true;
            Intent intent1 = MyApplication.getIntent(first.id.userDefault);
            String tt = intent1.getDataString();
            intent1.putExtra("iy_action", tt);
            doForward(intent1);
            LogUtil.log("youandme", "ttest_首次加载" + tt + "_" + intent1.getStringExtra("iy_action"));
        } else if (intent.getExtras() != null) {
            // An "isFinished" extra set to true closes the activity instead of forwarding.
            if (intent.getBooleanExtra("isFinished", false)) {
                finish();
            } else {
                doForward(intent);
                LogUtil.log("youandme", "ttest_" + intent.getStringExtra("iy_action"));
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {

        SharedPrefsHelper.putBoolean2(getApplicationContext(), "forward", false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whether the app is in the foreground is checked on a worker thread, and the flag is
        // stored in the default preferences; commit writes synchronously on that thread.
        try {
            new Thread() {

                @Override
                public void run() {
                    // 判断应用是否处于前台
                    boolean iscurrentrunning = false;
                    MyApplication myApplication = MyApplication.instance();
                    boolean isAppForegroundRunning = AppStateHelper.isAppInForeground(myApplication.getApplicationContext());
                    if (isAppForegroundRunning) {
                        iscurrentrunning = true;//应用处于前台状态呀
                    }
                    SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ForwardActivity.this
                            .getApplicationContext()).edit();
                    e.putBoolean("isCurrentRunningForeground", iscurrentrunning);
                    e.commit();
                }
            }.start();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.log("8888", "11111111111111111111111111111111111111111");

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus does nothing; adjustFullScreenMode is reapplied each time the window gains
        // focus again.
        if (!hasFocus)
            return; // 如果为false，直接返回不需要再判断
        adjustFullScreenMode(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }
}
