/*
 * Handles ShareSDK callbacks for a QQ share. On completion it posts a QqShareSuccessTask to the
 * activity's UI thread, and that task reads this listener's activity and showToast fields. Errors
 * and cancellations are ignored.
 */
package com.elvalin.youandme.fragment.account;

import android.support.v4.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class QqShareListener implements PlatformActionListener {
        final FragmentActivity activity;
        /**
         * When false, a completed share runs without any toast.
         */
        final boolean showToast;

        QqShareListener(FragmentActivity activity, boolean showToast) {
            this.activity = activity;
            this.showToast = showToast;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            //QQ分享成功
            activity.runOnUiThread(new QqShareSuccessTask(this));
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }
