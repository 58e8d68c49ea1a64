/*
 * Runs the unbind screen: it shows the current friend's name and face and asks for confirmation
 * before unbinding. Unless the version is outdated, and while both user ids are set, it first
 * calls reportAppStop(4) and unbinds only on success. Setting/unbindUser then runs, and on success
 * it wipes drafts, diaries, local history, messages, POI collections and the user's cached
 * settings. It then posts a message to the base handler, and handle() clears stored config and
 * broadcasts "over".
 */
package com.elvalin.youandme.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.SettingUnbindParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.bll.AppStateManager;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.map.MapUserIdHelper;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.DiaryListDao;
import com.elvalin.youandme.util.LocalHistoryDao;
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.PoiCollectionDao;
import com.elvalin.youandme.util.friendprop.AppUsageManager;

public class SettingUnbundleFragment extends BaseFragment {
    /**
     * Static, so it can be called without an instance. It clears and re-stores config the same way
     * exitApp() in SettingSetFragment does, but does not end the process.
     */
    public static void clearLocalData() {
        LogUtil.log("youandme", "退出App");
        StatisticsReporter.reportEvent("event_logout");
        MapUserIdHelper.recordCurrentUser();
        // Clear() runs before the tip flags are set, and Store() after, so the flags survive the
        // wipe and are persisted.
        DefaultConfig.getInstance().Clear();
        AppConfig app = DefaultConfig.getInstance().getApp();
        app.setAlreadyShownMapTip(true);
        app.setAlreadyShownWelcomeTip(true);
        DefaultConfig.getInstance().Store();
    }
    /**
     * Sends the unbind request for the given friend. A failure only reaches the base listener, so
     * local data is kept. Success clears the local stores and then triggers handle().
     */
    private void unbindFriend(String friendId) {
        SettingUnbindParams sendParams = new SettingUnbindParams();
        sendParams.setFriendId(friendId);
        new ApiClient().request(sendParams, BaseInfo.class, this, true, "Setting/unbindUser", new RequestListener() {
            @Override
            public void onFailed(Throwable ex, String msg, ApiClient client) {
                super.onFailed(ex, msg, client);
            }

            @Override
            public void onSucc(BaseInfo bl) {
                super.onSucc(bl);
                DiaryDraftDao.getInstance().clearDrafts();
                DiaryListDao.getInstance().clearAll();
                DiaryInfoDao.getInstance().clearDiaryInfo();
                LocalHistoryDao.getInstance().clear();
                MessageDao.getInstance().deleteAll();
                PoiCollectionDao.getInstance().clearAll();
                // Two "setting" cache entries are removed, one keyed by the user's id and one by
                // the user's name.
                CacheManager.getInstance().delete("setting", DefaultConfig
                        .getInstance().getMe().getUserId());
                CacheManager.getInstance().delete("setting", DefaultConfig
                        .getInstance().getMe().getUserName());
                // Resets this user's hasDraft flag to match the draft table cleared above.
                getActivity().getSharedPreferences("config",
                        Activity.MODE_PRIVATE).edit().putBoolean("hasDraft" +
                        DefaultConfig.getInstance().getMe().getUserId(),
                        false).commit();

                MyApplication.showToast = false;
                StatisticsReporter.reportEvent("event_unbind_pair");

                // The message content does not matter: handle() treats every message the same way.
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return resourceInflate(inflater, R.layout.fragment_settingset_setting_unbind,
                this.getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.user_name)).setText(String.format(getActivity()
                .getResources().getString(R.string.text_unbind_notice), DefaultConfig.getInstance
                        ()
                .getFriends()
                .getCurrentFriend().getUserName()));
        ((ImageView) view.findViewById(R.id.userface_img)).setBackgroundDrawable(
                DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserFace());
        ((Button) view.findViewById(R.id.unbind)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showDialogByResIdsSimple(getActivity(),
                        R.string.attention,
                        R.string.information,
                        R.string.text_confirm_unbind,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {


                                // An outdated version skips the stop report and unbinds directly.
                                if (AppUsageManager.isVersionOutdated()) {
                                    DeviceReporter.postTriggerEvent("did_unbind", DeviceReporter.getEncodedDeviceInfo());

                                    String userId = DefaultConfig.getInstance().getCurrentFriend().getUserId();

                                    unbindFriend(userId);
                                } else {
                                    // Both ids must be non-null for the stop report. Otherwise the
                                    // unbind runs straight away.
                                    if (null != DefaultConfig.getInstance().getCurrentFriend().getUserId() && null != DefaultConfig.getInstance().getMe().getUserId()) {


                                        AppStateManager.getInstance().reportAppStop(4,
                                                SettingUnbundleFragment.this, new RequestListener
                                                        () {
                                                    @Override
                                                    public void onFailed(Throwable ex, String msg, ApiClient client) {
                                                        super.onFailed(ex, msg, client);
                                                    }

                                                    @Override
                                                    public void onSucc(BaseInfo bl) {
                                                        super.onSucc(bl);
                                                        DeviceReporter.postTriggerEvent("did_unbind", DeviceReporter.getEncodedDeviceInfo());
                                                        String userId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
                                                        // The friend id is read again here, after the report
                                                        // returns, rather than captured before the request.
                                                        unbindFriend(userId);

                                                    }
                                                });
                                    } else {
                                        DeviceReporter.postTriggerEvent("did_unbind", DeviceReporter.getEncodedDeviceInfo());
                                        String userId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
                                        unbindFriend(userId);

                                    }
                                }
                            }
                        });
            }
        });
        ((RelativeLayout) view.findViewById(R.id.used_back_tabar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.new_title_name)).setText(R.string.unbind_text);
        view.findViewById(R.id.used_save_tabar).setVisibility(View.GONE);
        view.findViewById(R.id.used_share_tabar).setVisibility(View.GONE);
        view.findViewById(R.id.new_share_title).setVisibility(View.GONE);

    }

    @Override
    public void handle(Message msg) {
        super.handle(msg);
        clearLocalData();
        EventBroadcaster.getInstance().sendWithExtras("over", null);
    }
}
