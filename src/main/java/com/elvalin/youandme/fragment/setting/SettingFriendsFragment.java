/*
 * Shows the current friend's profile: face, name, sex icon and the social account they came from.
 * onViewCreated binds the views, then requests "User/getFriendInfo" for the current friend.
 * FriendInfoCallback saves the returned social fields into the user's own config and the friend's
 * user name into the friend config, stores them and calls refreshFriendView. On failure, on a
 * non-1 reason and on each "friend_info_change" broadcast, refreshFriendView instead redraws from
 * whatever DefaultConfig already holds. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.GetFriendInfoParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.receiver.EventReceiver;

public class SettingFriendsFragment extends BaseFragment {

    private ImageView headImageView;
    private TextView nicknameTextView;
    private ImageView sexImageView;
    private RelativeLayout qqLayout;
    private ImageView qqTab;
    private RelativeLayout from;
    private View rootView;
    private TextView fromText;
    private View emptyLayout;
    private View fromLayout;

    public SettingFriendsFragment() {

    }

    private void setupExtras() {
    }

    /**
     * Redraws from stored config on each "friend_info_change" event, without a new request.
     */
    private EventReceiver friendInfoReceiver = new EventReceiver() {
        public void onReceive(Context context, Intent intent) {
            UserConfig userConfig = DefaultConfig.getInstance().getMe();
            UserConfig friendConfig = DefaultConfig.getInstance().getCurrentFriend();
            refreshFriendView(userConfig, friendConfig);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so the receiver lives for the fragment instance
        // rather than for its view.
        EventBroadcaster.getInstance().registerReceiver(friendInfoReceiver, "friend_info_change");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBroadcaster.getInstance().unregisterReceiver(friendInfoReceiver);
        super.onDestroy();
    }

    /**
     * Returns early when the fragment is detached. Otherwise it sets face and name, where an empty
     * user name falls back to text_friend_default_name, and then picks the sex icon and the "from"
     * section.
     */
    private void refreshFriendView(UserConfig userConfig, UserConfig friendConfig) {
        if (getActivity() == null) {
            return;
        }
        Drawable faceDrawable = friendConfig.getUserFace();
        headImageView.setImageDrawable(faceDrawable);
        String defaultName = getActivity().getResources().getString(R.string.text_friend_default_name);
        String userName = friendConfig.getUserName();
        nicknameTextView.setText(TextUtils.isEmpty(userName) ? defaultName : userName);

        int sex = friendConfig.getSex();
        // A sex of 1 shows icon_girl and 0 shows icon_boy_new; any other value leaves the icon's
        // background as it was.
        switch (sex) {
            case 1:
                sexImageView.setBackgroundResource(R.drawable.icon_girl);
                break;
            case 0:
                sexImageView.setBackgroundResource(R.drawable.icon_boy_new);
                break;
        }

        // The social fields are read from the user's own config, where FriendInfoCallback stores
        // them, not from the friend's config.
        String friendSocialFrom = userConfig.getFriendSocialFrom();
        String realName = userConfig.getFriendRealName();
        // If either field is empty, both "from" sections are hidden, the empty layout is shown and
        // the tab gets icon_qq_gray.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(friendSocialFrom)) {
            qqTab.setBackgroundResource(R.drawable.icon_qq_gray);
            from.setVisibility(View.GONE);
            fromLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            fromLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.VISIBLE);
            from.setVisibility(View.VISIBLE);
            // "1" selects icon_qq_color and "2" selects icon_weixin_color, both with the real
            // name. Any other value gets the gray icon and hides the "from" row, while fromLayout
            // stays visible.
            if (friendSocialFrom.equals("1")) {
                qqTab.setBackgroundResource(R.drawable.icon_qq_color);
                fromText.setText(realName);
            } else if (friendSocialFrom.equals("2")) {
                qqTab.setBackgroundResource(R.drawable.icon_weixin_color);
                fromText.setText(realName);
            } else {
                qqTab.setBackgroundResource(R.drawable.icon_qq_gray);
                from.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner, non-static class, so its callbacks can call the fragment's refreshFriendView and
     * reach its views.
     */
    class FriendInfoCallback extends RequestListener{
        public void onFailed(Throwable t, String reason, ApiClient client) {
            UserConfig userConfig = DefaultConfig.getInstance().getMe();
            UserConfig friendConfig = DefaultConfig.getInstance().getCurrentFriend();
            refreshFriendView(userConfig, friendConfig);
        }

        public void onSucc(BaseInfo info) {
            // Only reason 1 updates the stored config. Any other value redraws from the config
            // unchanged, the same as onFailed.
            if (info.reason == 1) {
                UserInfo userInfo = ((UserInfo) info);
                UserConfig userConfig = DefaultConfig.getInstance().getMe();
                UserConfig friendConfig = DefaultConfig.getInstance().getCurrentFriend();
                userConfig.setFriendSocialFrom(userInfo.getSocialFrom());
                userConfig.setFriendLoginFrom(userInfo.getLoginFrom());
                // The server's nick name becomes the friend real name shown in fromText, while the
                // user name below feeds nicknameTextView.
                userConfig.setFriendRealName(userInfo.getNickName());
                friendConfig.setUserName(userInfo.getUserName());
                DefaultConfig.getInstance().Store();
                refreshFriendView(userConfig, friendConfig);
            } else {
                UserConfig userConfig = DefaultConfig.getInstance().getMe();
                UserConfig friendConfig = DefaultConfig.getInstance().getCurrentFriend();
                refreshFriendView(userConfig, friendConfig);
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = this.resourceInflate(inflater, R.layout.fragment_setting_friends, getClass(), container);
        return this.rootView;
    }

    private void initTitleBar(View view) {
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.titleLeftLayout);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView centerView = (TextView) view.findViewById(R.id.titleCenterText);
        centerView.setText(R.string.text_tap_friend);
        view.findViewById(R.id.titleLeftImage).setVisibility(View.GONE);
        view.findViewById(R.id.titleLeftText).setVisibility(View.GONE);
        view.findViewById(R.id.titleRightText).setVisibility(View.GONE);
    }

    private void bindViews() {
        headImageView = (ImageView) rootView.findViewById(R.id.imageView1);
        nicknameTextView = (TextView) rootView.findViewById(R.id.nickname);
        sexImageView = (ImageView) rootView.findViewById(R.id.sex);
        qqLayout = (RelativeLayout) rootView.findViewById(R.id.qqlayout);
        qqTab = (ImageView) rootView.findViewById(R.id.qqtab);
        from = (RelativeLayout) rootView.findViewById(R.id.layout_from);
        fromText = (TextView) rootView.findViewById(R.id.fromtext);
        fromLayout = rootView.findViewById(R.id.linearLayout1);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews reads rootView, which onCreateView set, and runs before the request so
        // refreshFriendView finds its views assigned.
        bindViews();
        GetFriendInfoParams params = new GetFriendInfoParams();
        params.setFriendId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        ApiClient client = new ApiClient();
        RequestListener callback = new FriendInfoCallback();
        client.request(params, UserInfo.class, null, true, "User/getFriendInfo", callback);
        setupExtras();
        initTitleBar(view);

        super.onViewCreated(view, savedInstanceState);
    }
}
