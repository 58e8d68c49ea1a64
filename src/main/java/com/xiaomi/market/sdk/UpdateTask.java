package com.xiaomi.market.sdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * One self-update: asks the update server (Config.loadUpdateUrl) whether a newer version of this
 * package exists, downloads its APK with the system DownloadManager, records the download in
 * update_download, and when the download completes has UpdateHandler verify and install it.
 * The server answers JSON: {"versionCode", "title", "changelog", "apkUrl", "apkHash"}; a
 * versionCode not above the installed one means no update.
 */
public class UpdateTask {
    UpdateInfo updateInfo;
    DownloadInfo downloadInfo;
    long downloadId = -1;
    File file;
    private final UpdateHandler handler;

    public UpdateTask(Looper looper) {
        handler = new UpdateHandler(this, looper);
    }

    /**
     * Does network work: call it off the main thread. Returns false when no update was started.
     */
    public boolean run(Context context) {
        String packageName = context.getPackageName();
        int installedVersion;
        try {
            installedVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        Request request = new Request(Config.loadUpdateUrl(context));
        new QueryParams(request)
                .addParam("packageName", packageName)
                .addParam("versionCode", String.valueOf(installedVersion))
                .addParam("sdk", String.valueOf(Build.VERSION.SDK_INT));
        String body = request.get();
        if (TextUtils.isEmpty(body)) return false;

        UpdateInfo info = UpdateInfo.forPackage(packageName);
        try {
            JSONObject json = new JSONObject(body);
            info.versionCode = json.optInt("versionCode", 0);
            info.title = json.optString("title", "");
            info.changelog = json.optString("changelog", "");
            info.apkUrl = json.optString("apkUrl", "");
            info.apkHash = json.optString("apkHash", "");
        } catch (JSONException e) {
            return false;
        }
        if (info.versionCode <= installedVersion || TextUtils.isEmpty(info.apkUrl)) return false;
        SdkUtils.saveUpdateInfo(context, info);
        updateInfo = info;

        DownloadInfo download = new DownloadInfo();
        download.versionCode = info.versionCode;
        download.apkUrl = info.apkUrl;
        download.apkHash = info.apkHash;
        download.diffUrl = "";
        download.diffHash = "";

        final Context app = context.getApplicationContext();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(info.apkUrl));
        downloadRequest.setTitle(info.title);
        downloadRequest.setDestinationInExternalFilesDir(app, null, packageName + "_" + info.versionCode + ".apk");
        downloadId = dm.enqueue(downloadRequest);
        DbHelper.saveDownload(app, packageName, downloadId, download);
        downloadInfo = download;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                app.unregisterReceiver(this);
                handler.postVerify();
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return true;
    }
}
