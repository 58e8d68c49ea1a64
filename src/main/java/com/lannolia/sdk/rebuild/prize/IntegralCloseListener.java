/*
 * Closes the integral activity's popup window when the view this listener is set on is clicked.
 */
package com.lannolia.sdk.rebuild.prize;

import android.view.View;

class IntegralCloseListener implements View.OnClickListener {
	final IntegralActivity activity;
	IntegralCloseListener(IntegralActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
