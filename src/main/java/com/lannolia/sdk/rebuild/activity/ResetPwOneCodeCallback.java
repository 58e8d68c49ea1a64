/*
 * Handles the SMS code request in the first password-reset step. As the request begins, the
 * keyboard is hidden, the code button locked and the countdown started. On failure an alert
 * appears, the countdown is cancelled and the button's label and clickability are restored.
 */
package com.lannolia.sdk.rebuild.activity;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.tools.KeyboardUtils;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class ResetPwOneCodeCallback implements ApiCallback {
    final Reset_Pw_One_Activity activity;

    ResetPwOneCodeCallback(Reset_Pw_One_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        KeyboardUtils.hideKeyboard(this.activity, this.activity.authCodeEdit);
        this.activity.getAuthCodeButton.setClickable(false);
        this.activity.countDownTimer.start();
    }

    @Override
    public void onError(ErrorObject errorObj) {
        DialogUtils.showAlert(this.activity, "获取验证码失败", errorObj.getMessage());
        this.activity.countDownTimer.cancel();
        this.activity.getAuthCodeButton.setClickable(true);
        this.activity.getAuthCodeButton.setText("获取验证码");
    }

    @Override
    public void onSuccess(Object obj) {
    }
}
