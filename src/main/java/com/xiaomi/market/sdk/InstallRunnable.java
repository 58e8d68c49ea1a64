/*
 * Installs a downloaded update on the handler's looper. It reloads the download state, resolves
 * the file for the download id, and applies the diff patch when a diff URL is recorded. It then
 * checks the APK hash and asks the system to open the APK for installation.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Install
 */
class InstallRunnable implements Runnable {
    final UpdateHandler handler;

    InstallRunnable(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Context context = SdkUtils.getContext();
        if (context == null) return;

        // Fills the owner's downloadId and downloadInfo from storage when they are not already
        // held.
        handler.loadDownloadState();
        FileInfo info = FileInfo.queryFile(handler.owner.downloadId);
        handler.owner.file = new File(info.path);

        String apkPath; //path to .apk
        if (!TextUtils.isEmpty(handler.owner.downloadInfo.diffUrl)) {
            apkPath = handler.applyPatch(handler.owner.file.getAbsolutePath(), handler.owner.downloadInfo.diffHash);
        } else {
            apkPath = handler.owner.file.getAbsolutePath();
        }
        // An empty path means patching failed, so nothing is installed.
        if (TextUtils.isEmpty(apkPath)) return;

        // A stored APK hash must match the resulting file; when no hash is stored, the check is
        // skipped.
        if (!TextUtils.isEmpty(handler.owner.downloadInfo.apkHash)
                && !TextUtils.equals(HashUtils.fileHash(new File(apkPath)), handler.owner.downloadInfo.apkHash)) {
            return;
        }

        Uri uri = Uri.parse("file://" + apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed when an activity is started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
