/*
 * Lets the user turn background location on from settings and keeps the server, local config,
 * cache and on-screen checkmark in step with that choice. onViewCreated logs an entry event, wires
 * the back button and header, then sets the checkmark from FriendLocationManager.isEnabled(). A
 * tap on the GPS button calls changeLocationType("1") only when location is not already enabled.
 * That call posts to "Setting/changeLocationType", and a reply with reason 1 stores the value,
 * updates the icon, broadcasts a change event and posts a device trigger. saveLocationType makes
 * the same request and stores the value in the same way, but touches no view.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.ChangeLocationTypeParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.FriendLocationManager;

public class SettingBGLocationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated, so updateSelectedIcon must not run before the view exists.
     */
    private ImageView selectedIcon;

    /**
     * Only "1" changes the icon, setting the selected drawable and making it visible; any other
     * value leaves the icon as it was. A null argument would throw, because equals is called on
     * it.
     */
    private void updateSelectedIcon(String locationType) {
        View selectedImage = selectedIcon;
        if (locationType.equals("1")) {
            selectedImage.setBackgroundResource(R.drawable.setting_selected);
            selectedImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so callers without this fragment can change the mode; it passes null and false where
     * changeLocationType passes the fragment and true, and it never updates the checkmark.
     */
    public static void saveLocationType(final String locationType) {
        ChangeLocationTypeParams params = new ChangeLocationTypeParams();
        params.locationType = locationType;
        new ApiClient().request(params, BaseInfo.class, null, false, "Setting/changeLocationType", new RequestListener() {
            @Override
            public void onFailed(Throwable ex, String msg, ApiClient api) {
                super.onFailed(ex, msg, api);
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                // Local state changes only when the server answers with reason 1; any other reply
                // leaves config and cache untouched.
                if (info.reason == 1) {
                    StatisticsReporter.reportEvent("后台定位设置");
                    // The editor is opened before setLocationType and committed after it, so the
                    // new value is written between the two calls.
                    SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
                    DefaultConfig.getInstance().getMe().setLocationType(locationType);
                    editor.commit();
                    // Mirrors the value into LocationCache under group "iy_me_group_values", key
                    // "locationType", in store "caches".
                    LocationCache.putString("iy_me_group_values", "locationType", locationType, "caches");
                    // Sent after both stores are written, so listeners that read the setting see
                    // the new value.
                    EventBroadcaster.getInstance().send("event_location_bg_type_changed");
                }
            }
        });
    }

    //提交位置设定的网络访问方法
    public void changeLocationType(final String locationType) {
        ChangeLocationTypeParams params = new ChangeLocationTypeParams();
        params.locationType = locationType;
        new ApiClient().request(params, BaseInfo.class, this, true, "Setting/changeLocationType", new RequestListener() {
            @Override
            public void onFailed(Throwable ex, String msg, ApiClient api) {
                super.onFailed(ex, msg, api);
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                if (info.reason == 1) {
                    StatisticsReporter.reportEvent("后台定位设置");
                    SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
                    DefaultConfig.getInstance().getMe().setLocationType(locationType);
                    editor.commit();
                    LocationCache.getString("iy_me_group_values", "locationType", null, "caches");
                    LocationCache.putString("iy_me_group_values", "locationType", locationType, "caches");
                    LocationCache.getString("iy_me_group_values", "locationType", null, "caches");
                    // Refreshes the checkmark only after the server has accepted the change.
                    updateSelectedIcon(locationType);
                    EventBroadcaster.getInstance().send("event_location_bg_type_changed");
                    // The two numbers encode the move: "1" reports 0 to 1 (turned on), and any
                    // other value reports 1 to 0.
                    if ("1".equals(locationType)) {
                        DeviceReporter.postTriggerEvent("did_change_location", DeviceReporter.getEncodedLocationChange(0, 1));
                    } else {
                        DeviceReporter.postTriggerEvent("did_change_location", DeviceReporter.getEncodedLocationChange(1, 0));
                    }
                    if (getActivity() != null) {
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //被点击调用的方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the GPS button is handled; clicks on any other view fall through the switch.
            case R.id.btn_update_location_gps:
                boolean isOpen = FriendLocationManager.isEnabled();
                // When location is already enabled no request is sent; otherwise the mode "1" is
                // submitted.
                if (isOpen) {
                } else {
                    changeLocationType("1");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_setting_bglocation, this.getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //埋点
        StatisticsReporter.reportEvent("进入后台定位方式");
        ((RelativeLayout) view.findViewById(R.id.setting_top_lefticon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ((TextView) view.findViewById(R.id.setting_top_text)).setText(R.string.setting_select_location_way);

        view.findViewById(R.id.setting_top_lefticon_wechat).setVisibility(View.GONE);
        view.findViewById(R.id.setting_top_lefticon_login).setVisibility(View.GONE);
        view.findViewById(R.id.setting_top_text_login).setVisibility(View.GONE);

        view.findViewById(R.id.btn_update_location_gps).setOnClickListener(this);

        selectedIcon = (ImageView) view.findViewById(R.id.selectedIcon);
        // The initial state comes from the location manager as "1" or "0", so the checkmark shows
        // only when it is enabled.
        updateSelectedIcon(FriendLocationManager.isEnabled() ? "1" : "0");
    }
}
