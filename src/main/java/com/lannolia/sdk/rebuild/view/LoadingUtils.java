/*
 * Creates, shows and dismisses LoadingPopup instances and owns the shared loadingAnimator they
 * use. createLoadingPopup and showPopup do nothing for a null or finishing activity. showPopup
 * sets the tip text and posts the display to the first child of the activity's content view rather
 * than showing at once. dismissPopup ends the animation but keeps it, while stopLoading ends it
 * and drops it.
 */
package com.lannolia.sdk.rebuild.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannolia.sdk.R;

public class LoadingUtils {
    static AnimatorSet loadingAnimator;

    public static LoadingPopup createLoadingPopup(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LoadingPopup loadingPopup = new LoadingPopup(activity);
            // A color value of 0 gives the popup a fully transparent background.
            loadingPopup.setBackgroundDrawable(new ColorDrawable(0000000000));
            loadingPopup.setTouchable(true);
            loadingPopup.setFocusable(true);
            loadingPopup.setOutsideTouchable(false);
            return loadingPopup;
        }
        return null;
    }

    public static void stopLoading() {
        if (loadingAnimator != null) {
            loadingAnimator.end();
            loadingAnimator = null;
        }
    }

    public static void showPopup(Activity activity, LoadingPopup loadingPopup, String tips) {
        if (activity != null && !activity.isFinishing() && loadingPopup != null) {
            View rootView = loadingPopup.getContentView();
            if (rootView != null) {
                TextView textView = (TextView) rootView.findViewById(R.id.tv_titlename);
                // An empty tips string keeps the layout's existing text; a null tips throws here.
                if (textView != null && !tips.isEmpty()) {
                    textView.setText(tips);
                }
            }
            if (loadingPopup != null && !loadingPopup.isShowing()) {
                View parent = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                parent.post(new ShowPopupTask(loadingPopup, parent));
            }
        }
    }


    public static void dismissPopup(PopupWindow loadingPopup) {
        if (loadingPopup != null) {
            if (loadingAnimator != null && loadingAnimator.isRunning()) {
                loadingAnimator.end();

            }
            loadingPopup.dismiss();
        }
    }
}
