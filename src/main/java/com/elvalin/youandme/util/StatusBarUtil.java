package com.elvalin.youandme.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Status bar helpers: its height, and whether its icons and text are drawn dark (for a light
 * background) or light.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0)
            return context.getResources().getDimensionPixelSize(resId);
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dark true: dark icons and text on the status bar. */
    public static void setStatusBarDark(boolean dark, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 23)
            return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** lightMode true: the status bar background is light, so its content is drawn dark. */
    public static void setLightMode(boolean lightMode, Activity activity) {
        setStatusBarDark(lightMode, activity);
    }
}
