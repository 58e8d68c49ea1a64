/*
 * Posted task that shows the integral activity's popup centered over the anchor view. Any
 * exception raised while showing it is swallowed, so a failed show just leaves the popup hidden.
 */
package com.lannolia.sdk.rebuild.prize;

import android.view.Gravity;
import android.view.View;

class IntegralPopupRunnable implements Runnable {
	final IntegralActivity activity;
	final View anchorView;
	IntegralPopupRunnable(IntegralActivity activity,View anchorView){
		this.activity=activity;
		this.anchorView=anchorView;
	}
	@Override
	public void run() {
		try {
			activity.popupWindow.showAtLocation(anchorView,Gravity.CENTER, 0, 0);
		} catch (Exception ignored) {
		}
	}
}
