/*
 * Resizes the activity's first content child so it fits the part of the window that the soft
 * keyboard leaves visible. attach creates an instance that stays reachable only through the
 * global-layout listener it registers on that child. On each layout pass the listener measures the
 * visible frame. When the frame has changed, it sets the child's height and requests a new layout.
 */
package com.elvalin.youandme.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayoutFixer {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardLayoutFixer(final Activity activity) {
        // getChildAt(0) is only non-null once the activity's content view has been set, so attach
        // must run after setContentView.
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustHeightForKeyboard(activity);
            }
        });
        // These layout params are kept and mutated in place by adjustHeightForKeyboard.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new KeyboardLayoutFixer(activity);
    }

    private int getVisibleHeight(Context context) {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // When MiuiUtil.isMiui() is true, the status bar height is added to the measured frame
        // height.
        if(MiuiUtil.isMiui()){
            int dec=StatusBarUtil.getStatusBarHeight(context);
            return rect.bottom - rect.top + dec;
        }else{
            return rect.bottom - rect.top;
        }
    }

    private void adjustHeightForKeyboard(Context context) {
        int currentVisibleHeight = getVisibleHeight(context);
        // Comparing with the last height stops a loop, because requestLayout triggers another
        // global layout and the listener fires again.
        if (currentVisibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - currentVisibleHeight;
            // A gap of more than a quarter of the root counts as an open keyboard: with root 2000
            // and visible 1100 the gap is 900, which is above 500, so the height becomes 1100;
            // with visible 1900 the gap is 100 and the height goes back to 2000.
            if (heightDifference > (rootViewHeight / 4)) {
                contentLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                // when keyboard is hidden
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }

}
