/*
 * Handles the first verification step of changing the account's phone. Loading is shown and the
 * keyboard hidden at the start, and a failure shows an alert. On success it opens
 * Reset_accoun_Two_Activity for result with this activity's requestCode.
 */
package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.rebuild.tools.KeyboardUtils;
import com.lannolia.sdk.rebuild.view.DialogUtils;

class ResetAccounOneCallback implements ApiCallback {
    final Reset_Accoun_One_Activity activity;

    ResetAccounOneCallback(Reset_Accoun_One_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showLoading();
        KeyboardUtils.hideKeyboard(this.activity, this.activity.authCodeEdit);
    }

    @Override
    public void onError(ErrorObject errorObj) {
        this.activity.dismissLoading();
        DialogUtils.showAlert(this.activity, "验证失败", errorObj.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        // No extras are passed; the second screen reads the new number and the code from its own
        // fields.
        Intent secondActIntent = new Intent(this.activity, Reset_accoun_Two_Activity.class);
        this.activity.startActivityForResult(secondActIntent, this.activity.requestCode);

    }
}
