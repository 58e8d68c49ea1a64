/*
 * Checks a friend's user name typed on a page and, when it passes, asks the server to bind the two
 * accounts through User/bindYou, then opens the invite-wait screen. validateAndInvite reaches
 * bindFriend only through the validator's success callback, and the validation toast reads the
 * static FragmentResources.fragment. A UserInviteBll built from the same fragment is used only by
 * clearPresenter. registerReceiver and unregisterReceiver attach and detach apnReceiver, which
 * bindFriend also detaches after a successful invite.
 */
package com.elvalin.youandme.bll;

import android.content.Context;
import android.content.Intent;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.UserInviteParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.account.UserInviteFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.FragmentResources;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorEqualNot;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMax;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMin;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;
import com.elvalin.youandme.lib.util.valid.ValidatorNotEmpty;
import com.elvalin.youandme.receiver.ApnReceiver;

public class UserInvitePresenter extends FragmentResources {

    /**
     * The page that supplies strings, hosts the bind request and starts the wait screen.
     */
    public BaseFragment inviteFragment;
    /**
     * A UserInviteBll built from the same fragment, used only by clearPresenter.
     */
    public UserInviteBll presenter;


    public UserInvitePresenter(BaseFragment fragment){
        super(fragment);
        if(null!=fragment){
            // The invite page or a tab (map, love, Me) through InviteBinder.
            inviteFragment=fragment;
            presenter=new UserInviteBll(fragment);
        }
    }

    /**
     * 绑定好友
     */
    public void validateAndInvite(final String userName){
        String int_phone_lenth_wrong=inviteFragment.getResources().getString(R.string.int_phone_length_err);
        String int_phone_can_not_null=inviteFragment.getResources().getString(R.string.int_phone_can_not_null);
        String int_phone_can_not_self=inviteFragment.getResources().getString(R.string.int_phone_can_not_self);

        Validator omValidator=new ValidatorNotEmpty(int_phone_can_not_null, userName);
        // Compares against the logged-in user's own user name, so users cannot invite themselves.
        Validator introducerValidator=new ValidatorEqualNot(int_phone_can_not_self, DefaultConfig.getInstance().getMe().getUserName(),userName);
        // The two length validators share one message and bound userName.length() to 6 through 11,
        // so a 12-character name fails the maximum check and a 5-character one fails the minimum
        // check.
        Validator maxValidator=new ValidatorLengthMax(int_phone_lenth_wrong, userName.length(), 11);
        Validator minValidator=new ValidatorLengthMin(int_phone_lenth_wrong,userName.length(),6);



        ValidatorManager vm=new ValidatorManager(){
            @Override
            protected void ValidSucc() {
                super.ValidSucc();
                // The event is reported only after validation passes, just before the bind request
                // is sent.
                StatisticsReporter.reportEvent("event_invite");
                bindFriend(userName);

            }

            @Override
            protected void ValidFailed (Validator vResult) {
                super.ValidFailed(vResult);
                ToastUtil.showToastText(FragmentResources.fragment.getActivity(), vResult.getError());
            }
        };
        vm.addValidator(omValidator);
        vm.addValidator(introducerValidator);
        vm.addValidator(maxValidator);
        vm.addValidator(minValidator);
        // match ends in ValidSucc or ValidFailed; nothing after it in this method depends on the
        // outcome.
        vm.match();

    }



    public void unregisterReceiver(){
        // Both calls pass the same apnReceiver instance, so registering and unregistering pair up
        // on this presenter.
        ApnInfoBuild.unregisterBroadCast(apnReceiver);
    }
    public void registerReceiver() {
        ApnInfoBuild.registerBroadCast(apnReceiver);
    }

    public void clearPresenter(){
        if(null!=presenter){
            // Does nothing when the presenter was built with a null fragment.
            presenter.checkBindRequest();
        }
    }

    /**
     * 绑定好友请求
     */
    public void bindFriend(final String userName){


        if(null!=inviteFragment){
            inviteFragment.getResourcesByClass(UserInvitePresenter.class);
        }

        UserInviteParams params=new UserInviteParams();
        // The request pairs the logged-in user's name with the typed friend name.
        params.setUserName(DefaultConfig.getInstance().getMe().getUserName());
        params.setFriendUserName(userName);

        ApiClient client = new ApiClient();
        client.request(params, UserInfo.class, inviteFragment, true, "User/bindYou", new RequestListener() {
            @Override
            public void onFailed(Throwable arg0, String arg1, ApiClient client) {
                super.onFailed(arg0, arg1, client);

            }

            @Override
            public void onSucc(BaseInfo response) {
                super.onSucc(response);
                UserInfo ui = (UserInfo) response;
                // reason 2 and 4 each show a message dialog and stop, 1 opens the wait screen, and
                // any other value does nothing.
                switch (ui.reason) {
                    case 2:
                        DialogManager.getInstance().showMessageResDialog(inviteFragment.getActivity(), R.string.register_exist_friend);
                        return;
                    case 4:
                        DialogManager.getInstance().showMessageResDialog(inviteFragment.getActivity(), R.string.register_not_exit);
                        return;


                    case 1:

                        //邀请成功，跳转页面
                        Intent intent = MyApplication.getIntent(first.id.invite_wait);
                        // The typed name travels to the wait screen under friendUserName.
                        intent.putExtra("friendUserName",userName);
                        // The invite page's finishRequested is passed on so the wait screen can act on it.
                        intent.putExtra("finish",inviteFragment instanceof UserInviteFragment && ((UserInviteFragment) inviteFragment).finishRequested);


                        // Request code 1 tags the wait screen's result when it returns to the
                        // fragment.
                        inviteFragment.startActivityForResult(intent,1);


                        // The receiver is detached after a successful invite, so a later
                        // registerReceiver call is needed to listen again.
                        UserInvitePresenter.this.unregisterReceiver();
                        break;
                }
            }
        });
    }


    /**
     * Created once per presenter; onReceive reads the BaseApnInfo under the apn extra and returns
     * as soon as the intent, extras, info or action is missing.
     */
    private ApnReceiver apnReceiver = new ApnReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getExtras() == null) return;
            BaseApnInfo baseInfo = (BaseApnInfo) intent.getExtras().get("apn");
            if (baseInfo == null) return;
            String action = baseInfo.getAction();
            if (action == null) return;
        }
    };
}
