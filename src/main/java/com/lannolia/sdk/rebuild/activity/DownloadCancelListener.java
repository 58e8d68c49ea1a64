/*
 * Handles the cancel button of the download confirmation dialog by finishing the activity held by
 * its owning DownloadStartListener, so nothing is queued.
 */
package com.lannolia.sdk.rebuild.activity;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

    final DownloadStartListener owner;

    DownloadCancelListener(DownloadStartListener owner2) {
        this.owner = owner2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
