/*
 * Logs the progress of thumbnail downloads, both as raw byte counts and as a whole percentage; the
 * callback passed to the constructor is not kept.
 */
package com.elvalin.youandme.adapter;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;

class DownloadProgressCallback implements OSSProgressCallback<GetObjectRequest> {
    DownloadProgressCallback(ThumbDownloadCallback thumbDownloadCallback) {
    }

    @Override
    public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
        Log.d("GetObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // Integer math truncates the result: 512 of 2048 bytes gives 51200 / 2048 = 25.
        Log.e("youandme","progress"+(int)(currentSize*100/totalSize));
    }
}
