/*
 * LoverPhotoAdapter.getView queues this task through RequestThrottler. When the task runs, it
 * starts an async fetch of its thumbnail through the adapter's ossDownloader, and the
 * ThumbDownloadCallback updates the photo at position.
 */
package com.elvalin.youandme.adapter;

import com.elvalin.youandme.lib.util.RequestThrottler;

/**
 * 缩略图下载任务
 */
class ThumbnailTask implements RequestThrottler.ThrottledTask {
    LoverPhotoAdapter adapter;
    String url;
    int position;
    ThumbnailTask(LoverPhotoAdapter adpater, String url, int position) {
        this.adapter = adpater;
        this.url = url;
        this.position = position;
    }

    @Override
    public void runOnceTask() {
        adapter.downloadTask = adapter.ossDownloader.getObjectAsync(url,
                new ThumbDownloadCallback(this));
    }
}
