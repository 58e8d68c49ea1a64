/*
 * Handles the reply to the diary-body request started by LoverDiaryUpdateFragment. On success it
 * saves the converted body to the local diary store on a worker thread, fills the fragment's date,
 * weekday, record-time, weather and body views, and, for a diary written by the other user that is
 * not yet marked read, posts a read-state update. It writes straight into the fragment's
 * package-visible fields, so it must be created only after onViewCreated has bound those views and
 * diaryList. cachedDiaryIds and diaryInfo are shared with DiaryReadCallback and SaveDiaryRunnable.
 */
package com.elvalin.youandme.fragment.lover;

import android.text.SpannableString;
import android.text.TextUtils;

import com.elvalin.youandme.first.base.entity.in.DiaryReadState;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.DiaryBody;
import com.elvalin.youandme.first.base.entity.out.DiaryInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.TextConverter;

class DiaryBodyCallback extends RequestListener {
    /**
     * Comma-separated diary ids read from the 'diaryid' preference in markDiaryRead;
     * DiaryReadCallback extends and stores it when the read update fails.
     */
    String cachedDiaryIds;
    /**
     * Assigned by cacheDiaryBody just before SaveDiaryRunnable starts, which reads this field on
     * its own thread.
     */
    DiaryInfo diaryInfo;
    final LoverDiaryUpdateFragment fragment;

    DiaryBodyCallback(LoverDiaryUpdateFragment fragment) {
        this.fragment = fragment;
    }

    private void cacheDiaryBody(DiaryBody diaryBody) {
        diaryInfo = new DiaryInfo();
        diaryInfo.setDiaryId(fragment.diaryList.getDiaryId());
        String body = diaryBody.getBody();
        String convertBody = TextConverter.convertBody(body);
        diaryInfo.setBody(convertBody);
        // The database insert runs off the UI thread, and SaveDiaryRunnable then posts message 10
        // to the fragment's handler.
        new Thread(new SaveDiaryRunnable(this)).start();
    }

    private void markDiaryRead() {
        EventBroadcaster.getInstance().sendWithExtras(
                "have_unread_diary", null);
        cachedDiaryIds = SharedPrefsHelper.getString(fragment.getActivity(),
                "diaryid", null);
        fragment.readState = new DiaryReadState();
        fragment.readState.setFriendId(DefaultConfig.getInstance()
                .getCurrentFriend().getUserId());
        // Ids whose read update failed earlier are sent again with the current one, e.g. stored
        // '12,15' and current id 20 give '12,15,20'.
        if (TextUtils.isEmpty(cachedDiaryIds)) {
            fragment.readState.setDiaryId(fragment.diaryList.getDiaryId());
        } else {
            fragment.readState.setDiaryId(cachedDiaryIds + ","
                    + fragment.diaryList.getDiaryId());
        }
        new ApiClient(true).request(fragment.readState, BaseInfo.class,
                fragment, false, "Lover/updateDiaryRead", new DiaryReadCallback(this));
    }

    @Override
    public void onFailed(Throwable error, String msg, ApiClient requestData) {
        super.onFailed(error, msg, requestData);
    }

    @Override
    public void onSucc(BaseInfo t) {
        super.onSucc(t);
        // Only a reason of 1 is handled, and any other value leaves the views as they were; the
        // cast holds because the request asked for DiaryBody.class.
        if (t.reason == 1) {
            DiaryBody diaryBody = (DiaryBody) t;
            cacheDiaryBody(diaryBody);
            String content = diaryBody.getBody();
            fragment.weatherImage.setBackgroundResource(fragment
                    .getWeatherIconRes(diaryBody.getWeather()));
            fragment.timeText.setText(fragment.formatDate(diaryBody
                    .getDiaryTime()));
            fragment.recordTimeText.setText(fragment
                    .formatRecordTime(diaryBody.getUpdateTime()));
            fragment.weekText.setText(fragment.getWeekday(diaryBody
                    .getDiaryTime()));
            String dairyContent = TextConverter.convertBody(content);
            // A null conversion leaves the text already shown, which may be the body read from the
            // local cache.
            if (dairyContent != null) {
                SpannableString smiledText = fragment.emoticonManager
                        .parseExpressions(fragment.getActivity(), dairyContent);
                fragment.bodyEditText.setText(smiledText);
            }
            //已读标记
            if (!fragment.myUserId.equals(fragment.diaryList.getCreator()) && !fragment.diaryList.getRead().equals("1")) {
                // Reached only when the diary's creator is not the current user and its read flag
                // is not '1'.
                markDiaryRead();
            }
        }
    }
}
