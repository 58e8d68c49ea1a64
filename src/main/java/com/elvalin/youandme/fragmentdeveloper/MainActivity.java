/*
 * Hosts the app's fragments in a single FrameLayout and routes intents to fragments by URL host.
 * processIntent shows the default user fragment when an intent has no extras, and otherwise
 * forwards the intent's iy_action URL. doForward rewrites the custom scheme to http, asks
 * DevApplication for the class name mapped to the host, instantiates it by reflection and adds it
 * to the container. quitReceiver, registered for the over event, routes back to the default
 * fragment and passes the broadcast's extras as fragment arguments. isDefaultFragment is shared
 * state that turns off animation for the next transaction only.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.DeviceReporter;
import com.yhao.floatwindow.e_2;

import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("ResourceAsColor")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static holder checked by onNewIntent; new intents are routed only while it is non-null.
     */
    private static Intent intentShare;
    /**
     * Points at the live task-root instance; set in onCreate and cleared in onDestroy only if it
     * still refers to this instance.
     */
    public static Activity instanceMainActivity;

    public static Intent getIntentShare() {
        return intentShare;
    }

    /**
     * Builds a 1x1 transparent button with blank text, laid out below the view with id 1.
     */
    private void initFloatWindow() {
        Button button = new Button(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
        layoutParams.addRule(RelativeLayout.BELOW, 1);
        button.setLayoutParams(layoutParams);
        button.setBackgroundColor(0);
        button.setText(" ");
        e_2.a_2 extra = e_2.c(getApplicationContext());
        extra.c(button);
        extra.b(true);
        extra.a();
    }

    public static void setIntentShare(Intent intentShare) {
        MainActivity.intentShare = intentShare;
    }

    protected void doForward(Intent intent) {
        // FRAGMENT START UP
        Intent cloneToFragment = new Intent(intent.getAction(), intent.getData());
        if (intent.getExtras() != null) cloneToFragment.putExtras(intent.getExtras());
        String url = intent.getStringExtra("iy_action");
        if (TextUtils.isEmpty(url)) url = "hkx4youandme://account.UserDefault?selection=";
        URL uri = null;
        try {
            // java.net.URL throws MalformedURLException for a protocol it has no handler for, so
            // the custom scheme is swapped for http before parsing.
            url = url.replace("hkx4youandme://", "http://");
            uri = new URL(url);
            Fragment fgForward = null;
            String pkg = getApplication().getPackageName();
            String host = uri.getHost();
            String cls = pkg + "." + DevApplication.instance().getFragmentByHost(host);
            // The loaded class needs an accessible no-argument constructor; otherwise
            // InstantiationException or IllegalAccessException is caught below.
            fgForward = (Fragment) getClassLoader().loadClass(cls).newInstance();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The default fragment appears without animation and later ones slide in; the flag is
            // cleared below, so only one transaction skips animation.
            if(isDefaultFragment) {
                ft.setCustomAnimations(0, 0);
            } else {
                ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
            // Fragments are added rather than replaced, so earlier fragments stay in the container
            // beneath the new one.
            ft.add(android.R.id.primary, fgForward);
            isDefaultFragment = false;
            ft.show(fgForward);
            // commitAllowingStateLoss lets the transaction run even after the activity's state has
            // been saved.
            ft.commitAllowingStateLoss();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 hands the child's result straight to this activity's caller and closes
        // this activity.
        if (1 == requestCode) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.print("onCreateForClassName:" + this.getClass().getName());
        // A recreated activity (non-null saved state) finishes instead of restoring its fragments.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        StatisticsReporter.reportEvent("open_app");
        // The device event is posted only once the privacy agreement is accepted and a user is
        // logged in.
        if(PrivacyAgreementDialog.isPrivacyAccepted() && DefaultConfig.isLoginMe()) {
            DeviceReporter.postTriggerEvent("did_main_load", DeviceReporter.getEncodedDeviceInfo());
        }

        // An instance that is not the task root closes itself, so only the root instance hosts the
        // UI.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        instanceMainActivity = this;
        // Glide requires clearDiskCache off the main thread and clearMemory on it, hence the
        // split.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(getApplicationContext()).clearDiskCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        Glide.get(this).clearMemory();
        // Registered here and unregistered in onDestroy.
        EventBroadcaster.getInstance().registerReceiver(quitReceiver, "over");
        rootView = new FrameLayout(this);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container gets android.R.id.primary because both doForward methods add fragments
        // into that id.
        rootView.setId(android.R.id.primary);
        setContentView(rootView);
        processIntent(getIntent());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().unregisterReceiver(quitReceiver);
        LogUtil.log("youandme", "ttest_onDestory_" + "forwardActivity");
        if (instanceMainActivity == this) instanceMainActivity = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.log("youandme", "ttest_onDetachedFromWindow_" + "forwardActivity");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task to the background instead of finishing it; the event is
            // then also passed to super.
            moveTaskToBack(false);    //保留后台
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are handled only while an intentShare is set; the intent's action, data and
        // extras are copied before routing.
        if (getIntentShare() != null) {
            getIntentShare();
            Intent cloneIntent = new Intent(intent.getAction(), intent.getData());
            if (intent.getExtras() != null) cloneIntent.putExtras(intent.getExtras());
            LogUtil.log("youandme", "ttest_onNewIntent_" + "have");
            processIntent(cloneIntent);
        }
        LogUtil.log("youandme", "ttest_onNewIntent_" + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log("youandme", "ttest_onPause_" + "forwardActivity");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log("youandme", "ttest_onStop_" + "forwardActivity");
    }

    public void processIntent(Intent intent) {
        // No extras means a plain launch, so the default user fragment is shown without animation.
        // With extras, isFinished=true closes the activity; otherwise the intent is routed by its
        // iy_action.
        if (intent.getExtras() == null) // the initial start up
        {

            isDefaultFragment = true;
            // The default intent's data string becomes its iy_action, so doForward resolves it
            // like any other route.
            Intent cloneToFragment = MyApplication.getIntent(first.id.userDefault);
            String url = cloneToFragment.getDataString();
            cloneToFragment.putExtra("iy_action", url);
            doForward(cloneToFragment);
            LogUtil.log("youandme", "ttest_首次加载" + url + "_" + cloneToFragment.getStringExtra("iy_action"));
        } else if (intent.getExtras() != null) // route to destination
        {
            boolean isFinished =
                intent.getBooleanExtra("isFinished", false);
            if (isFinished) {
                finish();
                return;
            }
            doForward(intent);
            LogUtil.log("youandme", "ttest_" + intent.getStringExtra("iy_action"));
        }
    }
    FrameLayout rootView;

    /**
     * Handles the over event by routing back to the default fragment. A non-empty over extra is
     * copied onto the route intent, and the broadcast intent itself supplies the fragment
     * arguments.
     */
    private EventReceiver quitReceiver = new EventReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            isDefaultFragment = true;
            Intent cloneToFragment = MyApplication.getIntent(first.id.userDefault);
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String over = extras.getString("over");
                    if (!TextUtils.isEmpty(over)) {
                        cloneToFragment.putExtra("over", over);
                        Log.d("强制登出", "MianActivity收到");
                    }
                }
            }

            String url = cloneToFragment.getDataString();
            cloneToFragment.putExtra("iy_action", url);
            doForward(cloneToFragment,intent);
        }
    };
    private boolean isDefaultFragment = false;

    /**
     * Routes like doForward(Intent) but also gives the new fragment the extras of params as its
     * arguments, set before the transaction is committed; the quit receiver uses this to pass the
     * broadcast extras on.
     */
    protected void doForward(Intent intent, Intent params) {
        // FRAGMENT START UP
        Intent cloneToFragment = new Intent(intent.getAction(), intent.getData());
        if (intent.getExtras() != null) cloneToFragment.putExtras(intent.getExtras());
        String url = intent.getStringExtra("iy_action");
        if (TextUtils.isEmpty(url)) url = "hkx4youandme://account.UserDefault?selection=";
        URL uri = null;
        try {
            url = url.replace("hkx4youandme://", "http://");
            uri = new URL(url);
            Fragment fgForward = null;
            String pkg = getApplication().getPackageName();
            String host = uri.getHost();
            String cls = pkg + "." + DevApplication.instance().getFragmentByHost(host);
            fgForward = (Fragment) getClassLoader().loadClass(cls).newInstance();

            if (params.getExtras() != null) {
                fgForward.setArguments(params.getExtras());
            }

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(android.R.id.primary, fgForward);
            if(isDefaultFragment) {
                ft.setCustomAnimations(0, 0);
            } else {
                ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
            isDefaultFragment = false;
            ft.show(fgForward);
            ft.commitAllowingStateLoss();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
