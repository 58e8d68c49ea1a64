/*
 * Hides the soft keyboard for a view's window using an application context kept in a static field.
 * setContext must run before hideKeyboard, otherwise appContext is still null.
 */
package com.lannolia.sdk.rebuild.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(
                appContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
