/*
 * Provides methods the ad page's JavaScript calls to report a payment result. The one-argument
 * form shows a failure toast for "fail" and ignores any other string. The two-argument form
 * returns RESULT_OK with the goldCount extra, finishes the screen and shows a success toast.
 */
package com.lannolia.sdk.rebuild.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

final class RunADJsBridge {
    final RunADActivity activity;

    RunADJsBridge(RunADActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void endPay(String json) {
        if ("fail".equals(json)) {
            Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void endPay(String json, float goldCount) {
        Intent i = new Intent();
        i.putExtra("goldCount", goldCount);
        // The caller of RunADActivity reads the amount from the "goldCount" extra of this result.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
        Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
    }
}
