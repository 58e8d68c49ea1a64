/*
 * Opens a screen whose action depends on the integer "code" extra. LOGIN calls showLogin, LOGOUT
 * calls logout, and any other value only shows the layout.
 */
package com.elvalin.youandme.fragmentdeveloper;

import com.elvalin.youandme.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class TaobaoActivity extends Activity {

	public static final int SUCCESS = 100;
	public static final int FAILED = 200;
	public static final int LOGIN = 333;
	public static final int LOGOUT = 444;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao);
		// A missing extra defaults to 333, which equals LOGIN, so showLogin runs.
		int key = getIntent().getIntExtra("code", 333);
		if (key == LOGIN) {
			showLogin(null);
		} else if (key == LOGOUT) {
			logout(null);
		}
	}

	public void showLogin(View view) {
	}

	public void logout(View view) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
