package com.elvalin.youandme.account;

import android.content.Intent;
import android.view.KeyEvent;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.UserForgetPasswordFragment;
import com.elvalin.youandme.fragment.account.UserLoginFragment;
import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.toast;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a screen by its route in MainActivity and ForwardActivity; back, and double-back to leave. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Before
    public void setUp() {
        start();
    }

    private static void back(android.app.Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void routesOpenTheirScreensAndBackLeavesThem() {
        Intent i = new Intent(MyApplication.instance(), MainActivity.class)
                .putExtra("iy_action", MyApplication.getIntent("account.UserLogin").getDataString());
        MainActivity main = AppHost.launch(MainActivity.class, i);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof UserLoginFragment);
        back(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());

        ForwardActivity forward = (ForwardActivity) open("account.UserForgetPassword", UserForgetPasswordFragment.class).getActivity();
        back(forward);
        assertTrue(forward.isFinishing());
    }

    @Test
    public void aMainScreenLeavesOnlyOnASecondBackWithinOneAndAHalfSeconds() {
        ForwardActivity welcome = (ForwardActivity) open("account.UserWelcome", UserWelcomeFragment.class).getActivity();
        back(welcome);
        assertEquals(text(R.string.click_again_quit), toast());
        assertFalse(shadowOf(welcome).isTaskMovedToBack());
        AppHost.idle(1600);
        ShadowToast.reset();
        back(welcome);
        assertEquals(text(R.string.click_again_quit), toast());
        back(welcome);
        assertTrue(shadowOf(welcome).isTaskMovedToBack());
        assertFalse(welcome.isFinishing());
        AppHost.idle(1600);
    }
}
