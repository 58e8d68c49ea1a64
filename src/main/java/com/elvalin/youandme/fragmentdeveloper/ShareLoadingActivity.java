/*
 * Shows a loading dialog over an otherwise empty screen until an event named "loading" arrives
 * through EventBroadcaster, and then closes itself. The back key is ignored, so only that event or
 * destruction of the activity ends it; onDestroy unregisters the receiver and dismisses the
 * dialog.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvalin.youandme.R;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.LoadingDialog;

public class ShareLoadingActivity extends Activity {

	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_loading);
		EventBroadcaster.getInstance().registerReceiver(loadingReceiver,
				"loading");
		dialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBroadcaster.getInstance().unregisterReceiver(loadingReceiver);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Empty override: back presses do not close this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Any broadcast delivered for "loading" finishes the activity, whatever its extras.
	 */
	private EventReceiver loadingReceiver = new EventReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			finish();
		}
	};

}
