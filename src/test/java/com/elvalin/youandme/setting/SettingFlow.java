package com.elvalin.youandme.setting;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.elvalin.youandme.AppHost;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tests' own helpers: open a screen by its route as BaseFragment does, tap. */
final class SettingFlow {
    private SettingFlow() {
    }

    /** Opens the route in ForwardActivity the way BaseFragment.startActivity rewrites it. */
    static <T extends Fragment> T open(String route, Class<T> type) {
        return AppHost.fragment(AppHost.open(route, null), type);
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
