/*
 * Shows an update prompt built from the launching intent's "info" text and "force" flag, and
 * records in MyApplication that the prompt has been shown. A "1" flag gives a dialog whose confirm
 * starts the market update and keeps the page open, and the back key is ignored; a "0" flag gives
 * a dialog whose confirm or cancel closes the page.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvalin.youandme.R;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.util.ConfirmCancelDialog;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.MiuiUtil;
import com.xiaomi.market.sdk.MarketUpdate;

/**
 * 版本更新提示页面。
 */

public class UpdateActivity extends Activity {

	/**
	 * Holds the "force" extra read in onCreate, which onBackPressed later checks.
	 */
	private String force;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	
	@Override
	public void onBackPressed() {
		
		// Only a "1" value swallows the back key; any other value, including "0", closes the page
		// as usual.
		if (!"1".equals(force)) {
			
			if ("0".equals(force)) {
				super.onBackPressed();
			}else {
				super.onBackPressed();
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Set before the extras are checked, so the flag is recorded even when the page closes at
		// once.
		MyApplication.alreadyShowUpdate = true;
		
		setContentView(R.layout.activity_update);
		
		// 版本描述
		final String info = getIntent().getStringExtra("info");
		
		force = getIntent().getStringExtra("force"); 

		
		// If either extra is missing or empty, the page closes without showing a dialog.
		if (TextUtils.isEmpty(force) || TextUtils.isEmpty(info)) {
			
			finish();
			
			return;
		}
		
		// 是否强制升级
		// 0: 普通升级
		// 1:强制升级
		if ("1".equals(force)) {
			
			new ConfirmCancelDialog(UpdateActivity.this, 
					"升级", "取消", info, new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onConfirm(ConfirmDialog dialog) {
							
							// 应用市场
							MarketUpdate.start();
							
							// Off MIUI, the confirm button is disabled under a progress label so
							// it cannot be pressed again while the page stays open.
							if (!MiuiUtil.isMiui()) {
								dialog.getConfirmButton().setText("正在升级中，请稍后。。。");
								dialog.getConfirmButton().setEnabled(false);
							}
						}
					}, null).show();
		}
		// 不强制升级
		else if ("0".equals(force)) {
			
			new ConfirmDialog(this, "升级", "取消", 
					info, new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onConfirm(ConfirmDialog dialog) {
							
							// 应用市场
							MarketUpdate.start();
							
							// Off MIUI, a toast reports the update before the page closes.
							if (!MiuiUtil.isMiui()) {
								ToastUtil.showToastText(UpdateActivity.this, "正在升级中，请稍后。。。");
							}
							
							// 直接退出
							UpdateActivity.this.finish();
							
						}
					}, new ConfirmDialog.OnCancelListener() {
						@Override
						public void onCancel(ConfirmDialog dialog) {
							
							UpdateActivity.this.finish();
						}
					}).show();
		}
	}
	
}
