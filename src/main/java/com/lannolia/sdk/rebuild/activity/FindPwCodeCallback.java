/*
 * Manages the password-recovery screen while an SMS code request is in flight. When the request
 * starts, the code button is locked and the countdown begins. If the request fails, an alert
 * appears and the countdown ends early.
 */
package com.lannolia.sdk.rebuild.activity;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class FindPwCodeCallback implements ApiCallback {
    final FindPw_Activity activity;

    FindPwCodeCallback(FindPw_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.getAuthCodeButton.setClickable(false);
        this.activity.countDownTimer.start();
    }

    @Override
    public void onError(ErrorObject errorObj) {
        DialogUtils.showAlert(this.activity, "获取验证码失败", errorObj.getMessage());
        // cancel stops the ticks, and onFinish is then called directly so the countdown's
        // end-of-run handling also happens on failure.
        this.activity.countDownTimer.cancel();
        this.activity.countDownTimer.onFinish();
    }

    @Override
    public void onSuccess(Object obj) {
    }
}
