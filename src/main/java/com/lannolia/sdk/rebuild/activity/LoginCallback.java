/*
 * Drives the login screen around a login request. At the start the keyboard is hidden and loading
 * shown, and a failure re-enables the login button and shows an alert. On success the returned
 * user and token are stored, the user is broadcast within the app and the screen closes with
 * result 4.
 */
package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.entity.UserCache;
import com.lannolia.sdk.rebuild.tools.KeyboardHelper;
import com.lannolia.sdk.rebuild.tools.KeyboardUtils;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class LoginCallback implements ApiCallback {
    final Login_Activity activity;

    LoginCallback(Login_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        KeyboardHelper.setContext(this.activity);
        KeyboardHelper.hideKeyboard(this.activity.passwordEdit);
        this.activity.showLoading();
    }

    @Override
    public void onError(ErrorObject errorObj) {
        // Re-enabled here so the user can try again after a failed attempt.
        this.activity.loginButton.setClickable(true);
        this.activity.dismissLoading();
        KeyboardUtils.hideKeyboard(this.activity, this.activity.passwordEdit);
        DialogUtils.showAlert(this.activity, "登录失败", errorObj.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        // The response object must be a User; any other type fails this cast.
        User user = (User) obj;
        // The phone comes from the trimmed input field, so surrounding spaces typed by the user
        // are not stored.
        user.setPhone(this.activity.phoneEdit.getText().toString().trim());
        user.setPlatform(2);
        UserPrefs.saveToken(this.activity, user.getToken());
        UserPrefs.saveUser(this.activity, user);
        // Besides the token, the user is written to two stores, UserPrefs and UserApi2.
        UserApi2.saveUser(this.activity, user);
        this.activity.loginButton.setClickable(true);

        Intent i = new Intent("android.intent.action.GET_USERMESSAGE");// 发送广播通知用户登录
        // setPackage limits delivery of the broadcast to receivers in this app's package.
        i.setPackage(this.activity.getPackageName());
        Bundle bundle = new Bundle();
        // The broadcast payload is reloaded from UserCache rather than taken from the user object
        // built above.
        bundle.putSerializable("User", UserCache.loadCurrentUser(this.activity, true));
        i.putExtras(bundle);
        this.activity.sendBroadcast(i);

        this.activity.setResult(4);

        this.activity.finish();
    }
}
