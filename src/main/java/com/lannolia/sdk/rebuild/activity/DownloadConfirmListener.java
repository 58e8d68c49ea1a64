/*
 * Handles the confirm button of the download confirmation dialog. It builds a DownloadManager
 * request for the chosen URI, saves the file under the public Downloads directory with the given
 * name, marks it as an Android package, queues it with the activity's download manager and then
 * finishes the activity.
 */
package com.lannolia.sdk.rebuild.activity;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final DownloadStartListener owner;
    final Uri uri;
    final String fileName;

    DownloadConfirmListener(DownloadStartListener owner, Uri uri, String fileName) {
        this.owner = owner;
        this.uri = uri;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.allowScanningByMediaScanner();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Only Wi-Fi is allowed, so on mobile data DownloadManager holds the queued download until
        // a Wi-Fi network is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        owner.activity.downloadManager.enqueue(request);
        owner.activity.finish();
    }
}
