// Stand-in for FloatWindow (com.yhao.floatwindow) as shipped ProGuard-renamed: e_2.c(Context) starts a
// builder (e_2.a_2) with c(View) the view to float, b(boolean) whether it shows over other apps too
// (an overlay window always does, so it is taken and not used), and a() that adds the view to the
// window manager as a small overlay window.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class e_2 {
    private static final String TAG = "FloatWindow";

    public static a_2 c(Context context) {
        return new a_2(context.getApplicationContext());
    }

    public static class a_2 {
        private final Context context;
        private View view;

        a_2(Context context) {
            this.context = context;
        }

        public a_2 c(View view) {
            this.view = view;
            return this;
        }

        public a_2 b(boolean desktopShow) {
            return this;
        }

        /** Shows the view in its own window; without the overlay permission nothing is shown. */
        public void a() {
            if (view == null) throw new IllegalArgumentException("View has not been set!");
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
                Log.w(TAG, "overlay permission not granted; float window not shown");
                return;
            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.gravity = Gravity.START | Gravity.TOP;
            lp.width = view.getLayoutParams() != null ? view.getLayoutParams().width : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = view.getLayoutParams() != null ? view.getLayoutParams().height : WindowManager.LayoutParams.WRAP_CONTENT;
            try {
                wm.addView(view, lp);
            } catch (RuntimeException e) {
                Log.w(TAG, "float window not shown", e);
            }
        }
    }
}
