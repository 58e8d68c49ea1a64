package com.elvalin.youandme.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** The settings tests' own helpers: open a screen by its route as BaseFragment does, wait, tap. */
final class SettingFlow {
    private SettingFlow() {
    }

    /** Opens the route in ForwardActivity the way BaseFragment.startActivity rewrites it. */
    static <T extends Fragment> T open(String route, Class<T> type) {
        Intent intent = new Intent(MyApplication.instance(), ForwardActivity.class);
        intent.putExtra("iy_action", MyApplication.getIntent(route).getDataString());
        return fragment(AppHost.launch(ForwardActivity.class, intent), type);
    }

    static <T extends Fragment> T fragment(Activity host, Class<T> type) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + host);
    }

    static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            AppHost.pump(100);
        }
        fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Taps the latest dialog's button with the given id. */
    static void confirm(int id) {
        View button = AppHost.dialog().findViewById(id);
        button.performClick();
    }
}
