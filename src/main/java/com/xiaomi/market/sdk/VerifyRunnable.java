package com.xiaomi.market.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Checks a finished update download: it must have succeeded, exist, and (when the server gave a
 * hash) match it; then the install is posted.
 */
class VerifyRunnable implements Runnable {
    final UpdateHandler handler;

    VerifyRunnable(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Context context = SdkUtils.getContext();
        if (context == null) return;

        handler.loadDownloadState();
        if (handler.owner.downloadInfo == null) return;
        FileInfo info = FileInfo.queryFile(handler.owner.downloadId);
        if (!info.successful || info.path == null || !new File(info.path).isFile()) return;

        String hash = TextUtils.isEmpty(handler.owner.downloadInfo.diffUrl)
                ? handler.owner.downloadInfo.apkHash : handler.owner.downloadInfo.diffHash;
        if (!TextUtils.isEmpty(hash) && !TextUtils.equals(HashUtils.fileHash(new File(info.path)), hash)) {
            return;
        }
        handler.postInstall();
    }
}
