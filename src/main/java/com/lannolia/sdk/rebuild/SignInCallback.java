/*
 * Handles the reply to the daily sign-in request. On success it disables the button, stores the
 * time and animates the award. An already-signed-in error does the same bookkeeping with a long
 * toast, and any other error shows a short one.
 */
package com.lannolia.sdk.rebuild;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.ApiCallback;

import org.json.JSONObject;

class SignInCallback implements ApiCallback {

        final GameCenterActivity activity;

        SignInCallback(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.showLoading();
        }

        @Override
        public void onError(ErrorObject e) {
            activity.dismissLoading();
            String tip;
            int duration;
            // This one error code is treated like success for the button state, so the button
            // stays disabled.
            if (e.getCode().equals("aleary_checkin")) {
                duration = Toast.LENGTH_LONG;
                tip = "你今天已经签到过了!";
                activity.updateSignInButton(false);
                UserPrefs.saveSignInTime(activity, System.currentTimeMillis());
            } else {
                duration = Toast.LENGTH_SHORT;
                tip = "加载失败，请稍后再试";
            }
            Toast.makeText(activity, tip, duration)
                    .show();
        }

        @Override
        public void onSuccess(Object body) {

            JSONObject o = (JSONObject) body;
            String award = o.optString("award");

            activity.dismissLoading();

            // The button is made unclickable before the tip shows, so a second tap cannot send
            // another request.
            activity.updateSignInButton(false);
            UserPrefs.saveSignInTime(activity, System.currentTimeMillis());
            activity.showScoreTip(award);

        }

    }
