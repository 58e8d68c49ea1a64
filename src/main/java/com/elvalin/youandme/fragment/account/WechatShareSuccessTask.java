/*
 * Reports the did_share_download statistics event on every run, then shows a short success toast
 * in the listener's activity only if its showToast flag is set.
 */
package com.elvalin.youandme.fragment.account;

import android.widget.Toast;

import com.elvalin.youandme.lib.util.StatisticsReporter;

/** 微信分享成功后在主线程执行 */
class WechatShareSuccessTask implements Runnable {
    final WechatShareListener listener;

    WechatShareSuccessTask(WechatShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        StatisticsReporter.reportEvent("did_share_download");
        if (listener.showToast) {
            Toast.makeText(listener.activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }
}
