/*
 * Forwards each download-complete broadcast it receives to the owning AdDownloadService, whose
 * installApk tries to open the downloaded file; that service registers and unregisters it.
 */
package com.lannolia.sdk.rebuild.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final AdDownloadService service;

    DownloadCompleteReceiver(AdDownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("unlock", "广播接收" + intent.getAction());
        service.installApk();

    }

}
