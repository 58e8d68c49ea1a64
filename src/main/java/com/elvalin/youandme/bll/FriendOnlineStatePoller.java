/*
 * Polls the server for the current friend's online state and starts a voice call with that friend.
 * pollFriendOnlineState requests User/getFriendOnlineState and passes the result to
 * AppStateManager. While the app is in the foreground it reposts itself through scheduleDefault
 * every 6 seconds; a stateType of 0, a background app or a locked keyguard ends that chain until
 * schedule is called again. checkNickNameAndStart checks for a nickname before startCall, which
 * shows a loading dialog kept in the shared dialog field, sends the call operation and closes the
 * dialog after 10 seconds unless dismissDialog did so first.
 */
package com.elvalin.youandme.bll;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.GetFriendInfoParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ExistNickNameInfo;
import com.elvalin.youandme.first.base.entity.out.GetFriendOnlineStateInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.OperationSender;

import org.json.JSONObject;

public class FriendOnlineStatePoller {

    /**
     * Created with the singleton, so it is bound to the Looper of the thread that first calls
     * getInstance, and every scheduled poll runs on that thread.
     */
    Handler handler = new Handler();
    public static FriendOnlineStatePoller instance;
    private Dialog dialog = null;
    /**
     * Falls back to the user name only when the nickname is null, so an empty nickname is still
     * returned.
     */
    public static String getDisplayName() {
        String name = "";
        if(DefaultConfig.getInstance().getMe().getNickname()!=null){
            name = DefaultConfig.getInstance().getMe().getNickname();
        }else{
            name = DefaultConfig.getInstance().getMe().getUserName();
        }

        return name;
    }

    /**
     * Hashes "myId_friendId" with MD5, so the order matters: me 12 with friend 34 hashes "12_34",
     * and swapping the ids gives a different room id.
     */
    public static String getRoomId() {
        return Md5Util.md5(DefaultConfig.getInstance().getMe().getUserId() + "_" +
        DefaultConfig.getInstance().getCurrentFriend().getUserId());
    }

    /**
     * Asks Setting/existNickName whether the user has a nickname. existNick 1 starts the call at
     * once; otherwise a dialog offers the nickname setup screen, and declining it starts the call
     * anyway. A failed request or a null result starts nothing.
     */
    public static void checkNickNameAndStart(final BaseFragment fragment){
        BaseParams params = new BaseParams();
        new ApiClient(true).request(params, ExistNickNameInfo.class, null, false, "Setting/existNickName", new RequestListener() {
            @Override
            public void onFailed(Throwable error, String message, ApiClient apiClient) {
                super.onFailed(error, message, apiClient);
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);
                if(baseInfo == null){
                    return;
                }
                ExistNickNameInfo existNickNameInfo = (ExistNickNameInfo) baseInfo;
                if(existNickNameInfo.existNick==1){
                    FriendOnlineStatePoller.getInstance().startCall(fragment);
                }else{
                    DialogManager.getInstance().showDialogByResIdsWithListeners(fragment.getActivity(), R.string.nickName_face_done, R.string.cancel, R.string.nickName_face_msg,
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    final Intent intent = MyApplication.getIntent(first.id.setting_face);
                                    fragment.startActivityForResult(intent);
                                }
                            }, new ConfirmDialog.OnCancelListener() {
                                @Override
                                public void onCancel(ConfirmDialog dialog) {
                                    FriendOnlineStatePoller.getInstance().startCall(fragment);
                                }
                            });
                }
            }
        });

    }
    public static FriendOnlineStatePoller getInstance() {
        if(instance == null) {
            instance = new FriendOnlineStatePoller();
        }

        return instance;
    }

    public void pollFriendOnlineState(Object arg) {
        GetFriendInfoParams params = new GetFriendInfoParams();
        params.setFriendId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());

        new ApiClient(true).request(params, GetFriendOnlineStateInfo.class, null, false, "User/getFriendOnlineState", new RequestListener() {
            @Override
            public void onFailed(Throwable error, String message, ApiClient apiClient) {
                // A failed request keeps the chain alive only while the app is in the foreground.
                super.onFailed(error, message, apiClient);
                Context context = MyApplication.instance().getApplicationContext();
                if(AppStateHelper.isAppInForeground(context)) {
                    LogUtil.log("qur_1 轮询前台结束 APPState IWYAppStopTypeUnknow");
                    scheduleDefault();
                }
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);
                Context context = MyApplication.instance().getApplicationContext();
                // In the background or behind the lock screen the result is dropped and nothing is
                // rescheduled, so polling stops here.
                if(!AppStateHelper.isAppInForeground(context) || AppStateHelper.isKeyguardLocked(context)) {
                    return;
                }
                // A reason of -1 carries no state to store, so the poll is only retried.
                if(baseInfo.reason == -1) {
                    if(AppStateHelper.isAppInForeground(context)) {
                        scheduleDefault();
                    }
                    return;
                }

                GetFriendOnlineStateInfo info = (GetFriendOnlineStateInfo)baseInfo;
                //判断是不是app停止状态
                if(info.stateType == 0){
                    // State type 0 passes the top pop view hide to RequestThrottler under the key
                    // once_check_app_stop_hide, stores the state and posts no further poll, ending
                    // the chain.
                    RequestThrottler.getInstance().runOnce("once_check_app_stop_hide", 1 , new RequestThrottler.ThrottledTask() {
                        @Override
                        public void runOnceTask() {
                            LogUtil.log("vtopPopViewHide_2");
                            MyApplication.instance().checkAndHideUserTopPopView(true);
                        }
                    });

                    AppStateManager.getInstance().setFriendState(info);
                    LogUtil.log("qur_1 轮询前台结束 APPState IWYAppStopTypeUnknow");
                    //不再轮询
                }else{
                    // Any other state is stored, and polling continues while the app is in the
                    // foreground.
                    AppStateManager.getInstance().setFriendState(info);
                    if(AppStateHelper.isAppInForeground(context)) {
                        LogUtil.log("qur_1 轮询前台结束 APPState IWYAppStopTypeUnknow");
                        scheduleDefault();
                    }
                }
            }
        });
    }
    /**
     * Clears the field only when the dialog is showing; a dialog already closed stays referenced
     * until the next startCall replaces it.
     */
    public void dismissDialog(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Needs both user ids; if either is null, no dialog appears and nothing is sent.
     */
    public void startCall(BaseFragment fragment) {
        if (DefaultConfig.getInstance().getMe().getUserId() == null
                || DefaultConfig.getInstance().getCurrentFriend().getUserId() == null) {
            return;
        }
        // Kept in the shared field so dismissDialog or the timer below can close it; a second call
        // before either runs replaces the reference to the first dialog.
        dialog = DialogUtil.showFragmentLoadingDialog(fragment, null);
        String fakeid = DateUtil.trimDateTimeString(DefaultConfig.getInstance().getMe().getUserId());
        String fid = DateUtil.trimDateTimeString(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        // JSONObject.put declares JSONException, hence the catch; a failure while building skips
        // the send, but the timer below still closes the dialog.
        JSONObject params = new JSONObject();
        try {
            params.put("roomid", getRoomId());
            params.put("nick", getDisplayName());
            params.put("video", 0);
            params.put("quick", 1);
            params.put("im_code", AppUtils.isEnabled()?1:0);
            params.put("sendid",fakeid);
            params.put("recvid",fid);
            if(AppUtils.isEnabled()){
                params.put("im_code", 1);
            }
            OperationSender.getInstance().sendOperationWithPv(65, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 10秒后关闭加载框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 10000 ms later on a Handler bound to the calling thread and closes whatever
                // dialog the field holds then, which may belong to a later call.
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, 10000L);

    }
    /**
     * 轮询间隔这么久之后再次从远端判断对方在线状态
     */
    public void scheduleDefault() {
        // Waits 6 seconds between polls, posted as Source.fromSelf.
        scheduleAfter(6);
    }

    public void scheduleAfter(int second) {
        schedule(second, Source.fromSelf);
    }
    /**
     * Delays are given in seconds, so 6 becomes 6000 ms. Each call posts its own callback and none
     * is cancelled here, so two calls run two polling chains. fromNotify also shows the top pop
     * view with argument 2 when the poll fires.
     */
    public void schedule(int second, Source source) {
        if(source == Source.fromNotify) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollFriendOnlineState(null);
                    MyApplication.instance().checkAndShowUserTopPopView(2);
                    LogUtil.log("vtopPopViewShow_2");
                }
            }, second * 1000);
        } else if(source == Source.fromSelf) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollFriendOnlineState(null);
                }
            }, second * 1000);
        }
    }



    /**
     * Tells schedule whether the top pop view is shown along with the poll.
     */
    public enum Source {
        fromSelf,
        fromNotify
    }
}
