/*
 * Runnable posted by LoadingUtils.showPopup that shows the popup centred over the anchor view and
 * starts its animation, silently ignoring any exception from either step.
 */
package com.lannolia.sdk.rebuild.view;

import android.view.Gravity;
import android.view.View;

final class ShowPopupTask implements Runnable {
    final LoadingPopup popup;
    final View anchor;

    ShowPopupTask(LoadingPopup popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        try {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            popup.startAnimation();
        } catch (Exception ignored) {
        }
    }
}
