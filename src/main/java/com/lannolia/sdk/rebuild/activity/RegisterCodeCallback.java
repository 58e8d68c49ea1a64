/*
 * Handles the request for a registration SMS code. At the start it hides the keyboard, locks the
 * code button, starts the countdown and marks the phone and code status icons as valid. On failure
 * it shows an alert and restores the button.
 */
package com.lannolia.sdk.rebuild.activity;

import android.view.View;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.tools.KeyboardUtils;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class RegisterCodeCallback implements ApiCallback {
    final Register_Activity activity;

    RegisterCodeCallback(Register_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        KeyboardUtils.hideKeyboard(this.activity, this.activity.passwordEdit);
        this.activity.getAuthCodeButton.setClickable(false);
        this.activity.countDownTimer.start();
        // Both icons are set before any response arrives, and the error path does not reset them.
        this.activity.phoneStatusIcon.setImageResource(R.drawable.mrq_phonenum_true);
        this.activity.phoneStatusIcon.setVisibility(View.VISIBLE);
        this.activity.codeStatusIcon.setImageResource(R.drawable.mrq_phonenum_true);
        this.activity.codeStatusIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ErrorObject errorObj) {
        DialogUtils.showAlert(this.activity, "获取验证码失败", errorObj.getMessage());
        this.activity.getAuthCodeButton.setClickable(true);
        // After cancelling, the timer no longer changes the button, so its label and clickability
        // are restored by hand.
        this.activity.getAuthCodeButton.setText("获取验证码");
        this.activity.countDownTimer.cancel();
    }

    @Override
    public void onSuccess(Object obj) {
    }
}
