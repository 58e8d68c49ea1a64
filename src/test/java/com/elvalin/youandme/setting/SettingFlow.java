package com.elvalin.youandme.setting;

import android.view.View;

import com.elvalin.youandme.AppHost;

import org.robolectric.shadows.ShadowDialog;

/** The settings tests' own helpers: the dialog on top and its buttons. */
final class SettingFlow {
    private SettingFlow() {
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
