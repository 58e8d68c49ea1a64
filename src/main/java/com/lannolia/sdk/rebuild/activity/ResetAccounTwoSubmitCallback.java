/*
 * Completes the phone change that Reset_accoun_Two_Activity.changePhone starts. A failure shows an
 * alert. On success the user returned by the server gets the new number, is cached as the current
 * user and broadcast within the app, and the screen closes.
 */
package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.entity.UserCache;
import com.lannolia.sdk.rebuild.tools.KeyboardUtils;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class ResetAccounTwoSubmitCallback implements ApiCallback {
    final Reset_accoun_Two_Activity activity;
    /**
     * Captured when the request is built, so later edits to the phone field do not change what
     * gets stored.
     */
    final String phoneNum;
    final User user;

    ResetAccounTwoSubmitCallback(Reset_accoun_Two_Activity activity, String phoneNum, User user) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.user = user;
    }

    @Override
    public void onStart() {
        KeyboardUtils.hideKeyboard(this.activity.context, this.activity.authCodeEdit);
        this.activity.showLoading();
    }

    @Override
    public void onError(ErrorObject errorObj) {
        this.activity.dismissLoading();
        DialogUtils.showAlert(this.activity, "验证失败", errorObj.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        // The response object must be a User, or this cast fails.
        User updatedUser = (User) obj;
        updatedUser.setPhone(phoneNum);
        UserCache.saveCurrentUser(this.activity.context, updatedUser);

        Intent i = new Intent("android.intent.action.GET_USERMESSAGE");
        i.setPackage(this.activity.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("User", updatedUser);
        i.putExtras(bundle);
        this.activity.sendBroadcast(i);

        // The activity's requestCode, 21, is handed back as the result code.
        this.activity.setResult(this.activity.requestCode);
        this.activity.finish();
    }
}
