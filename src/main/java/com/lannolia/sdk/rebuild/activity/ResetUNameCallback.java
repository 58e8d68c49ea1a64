/*
 * Handles a nickname change. Loading is shown and the keyboard hidden at the start, and a failure
 * shows an alert. On success the new nickname is written onto the user passed in at construction,
 * which is then cached and broadcast within the app, and the screen closes.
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

class ResetUNameCallback implements ApiCallback {
    final ResetUName_Activity activity;
    final User user;

    ResetUNameCallback(ResetUName_Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onStart() {
        KeyboardUtils.hideKeyboard(this.activity, this.activity.nameEdit);
        this.activity.showLoading();
    }

    @Override
    public void onError(ErrorObject errorObj) {
        this.activity.dismissLoading();
        DialogUtils.showAlert(this.activity, "更换失败", errorObj.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        // The server response is ignored; the local user object takes activity.newNickName, so
        // that field must still hold the submitted value when the response arrives.
        user.setNickName(activity.newNickName);
        UserCache.saveCurrentUser(this.activity, user);
        Intent i = new Intent("android.intent.action.GET_USERMESSAGE");
        i.setPackage(this.activity.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("User", user);
        i.putExtras(bundle);
        this.activity.sendBroadcast(i);
        this.activity.finish();
    }
}
