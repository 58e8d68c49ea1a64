/*
 * Reacts to a WebView download by asking the user, in a dialog, whether to fetch the file. Confirm
 * hands off to DownloadConfirmListener and cancel to DownloadCancelListener, and both finish the
 * activity.
 */
package com.lannolia.sdk.rebuild.activity;

import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {


    final RunADActivity activity;

    DownloadStartListener(RunADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(
            String url,
            String userAgent,
            String contentDisposition,
            String mimetype,
            long contentLength) {
        Uri uri = Uri.parse(url);
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认下载" + fileName + "?");
        // The dialog cannot be dismissed with back or an outside tap, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DownloadConfirmListener(this, uri, fileName));
        builder.setNegativeButton("取消", new DownloadCancelListener(this));
        builder.show();
    }
}
