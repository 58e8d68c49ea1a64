/*
 * Downloads a package file from the URL in the start intent and opens the system installer for it.
 * onStartCommand stores the URL and derives a file name. startDownload then hands an already
 * present file straight to installApk, or enqueues a DownloadManager request. The receiver
 * registered in onCreate calls installApk when a download completes, and installApk stops the
 * service after launching the installer.
 */
package com.lannolia.sdk.rebuild.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class AdDownloadService extends Service {

    BroadcastReceiver downloadReceiver;
    String downloadUrl;
    String fileName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadReceiver = new DownloadCompleteReceiver(this);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("url");

        // The file name is everything after the last slash, so a URL ending in /apps/game.apk
        // gives game.apk. A URL with no slash keeps the whole string, because lastIndexOf returns
        // -1.
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

        startDownload();
        // If the service is killed, the system restarts it with the same intent, so the url extra
        // is read again.
        return START_REDELIVER_INTENT;
    }


    private void startDownload() {

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        File fd = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);


        if (fd.exists()) {
            Log.d("unlock", "file存在" + fd.getAbsolutePath());
            installApk();
        } else {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(downloadUrl));

            request.allowScanningByMediaScanner();
            // The download is saved under the same Downloads directory and name that installApk
            // looks up afterwards.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);

            //设置文件类型

            request.setMimeType("application/vnd.android.package-archive");

            downloadManager.enqueue(request);
            Toast.makeText(this, "开始下载"+fileName, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 当下载完成，自动安装
     */
     final void installApk() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File fd = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (fd.exists()) {
            // FileProvider builds a content URI with authority packageName + ".fileprovider",
            // which must match a declared provider. The read-grant flag lets the installer open
            // it.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", fd),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            this.stopSelf();
        }


    }


}
