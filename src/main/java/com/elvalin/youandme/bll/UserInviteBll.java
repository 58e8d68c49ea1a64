/*
 * Waits for the partner to accept an invitation, then fetches the pairing from
 * "User/getbindrequest" using the own user ID from DefaultConfig. apnReceiver calls
 * checkBindRequest on broadcasts whose info action is "invite_succ", but only while it is
 * registered through registerApnReceiver. On reason 2 the partner profile is built, the receiver
 * is unregistered and the partner's face is downloaded. Only after the download is the partner
 * stored as the current friend, followed by a dialog that either finishes the activity or
 * broadcasts events to the invite screens. Reason 3 shows friend_bind_until and finishes the
 * activity.
 */
package com.elvalin.youandme.bll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.UserInviteQueryParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.account.UserInviteFragment;
import com.elvalin.youandme.fragment.account.UserInviteWaitFragment;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.BoolConstants;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.FragmentResources;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.util.ConfirmDialog;

public class UserInviteBll extends FragmentResources {
    /**
     * Held for the request callbacks, which branch on its concrete type. It stays null when the
     * constructor gets null.
     */
    public BaseFragment fragment2;

    /**
     * ApnRecevier 接收器
     * 加入的时候 需要 注册 移除的时候记得解除注册
     */
    private ApnReceiver apnReceiver= new ApnReceiver(){
        // Expects the intent extras to hold a BaseApnInfo under "apn". A null info is ignored, and
        // no action other than "invite_succ" starts a query.
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            //接收到 网络变化信息的动作
            Bundle bundle= intent.getExtras();

            BaseApnInfo i = (BaseApnInfo)bundle.get("apn");

            if (i == null){
                return;
            }

            // The partner accepted: fetch and store the pairing now instead of waiting for a tap.
            if ("invite_succ".equals(i.getAction())){
                checkBindRequest();
            }
        }
    };

    public void unregisterApnReceiver(){
        ApnInfoBuild.unregisterBroadCast(apnReceiver);
    }

    public  void registerApnReceiver(){
        ApnInfoBuild.registerBroadCast(apnReceiver);
    }

    public  UserInviteBll(BaseFragment fragment) {
        super(fragment);
        if(fragment!=null){
            this.fragment2=fragment;
        }
    }

    public void release() {
    }

    /**
     * Queries the bind state for the own user ID. Failures go only to the base listener, and
     * reasons other than 2 and 3 do nothing.
     */
    public void checkBindRequest() {
        DefaultConfig cfg = DefaultConfig.getInstance();
        UserInviteQueryParams param = new UserInviteQueryParams();
        param.setUserId(cfg.getMe().getUserId());

        new ApiClient().request(param, UserInfo.class, fragment2, true, "User/getbindrequest", new RequestListener() {
            @Override
            public void onFailed(Throwable error, String errString, ApiClient client) {
                super.onFailed(error, errString, client);
            }

            @Override
            public void onSucc(BaseInfo data) {
                final UserInfo userInfo = (UserInfo) data;
                switch (userInfo.reason) {
                    // Unregistering first stops later "invite_succ" broadcasts from starting
                    // another query.
                    case 2:
                        //邀请成功同时从本地缓存
                        unregisterApnReceiver();
                        final UserConfig friendUserConfig = new UserConfig();
                        friendUserConfig.setUserId(userInfo.getFriendId());
                        LocationCache.putString("iy_me_group_values", "friendUserId", userInfo.getFriendId(), "caches");//将friendId存入缓存
                        // The partner's social platform, uid and login source are kept on the own
                        // profile. The name, face URL and sex go on the partner profile, which is
                        // marked paired.
                        UserConfig meConfig = DefaultConfig.getInstance().getMe();
                        //存储对方的第三方平台信息
                        meConfig.setFriendSocialFrom(userInfo.getFriendSocialFrom());
                        meConfig.setFriendSocialUid(userInfo.getFriendSocialUid());
                        meConfig.setFriendLoginFrom(userInfo.getFriendLoginFrom());
                        friendUserConfig.setUserName(userInfo.getFriendUserName());
                        friendUserConfig.setUserFaceUri(userInfo.getFaceFriend());
                        friendUserConfig.setSex(userInfo.getFriendSex());
                        friendUserConfig.setPair(BoolConstants.TRUE_BOXED);

                        // Nothing is stored until the face download succeeds. If the download
                        // fails, or the fragment has lost its activity by then, the pairing from
                        // this reply is not kept.
                        ByteDownloader bd = new ByteDownloader();
                        bd.requestBytes(userInfo.getFaceFriend(), fragment2, fragment2.getResources(), true, new ByteCallback() {
                            @Override
                            public void onFailed(Throwable error, String errString, ApiClient client) {
                                super.onFailed(error, errString, client);
                            }

                            @Override
                            public void onSucc(byte[] data) {
                                if (fragment2 == null || fragment2.getActivity() == null) {
                                    return;
                                }
                                StatisticsReporter.reportEvent("首次登录成功");
                                // A null decode skips caching and leaves the partner without a
                                // face drawable, but the partner is still made current and stored.
                                // Decoded bytes are cached under the face URL in the "setting"
                                // area.
                                Bitmap bitmap = BitmapUtils.decodeBytes(data);
                                if (bitmap != null) {
                                    CacheManager.getInstance().saveBytes(userInfo.getFaceFriend(), data, "setting");
                                    Drawable drawable = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bitmap, fragment2.getResources());
                                    friendUserConfig.setUserFace(drawable);
                                }
                                DefaultConfig.getInstance().getFriends().setCurrentFriend(friendUserConfig);
                                DefaultConfig.getInstance().Store();
                                // The event goes out after Store(), so the stored config already
                                // holds the partner by then.
                                EventBroadcaster.getInstance().sendWithExtras("event_userface_changed", null);
                                // The waiting screen's timer is stopped before the dialog appears.
                                if(fragment2 instanceof UserInviteWaitFragment){
                                    ((UserInviteWaitFragment)fragment2).stopTimer();
                                }
                                DialogManager.getInstance().showMessageDialog(fragment2.getActivity(), "对方已接受你的邀请", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        // A UserInviteFragment with finishRequested set, or a
                                        // UserInviteWaitFragment with finished set, returns result
                                        // code 1024 with a "finish" extra of true and closes its
                                        // activity. Every other case, including those flags being
                                        // false, sends the three broadcasts below instead.
                                        if(fragment2 instanceof UserInviteFragment){
                                            UserInviteFragment ins = (UserInviteFragment)fragment2;

                                            if(ins.finishRequested == true) {
                                                Intent intent = new Intent();
                                                intent.putExtra("finish", ins.finishRequested);
                                                ins.getActivity().setResult(1024, intent);
                                                ins.getActivity().finish();
                                                return;
                                            }
                                        }

                                        if(fragment2 instanceof UserInviteWaitFragment){
                                            UserInviteWaitFragment ins = (UserInviteWaitFragment)fragment2;

                                            if(ins.finished == true){
                                                Intent intent = new Intent();
                                                intent.putExtra("finish", ins.finished);
                                                ins.getActivity().setResult(1024, intent);
                                                ins.getActivity().finish();
                                                return;
                                            }
                                        }

                                        EventBroadcaster.getInstance().sendWithExtras("finishInvite", null);
                                        EventBroadcaster.getInstance().sendWithExtras("finishInviteWait", null);
                                        EventBroadcaster.getInstance().sendWithExtras("autoInvite", null);
                                    }
                                });
                            }
                        });
                        break;
                    case 3:
                        // Reason 3 shows the friend_bind_until text and, on confirm, closes the
                        // activity without storing anything.
                        DialogManager.getInstance().showMessageDialog(fragment2.getActivity(), fragment2.getString(R.string.friend_bind_until), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                fragment2.getActivity().finish();
                            }
                        });
                        break;
                }
            }
        });
    }
}
