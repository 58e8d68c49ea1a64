/*
 * Handles the check of a recovery code. A loading indicator covers the request and a failure shows
 * an alert. On success, Reset_Pw_Two_Activity opens for result with TYPE "findpw", the phone
 * number and the code.
 */
package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class FindPwVerifyCallback implements ApiCallback {
    final FindPw_Activity activity;

    FindPwVerifyCallback(FindPw_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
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
        // The code is read from the field when the response arrives, not when the request was
        // sent, and is stored on the activity before being forwarded.
        this.activity.authCode = this.activity.authCodeEdit.getText().toString();
        // ResetPwTwoCallback branches on this exact "findpw" tag, so the two strings must match.
        secondActIntent.putExtra("TYPE", "findpw");
        secondActIntent.putExtra("phoneNum", this.activity.phoneEdit.getText().toString());
        secondActIntent.putExtra("authCode", this.activity.authCode);
        this.activity.startActivityForResult(secondActIntent, this.activity.requestCode);
    }
}
