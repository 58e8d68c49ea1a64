/*
 * Runs update work for its owning UpdateTask on a given looper. It posts verify and install
 * runnables, restores the update and download records from stored update info and the database,
 * and builds a full APK from a diff patch. The runnables share state with it through the owner's
 * fields: updateInfo, downloadInfo, downloadId and file. InstallRunnable calls loadDownloadState
 * before it reads them.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class UpdateHandler extends Handler {
    final UpdateTask owner;

    public UpdateHandler(UpdateTask owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    /**
     * Returns the patched APK path. It returns null when the diff hash mismatches, no update info
     * or APK URL is known, there is no context, or no output file was produced.
     */
    final String applyPatch(String diffPath, String diffHash) {
        if (!TextUtils.isEmpty(diffHash) && !TextUtils.equals(HashUtils.fileHash(new File(diffPath)), diffHash)) {
            return null;
        }
        // The output sits beside the downloaded file; for example /x/update.bin yields
        // /x/update.bin.patched.apk.
        String newApkPath = owner.file.getAbsolutePath() + ".patched.apk";
        if (owner.updateInfo == null || TextUtils.isEmpty(owner.updateInfo.apkUrl)) {
            return null;
        }
        Context context = SdkUtils.getContext();
        if (context == null) {
            return null;
        }
        File newApkFile = new File(newApkPath);
        // Deleting any earlier output first means the exists() check below succeeds only if this
        // patch run wrote the file.
        newApkFile.delete();
        // The currently installed APK at sourceDir is the base the diff is applied to.
        Patcher.patch(context.getApplicationInfo().sourceDir, newApkPath, diffPath);
        if (!newApkFile.exists()) {
            return null;
        }
        return newApkPath;
    }

    public void postVerify() {
        post(new VerifyRunnable(this));
    }

    public void loadDownloadState() {
        Context context = SdkUtils.getContext();
        if (context == null) return;

        // Reloads only when either record is missing; records already held are kept as they are.
        if (owner.updateInfo == null || owner.downloadInfo == null) {
            owner.updateInfo = SdkUtils.loadUpdateInfo(context);
            if (owner.updateInfo == null) return;

            Cursor cursor = null;
            try {
                cursor = DbHelper.getDatabase(context).query("update_download",
                        DownloadColumns.PROJECTION, "package_name=?",
                        new String[] {owner.updateInfo.packageName}, null, null, null);
                // When no row exists for this package, downloadId and downloadInfo stay unchanged.
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                owner.downloadId = cursor.getLong(cursor.getColumnIndex("download_id"));
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.versionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
                downloadInfo.apkUrl = cursor.getString(cursor.getColumnIndex("apk_url"));
                downloadInfo.apkHash = cursor.getString(cursor.getColumnIndex("apk_hash"));
                downloadInfo.diffUrl = cursor.getString(cursor.getColumnIndex("diff_url"));
                downloadInfo.diffHash = cursor.getString(cursor.getColumnIndex("diff_hash"));
                owner.downloadInfo = downloadInfo;
            } finally {
                // The cursor is closed on every path, including the early return.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void postInstall() {
        post(new InstallRunnable(this));
    }

}
