/*
 * Refreshes the gold balance shown by GoldActivity. onStart and onError both display the score
 * already held in the supplied User. On success, the JSON fields point and golds overwrite the
 * profile's level and score. The profile is then saved and reloaded through UserCache before the
 * formatted score is shown.
 */
package com.lannolia.sdk.rebuild.prize;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.entity.UserCache;
import com.lannolia.sdk.utils.FloatFormatter;

import org.json.JSONObject;

class GoldDataCallback implements ApiCallback {
	final GoldActivity activity;
	final User profile;
	GoldDataCallback(GoldActivity activity,User profile){
		this.activity=activity;
		this.profile=profile;
	}
	@Override
	public void onStart() {
		activity.showLoading();
		activity.goldView.setText(FloatFormatter.format(profile.getScore()));
	}
	@Override
	public void onError(ErrorObject err) {
		activity.dismissLoading();
		activity.goldView.setText(FloatFormatter.format(profile.getScore()));
		Toast.makeText(activity, "获取米粒失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(Object credentials) {
		activity.dismissLoading();
		JSONObject object=(JSONObject)credentials;
		profile.setLevel(object.optInt("point"));
		// optDouble yields NaN when golds is absent or not numeric, and the cast keeps NaN as the
		// stored score.
		profile.setScore((float)object.optDouble("golds"));
		UserCache.saveCurrentUser(activity, profile);
		UserCache.loadCurrentUser(activity, true);
		activity.goldView.setText(FloatFormatter.format(profile.getScore()));
	}
}
