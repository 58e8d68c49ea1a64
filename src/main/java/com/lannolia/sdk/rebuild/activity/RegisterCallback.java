/*
 * Handles the registration request. Loading is shown and the keyboard hidden at the start, and a
 * failure shows an alert. On success the returned user is named after the entered phone number,
 * cached as the current user and broadcast within the app, and the screen finishes without setting
 * a result.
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

class RegisterCallback implements ApiCallback {
    final Register_Activity activity;

    RegisterCallback(Register_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showLoading();
        KeyboardUtils.hideKeyboard(this.activity, this.activity.passwordEdit);
    }

    @Override
    public void onError(ErrorObject errorObj) {
        this.activity.dismissLoading();
        DialogUtils.showAlert(this.activity, "验证失败", errorObj.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        // The response object must be a User, or this cast fails.
        User user = (User) obj;
        // Name and phone both come from the untrimmed phone field, unlike the login path, which
        // trims it.
        user.setName(this.activity.phoneEdit.getText().toString());
        user.setPhone(this.activity.phoneEdit.getText().toString());
        UserCache.saveCurrentUser(this.activity, user);
        Intent i = new Intent("android.intent.action.GET_USERMESSAGE");// 发送广播通知用户登录
        i.setPackage(this.activity.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("User", user);
        i.putExtras(bundle);
        this.activity.sendBroadcast(i);
        this.activity.finish();
    }
}
