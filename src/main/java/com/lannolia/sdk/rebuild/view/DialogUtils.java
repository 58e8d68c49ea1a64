/*
 * Shows a modal alert with the given title and message, using an AppCompat light alert theme, and
 * one confirm button whose null listener simply dismisses the dialog.
 */
package com.lannolia.sdk.rebuild.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lannolia.sdk.R;

public class DialogUtils {
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context,R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

}
