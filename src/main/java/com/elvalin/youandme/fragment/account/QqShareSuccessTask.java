/*
 * Runs on the UI thread after a completed QQ share and shows a short success toast only when the
 * listener's showToast flag is set.
 */
package com.elvalin.youandme.fragment.account;

import android.widget.Toast;

class QqShareSuccessTask implements Runnable {
        final QqShareListener listener;

        QqShareSuccessTask(QqShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.showToast) {
                Toast.makeText(listener.activity, "分享成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
