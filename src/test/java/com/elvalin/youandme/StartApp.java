package com.elvalin.youandme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.elvalin.youandme.fragmentdeveloper.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): does the host's part and no more. It starts the replacement
 * backend, points the app at it, launches the launcher activity, prints what the screen shows,
 * accepts the privacy terms as a user would, and prints the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        System.out.println("backend: " + AppHost.backend().baseUrl());
        Activity main = AppHost.launch(MainActivity.class, null);
        Dialog dialog = AppHost.dialog();
        System.out.println("== " + main.getClass().getSimpleName() + (dialog != null ? " with a dialog" : ""));
        if (dialog != null && dialog.isShowing()) {
            System.out.println(AppHost.texts(dialog.getWindow().getDecorView()));
            if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        AppHost.idle(1500);
        Activity next = AppHost.follow(main);
        Activity shown = next != null ? next : main;
        System.out.println("== " + shown.getClass().getSimpleName());
        System.out.println(AppHost.texts(shown.getWindow().getDecorView()));
    }
}
