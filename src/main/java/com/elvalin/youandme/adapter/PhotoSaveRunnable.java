/*
 * Runs on a thread started by ThumbDownloadCallback and passes the just-downloaded photo at the
 * task's position to PhotoListDao.updateCache.
 */
package com.elvalin.youandme.adapter;

import com.elvalin.youandme.util.PhotoListDao;

class PhotoSaveRunnable implements Runnable {
    private ThumbDownloadCallback callback;
    PhotoSaveRunnable(ThumbDownloadCallback callback){
        this.callback=callback;
    }
    @Override
    public void run() {
        PhotoListDao.getInstance().updateCache(callback.task.adapter.photos.get(callback.task.position));
    }
}
