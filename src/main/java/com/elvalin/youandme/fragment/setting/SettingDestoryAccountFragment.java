/*
 * Confirmation screen for deleting the account. The destroy button starts disabled and follows the
 * agreement checkbox. Tapping it opens a confirm dialog, and confirming posts a device trigger and
 * sends the current friend's id to "Setting/destoryAccount". When the server returns reason 1,
 * local diaries, drafts, history, messages, POI collections, settings caches and the draft flag
 * are wiped. Message 0 is then posted to the handler, and handle() logs out and broadcasts "over".
 * Logout runs last, so the wipe still reads the signed-in user's id and name.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.SettingUnbindParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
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
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.DiaryListDao;
import com.elvalin.youandme.util.PoiCollectionDao;
import com.elvalin.youandme.util.LocalHistoryDao;

public class SettingDestoryAccountFragment extends BaseFragment {

    /**
     * Gates the destroy button: checking it enables the button, unchecking disables it.
     */
    private CheckBox agreeCheckBox;

    /**
     * Static, so other code can log out too; it records the current user, clears all config,
     * re-marks the map and welcome tips as shown, then stores the config.
     */
    public static void logout() {
        LogUtil.info("youandme", "退出App");

        StatisticsReporter.reportEvent("event_logout");
        // Runs before Clear wipes the config.
        MapUserIdHelper.recordCurrentUser();
        DefaultConfig.getInstance().Clear();
        AppConfig app = DefaultConfig.getInstance().getApp();
        // Set after Clear and before Store, so these two flags survive the wipe and are persisted.
        app.setAlreadyShownMapTip(true);
        app.setAlreadyShownWelcomeTip(true);
        DefaultConfig.getInstance().Store();
    }

    private void destroyAccount(String friendId) {
        SettingUnbindParams params = new SettingUnbindParams();
        params.setFriendId(friendId);
        // The user name is sent in the phone field of the request.
        String myId = DefaultConfig.getInstance().getMe().getUserName();
        params.setPhone(myId);
        new ApiClient().request(params, BaseInfo.class, this, true, "Setting/destoryAccount", new RequestListener() {
            @Override
            public void onFailed(Throwable ex, String msg, ApiClient api) {
                super.onFailed(ex, msg, api);
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                // A refused request (reason other than 1) leaves the account and local data alone.
                if (info.reason.intValue() != 1)
                    return;
                // Local data is cleared only after the server confirms, so a failed or refused
                // request keeps everything on the device.
                DiaryDraftDao.getInstance().clearDrafts();
                DiaryListDao.getInstance().clearAll();
                DiaryInfoDao.getInstance().clearDiaryInfo();
                LocalHistoryDao.getInstance().clear();
                MessageDao.getInstance().deleteAll();
                PoiCollectionDao.getInstance().clearAll();
                // Settings cache entries are removed under both the user id and the user name;
                // getMe() still holds both here because logout has not run yet.
                CacheManager.getInstance().delete("setting", DefaultConfig.getInstance().getMe().getUserId());
                CacheManager.getInstance().delete("setting", DefaultConfig.getInstance().getMe().getUserName());
                // Resets the per-user "hasDraft" + userId flag in the "config" preferences file.
                getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("hasDraft" + DefaultConfig.getInstance().getMe().getUserId(), false).commit();
                MyApplication.showToast = false;
                // 解除好友绑定
                StatisticsReporter.reportEvent("event_unbind_pair");
                // Logout is deferred to the handler, so it runs after every wipe above has read
                // the user's data.
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void handle(Message msg) {
        super.handle(msg);
        logout();
        EventBroadcaster.getInstance().sendWithExtras("over", null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_destoryaccount_confirm, this.getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView diarynumber = (TextView) view.findViewById(R.id.time);
        // The guide string is a format pattern filled with the current user name.
        String txt = String.format(getActivity().getResources().getString(R.string.setting_destory_account_guide), DefaultConfig.getInstance().getMe().getUserName());
        diarynumber.setText(txt);

        ImageView imageview = (ImageView) view.findViewById(R.id.myavatar);
        imageview.setImageDrawable(DefaultConfig.getInstance().getMe().getUserFace());
        final Button destroyButton = (Button) view.findViewById(R.id.btn_destroy_account);
        destroyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showDialogByResIds(getActivity(), R.string.setting_destory_account, R.string.cancel, R.string.warn, R.string.setting_destory_account_confirm, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // Posted before the request is sent, so it goes out even if the server
                        // later refuses.
                        DeviceReporter.postTriggerEvent("did_unbind", DeviceReporter.getEncodedDeviceInfo());
                        // The friend id sent with the request comes from the current friend in the
                        // config.
                        String friendId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
                        destroyAccount(friendId);

                    }
                });
            }
        });
        destroyButton.setText(R.string.fragment_setting_friends_remove);

        ((RelativeLayout) view.findViewById(R.id.setting_top_lefticon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.setting_top_text)).setText(R.string.setting_unbind);
        view.findViewById(R.id.setting_top_lefticon_wechat).setVisibility(View.GONE);
        view.findViewById(R.id.setting_top_lefticon_login).setVisibility(View.GONE);
        view.findViewById(R.id.setting_top_text_login).setVisibility(View.GONE);
        final TextView desc = (TextView) view.findViewById(R.id.desc);
        desc.setMovementMethod(new ScrollingMovementMethod());
        // Disabled at first, so the dialog cannot be reached until the checkbox is ticked.
        destroyButton.setEnabled(false);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's enabled state always matches the checkbox, including when it is
                // unticked again.
                destroyButton.setEnabled(isChecked);
            }
        });
    }
}
