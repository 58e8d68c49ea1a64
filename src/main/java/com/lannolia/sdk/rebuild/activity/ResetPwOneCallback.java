/*
 * Handles verification in the first password-reset step. On success it opens Reset_Pw_Two_Activity
 * for result with TYPE "RESET", the phone number and the code.
 */
package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.tools.KeyboardUtils;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class ResetPwOneCallback implements ApiCallback {
    final Reset_Pw_One_Activity activity;
    /**
     * phoneNum and authCode are captured when the request is built and forwarded unchanged, so
     * edits made while waiting do not reach the next screen.
     */
    final String phoneNum;
    final String authCode;

    ResetPwOneCallback(Reset_Pw_One_Activity activity, String phoneNum, String authCode) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.authCode = authCode;
    }

    @Override
    public void onStart() {
        KeyboardUtils.hideKeyboard(this.activity, this.activity.authCodeEdit);
        this.activity.showLoading();
    }

    @Override
    public void onError(ErrorObject errorObj) {
        this.activity.dismissLoading();
        DialogUtils.showAlert(this.activity, "验证失败", errorObj.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        Intent secondActIntent = new Intent(this.activity, Reset_Pw_Two_Activity.class);
        // "RESET" selects the branch in ResetPwTwoCallback that broadcasts the user and returns
        // resetResultCode.
        secondActIntent.putExtra("TYPE", "RESET");
        secondActIntent.putExtra("phoneNum", phoneNum);
        secondActIntent.putExtra("authCode", authCode);
        this.activity.startActivityForResult(secondActIntent, this.activity.requestCode);
    }
}
