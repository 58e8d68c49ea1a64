/*
 * Hides the soft keyboard for the window holding the given view, taking the application context
 * from the caller on every call and caching it in a static field.
 */
package com.lannolia.sdk.rebuild.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    private static Context appContext;

    public static void hideKeyboard(Context context, View view){
        appContext = context.getApplicationContext();
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(
                appContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
