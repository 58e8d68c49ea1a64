/*
 * Chat settings screen that inflates a layout, hides the delete and push rows, and wires up four
 * controls. The clear-history button calls "IM/removeMessage". Only when that request succeeds
 * does it wipe local messages and cached files, send a local broadcast, show a toast and report an
 * analytics event. The report button is shown or hidden by flags and channel checks, and its
 * request only shows a toast. The reportSubmitted flag lasts as long as this fragment instance and
 * picks which toast text appears. The sound and vibrate checkboxes start from DefaultConfig and
 * save back to it on every toggle.
 */
package com.elvalin.youandme.fragment.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.channel.AppUpdater;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天设置
 */
public class IMSettingFragment extends BaseFragment {

    /**
     * 投诉后部不可重复提交，需要做出提示
     */
    private boolean reportSubmitted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates im_setting_layout through the base-class helper, passing this class and the
        // container.
        return resourceInflate(inflater, R.layout.im_setting_layout, getClass(), container);
    }

    //<editor-fold desc="Event">
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the delete row, its divider line and the push layout; every other row keeps the
        // visibility set in the layout.
        view.findViewById(R.id.setting_delete_btn_r).setVisibility(View.GONE);
        view.findViewById(R.id.setting_delete_line).setVisibility(View.GONE);
        view.findViewById(R.id.push_layout).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.safe_textview)).setText(R.string.del_message_safe);
        view.findViewById(R.id.logout_btn_r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient client = new ApiClient();
                // The wipe runs only in onSucc, so a failed request leaves stored messages and
                // cached files as they were; failures go only to the base listener.
                client.request(new BaseParams(), BaseInfo.class, IMSettingFragment.this, true, "IM/removeMessage", new RequestListener() {
                    @Override
                    public void onFailed(Throwable throwable, String responseString, ApiClient client) {
                        super.onFailed(throwable, responseString, client);
                    }

                    @Override
                    public void onSucc(BaseInfo response) {
                        super.onSucc(response);
                        // Stored messages and the cached "files" entry are deleted before the
                        // broadcast goes out, so any receiver of the broadcast runs after the data
                        // is gone.
                        MessageDao.getInstance().deleteAll();
                        CacheManager.getInstance().delete("files");
                        IMChatFragment.sendLocalBroadcast("com.elvalin.youandme.imSettingReceiver", null);
                        ToastUtil.showToastRes(IMSettingFragment.this.getActivity(), R.string.delete_msg_history_ok);
                        // Reports the clear as a "聊天设置" event with the key "删除聊天记录" set to "true".
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("删除聊天记录", "true");
                        StatisticsReporter.reportEventWithParams("聊天设置", param);
                    }
                });
            }
        });
        final Button reportBtn = (Button) view.findViewById(R.id.report_btn_r);
        // Starts from the product flag or the stored pref, and each later check can only turn the
        // button VISIBLE, never hide it. For example, with both flags false and a logged-in user
        // on the "tencent" channel, the button goes GONE here and then VISIBLE below.
        boolean prdVisible = LocationPrefs.getInstance().getBoolean("IS_VISIBLE_PRD", false);
        if (AppUtils.isPrdVisible() || prdVisible) {
            reportBtn.setVisibility(View.VISIBLE);
        } else {
            reportBtn.setVisibility(View.GONE);
        }
        // The channel is compared case-insensitively, so "Gov" also matches; login is checked
        // before the metadata is read.
        if (AppPrefs.isLogined() && AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL").equalsIgnoreCase("gov")) {
            reportBtn.setVisibility(View.VISIBLE);
        }
        if (AppPrefs.isLogined() && AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL").equalsIgnoreCase("tencent")) {
            reportBtn.setVisibility(View.VISIBLE);
        }
        //显示华为渠道投诉
        if(AutoGuideManager.isHuaweiChannel()){
            reportBtn.setVisibility(View.VISIBLE);
        }
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient client = new ApiClient();
                // Sends only default BaseParams, and the response body is never inspected, so any
                // successful reply counts as a submitted report.
                client.request(new BaseParams(), GetValidApn.class,
                        IMSettingFragment.this, true,
                        "User/getValidApnByVersionId", new RequestListener() {
                            @Override
                            public void onFailed(Throwable throwable,
                                                 String responseString, ApiClient client) {
                                super.onFailed(throwable, responseString, client);
                                // The flag is not changed on failure, so a retry after a network
                                // error still gets the first-submission message.
                                ToastUtil.showToastText(getContext(),"网络异常，请重试！");
                            }

                            @Override
                            public void onSucc(BaseInfo response) {
                                super.onSucc(response);
                                // The first success shows "submitted", and later successes on the
                                // same fragment instance show the do-not-resubmit text. The flag
                                // is not saved anywhere, so a new fragment starts at false.
                                if (!reportSubmitted) {
                                    ToastUtil.showToastText(getContext(),"您的举报已提交！");
                                } else {
                                    ToastUtil.showToastText(getContext(),"您的举报已提交，请勿重复提交!");
                                }
                                reportSubmitted = true;
                            }
                        });
            }
        });
        final CheckBox csMsgSound = (CheckBox) view.findViewById(R.id.sound_switch_iv);
        // The saved state is applied before the listener is attached, so this setChecked call does
        // not store the value again or send an analytics event.
        csMsgSound.setChecked(DefaultConfig.getInstance().getApp().getMsgSoundSwitch());
        csMsgSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DefaultConfig.getInstance().getApp().setMsgSoundSwitch(b);
                // Store() saves the change on each toggle; without it the switch would only change
                // in memory.
                DefaultConfig.getInstance().Store();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("声音开关", String.valueOf(b));
                StatisticsReporter.reportEventWithParams("聊天设置", param);
            }
        });

        final CheckBox csMsgVibrate = (CheckBox) view.findViewById(R.id.vibrate_switch_iv);
        // Same pattern as sound: apply the saved value first, then attach a listener that saves
        // each change and reports it as "震动开关".
        csMsgVibrate.setChecked(DefaultConfig.getInstance().getApp().getMsgVibrateSwitch());
        csMsgVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DefaultConfig.getInstance().getApp().setMsgVibrateSwitch(b);
                DefaultConfig.getInstance().Store();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("震动开关", String.valueOf(b));
                StatisticsReporter.reportEventWithParams("聊天设置", param);
            }
        });

        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.setting_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than just leaving this fragment.
                getActivity().finish();
            }
        });
    }
    //</editor-fold>
}
