/*
 * Handles ShareSDK callbacks for a WeChat share. Completion posts a WechatShareSuccessTask to the
 * activity's UI thread, and that task reads this listener's activity and showToast fields. Errors
 * and cancellations post runnables whose bodies are empty.
 */
package com.elvalin.youandme.fragment.account;

import android.support.v4.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatShareListener implements PlatformActionListener {
        final FragmentActivity activity;
        /**
         * Read by WechatShareSuccessTask. When false, the toast is skipped but the statistics
         * event is still reported.
         */
        final boolean showToast;

        WechatShareListener(FragmentActivity activity, boolean showToast) {
            this.activity = activity;
            this.showToast = showToast;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            activity.runOnUiThread(new WechatShareSuccessTask(this));//微信分享成功后执行
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @Override
        public void onCancel(Platform platform, int i) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
