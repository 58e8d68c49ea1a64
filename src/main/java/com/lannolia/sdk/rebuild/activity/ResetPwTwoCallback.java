/*
 * Completes the second password step for both the reset and the recovery flows. The returned user
 * is cached with the phone number as both name and phone. The TYPE carried from the first screen
 * then decides whether the user is broadcast and which result code goes back before the screen
 * closes.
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

class ResetPwTwoCallback implements ApiCallback {
    final Reset_Pw_Two_Activity activity;

    ResetPwTwoCallback(Reset_Pw_Two_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        KeyboardUtils.hideKeyboard(this.activity, this.activity.passwordEdit);
        this.activity.showLoading();
    }

    @Override
    public void onError(ErrorObject errorObj) {
        this.activity.dismissLoading();
        DialogUtils.showAlert(this.activity, "修改失败", errorObj.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        // The response object must be a User, or this cast fails.
        User user = (User) obj;
        user.setPhone(this.activity.phoneNum);
        user.setName(this.activity.phoneNum);
        UserCache.saveCurrentUser(this.activity, user);
        // type is dereferenced here, so it must be set; any value other than "RESET" or "findpw"
        // finishes with no result set.
        if (this.activity.type.equals("RESET")) {
            Intent i = new Intent("android.intent.action.GET_USERMESSAGE");
            i.setPackage(this.activity.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("User", user);
            i.putExtras(bundle);
            this.activity.sendBroadcast(i);
            this.activity.setResult(this.activity.resetResultCode);
        } else if (this.activity.type.equals("findpw")) {
            // The recovery flow skips the broadcast and only returns findPwResultCode.
            this.activity.setResult(this.activity.findPwResultCode);
        }
        this.activity.finish();
    }
}
