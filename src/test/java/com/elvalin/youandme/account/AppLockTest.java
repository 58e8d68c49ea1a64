package com.elvalin.youandme.account;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.lock.LockActivity;
import com.elvalin.youandme.fragment.lock.UnLockActivity;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.elvalin.youandme.AppHost.started;
import static com.elvalin.youandme.AppHost.keys;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock passcode is asked on return from the background; wrong codes are refused. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    @Before
    public void setUp() {
        start();
        PrivacyAgreementDialog.setPrivacyWelcomeShown(true);
    }

    /** The system's view of the app process once the user switched away. */
    private static void inBackground() {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = MyApplication.instance().getPackageName();
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) MyApplication.instance().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    /** The passcode as the settings page sets it: LockActivity asks for it twice. */
    private static void setPasscode(String code) {
        SharedPrefsHelper.putBoolean2(MyApplication.instance(), "templock", true);
        LockActivity lock = AppHost.launch(LockActivity.class, null);
        assertEquals("请输入密码", ((TextView) lock.findViewById(R.id.tip_text)).getText().toString());
        keys(lock, code);
        assertEquals("请再次输入密码", ((TextView) lock.findViewById(R.id.tip_text)).getText().toString());
        keys(lock, code);
        assertTrue(SharedPrefsHelper.getBoolean(MyApplication.instance(), "lock", false));
    }

    @Test
    public void returningFromTheBackgroundAsksForThePasscode() {
        register("13950000401");
        setPasscode("2580");

        Intent i = new Intent(MyApplication.instance(), ForwardActivity.class)
                .putExtra("iy_action", MyApplication.getIntent("account.UserInvite").getDataString());
        ActivityController<ForwardActivity> screen = Robolectric.buildActivity(ForwardActivity.class, i).setup();
        inBackground();
        screen.pause().stop();
        // onPause and onStop each mark the state from a thread of their own
        until("the background mark", () -> !PreferenceManager.getDefaultSharedPreferences(MyApplication.instance())
                .getBoolean("isCurrentRunningForeground", true));
        AppHost.pump(500);
        clearStarted();
        screen.restart();
        UnLockActivity unlock = AppHost.launch(UnLockActivity.class, started(UnLockActivity.class));
        assertEquals("已开启锁屏密码", ((TextView) unlock.findViewById(R.id.brand_name)).getText().toString());
        assertEquals("请输入密码", ((TextView) unlock.findViewById(R.id.message_text)).getText().toString());

        keys(unlock, "1111");
        assertFalse(unlock.isFinishing());
        assertEquals("密码错误，请重新输入", ((TextView) unlock.findViewById(R.id.message_text)).getText().toString());
        keys(unlock, "2580");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void theThirdWrongCodeOffersToLogOutWhichDropsTheLockAndTheAccount() {
        register("13950000402");
        setPasscode("2580");
        UnLockActivity unlock = AppHost.launch(UnLockActivity.class, null);
        keys(unlock, "1111");
        keys(unlock, "1112");
        assertFalse(dialogSays(R.string.unlocking_confirm_title));
        keys(unlock, "1113");
        assertTrue(dialogSays(R.string.unlocking_confirm_title));
        clearStarted();
        AppHost.dialog().findViewById(R.id.ok).performClick();
        assertFalse(SharedPrefsHelper.getBoolean(MyApplication.instance(), "lock", true));
        assertNull(DefaultConfig.getInstance().getMe().getUserId());
        started(MainActivity.class);
    }
}
