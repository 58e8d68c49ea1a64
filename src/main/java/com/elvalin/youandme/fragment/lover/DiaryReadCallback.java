/*
 * Handles the reply to the read-state update sent by DiaryBodyCallback.markDiaryRead. On failure
 * it appends the current diary id to the pending list and stores it under the 'diaryid'
 * preference, so the next markDiaryRead sends it again; the stored value then equals the list that
 * was just sent.
 */
package com.elvalin.youandme.fragment.lover;

import android.text.TextUtils;

import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;

class DiaryReadCallback extends RequestListener {
    final DiaryBodyCallback callback;

    DiaryReadCallback(DiaryBodyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(Throwable error, String msg, ApiClient requestData) {
        super.onFailed(error, msg, requestData);
        // With no pending list, the current id alone is stored.
        if (!TextUtils.isEmpty(callback.cachedDiaryIds)) {
            callback.cachedDiaryIds += "," + callback.fragment.diaryList.getDiaryId();
            SharedPrefsHelper.putString2(callback.fragment.getActivity(),
                    "diaryid", callback.cachedDiaryIds);
        } else {
            SharedPrefsHelper.putString2(callback.fragment.getActivity(),
                    "diaryid", callback.fragment.diaryList.getDiaryId());
        }
    }

    @Override
    public void onSucc(BaseInfo t) {
        super.onSucc(t);
        int result = t.reason.intValue();
    }
}
