package com.elvalin.youandme;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way in by touch on a phone of 360 x 740 dp: consent, welcome, sign-in and the four tabs.
 * Each screen's shown controls have a size and lie on the screen, and each tap on the way reaches
 * its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    @Test
    public void everyControlOnTheWayInIsOnTheScreenAndTakesATouch() {
        AppHost.newProcess();
        AppHost.backend();
        AppHost.post("User/reg", "{\"userName\":\"13900000401\",\"password\":\"" + AppHost.PASSWORD + "\"}");
        AppHost.post("User/reg", "{\"userName\":\"13900000402\",\"password\":\"" + AppHost.PASSWORD + "\"}");
        AppHost.backend().pair("13900000401", "13900000402");

        MainActivity main = AppHost.launch(MainActivity.class, null);
        AlertDialog consent = (AlertDialog) AppHost.dialog();
        AppHost.idle(300);
        tap(consent.getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.idle(1500);
        Activity welcome = AppHost.follow(main);
        tap(welcome.findViewById(R.id.privacy_check_box));
        tap(welcome.findViewById(R.id.login_btn));
        Activity login = AppHost.follow(welcome);
        ((EditText) login.findViewById(R.id.etUserAccount)).setText("13900000401");
        ((EditText) login.findViewById(R.id.etUserPswd)).setText(AppHost.PASSWORD);
        tap(login.findViewById(R.id.tvConfirm));
        AppHost.until("sign-in", () -> DefaultConfig.getInstance().getMe().getUserId() != null);
        FragmentDeveloper home = (FragmentDeveloper) AppHost.launch(FragmentDeveloper.class, AppHost.started(FragmentDeveloper.class));
        AppHost.pump(1000);

        int[] tabs = {R.id.tab_chat, R.id.tab_love, R.id.tab_setting, R.id.tab_map};
        Class<?>[] shown = {IMChatFragment.class, LoveMainFragment.class, SettingMainFragment.class, GDMapFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(home.findViewById(tabs[i]));
            AppHost.pump(500);
            Fragment tab = home.activiteFragment;
            assertEquals(shown[i], tab.getClass());
            controlsOnScreen(tab.getView());
        }
    }

    /** Taps the middle of the view as a finger would, after checking it is shown, sized and on the screen. */
    private static void tap(View v) {
        onScreen(v);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        boolean[] reached = {false};
        v.setOnTouchListener((view, event) -> {
            reached[0] = true;
            return false;
        });
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        v.setOnTouchListener(null);
        assertTrue(name(v) + " takes the touch", reached[0]);
        AppHost.idle(300);
    }

    private static void onScreen(View v) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(name(v) + " is shown", v.isShown());
        assertTrue(name(v) + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name(v) + " lies on the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
    }

    /** Every shown control with an id, but for those in a list or scroll view and in a panel the code parks off the screen. */
    private static void controlsOnScreen(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getTranslationY() != 0 || v instanceof AbsListView || v instanceof ScrollView) {
            return;
        }
        if (v.isClickable() && v.getId() != View.NO_ID) {
            onScreen(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                controlsOnScreen(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
    }
}
