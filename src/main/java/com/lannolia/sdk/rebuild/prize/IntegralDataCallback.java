/*
 * Refreshes the point total of IntegralActivity from the supplied User. onStart and onError both
 * display the level already held. On success, point becomes the level, golds the score, and
 * continuous_checkin_days is stored on the activity. The profile is then saved and reloaded
 * through UserCache.
 */
package com.lannolia.sdk.rebuild.prize;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.entity.UserCache;

import org.json.JSONObject;

class IntegralDataCallback implements ApiCallback {
	final IntegralActivity activity;
	final User profile;
	IntegralDataCallback(IntegralActivity activity,User profile){
		this.activity=activity;
		this.profile=profile;
	}
	@Override
	public void onStart() {
		activity.showLoading();
		activity.pointView.setText(""+profile.getLevel());
	}
	@Override
	public void onError(ErrorObject err) {
		activity.dismissLoading();
		activity.pointView.setText(""+profile.getLevel());
		Toast.makeText(activity, "获取积分失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(Object credentials) {
		activity.dismissLoading();
		JSONObject object = (JSONObject)credentials;
		
		profile.setLevel(object.optInt("point"));
		// optInt drops any fraction, so a golds value of 12.5 is stored as a score of 12.0.
		profile.setScore((float)object.optInt("golds"));
		activity.checkinDays=object.optInt("continuous_checkin_days");
		UserCache.saveCurrentUser(activity, profile);
		UserCache.loadCurrentUser(activity, true);
		activity.pointView.setText(""+profile.getLevel());
	}
}
