/*
 * Saves the callback's diaryInfo to the local diary store on a worker thread, then posts message
 * 10 to the fragment's handler.
 */
package com.elvalin.youandme.fragment.lover;

import com.elvalin.youandme.util.DiaryInfoDao;

class SaveDiaryRunnable implements Runnable {
    final DiaryBodyCallback callback;

    SaveDiaryRunnable(DiaryBodyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DiaryInfoDao.getInstance().insertDiaryInfo(callback.diaryInfo);
        callback.fragment.handler.sendEmptyMessage(10);
    }
}
