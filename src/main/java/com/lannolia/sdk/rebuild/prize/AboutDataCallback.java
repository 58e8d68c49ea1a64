/*
 * Fills the about screen from a Credentials result. Both outcomes first stop the pull-to-refresh
 * spinner. An error or a null result shows a short toast. A non-null result starts the icon load
 * and writes the account, nickname and password into the activity's text views.
 */
package com.lannolia.sdk.rebuild.prize;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.entity.Credentials;

class AboutDataCallback implements ApiCallback {
	final AboutActivity activity;
	AboutDataCallback(AboutActivity activity){
		this.activity=activity;
	}
	@Override
	public void onStart() {
	}
	@Override
	public void onError(ErrorObject err) {
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, "数据加载失败11", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(Object credentials) {
		activity.refreshLayout.setRefreshing(false);
		final Credentials cre=(Credentials)credentials;
		if (cre == null) {
			Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The image loader hands the icon to the activity's own listener, so the icon is displayed
		// there and not here.
		activity.imageLoader.get(cre.getIconUrl(), activity.imageListener);
		activity.accountView.setText(cre.getAccount());
		activity.nicknameView.setText(cre.getNickname());
		activity.passwordView.setText(cre.getPassword());
	}
}
