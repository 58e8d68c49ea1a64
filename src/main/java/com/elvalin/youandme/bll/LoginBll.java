/*
 * Drives phone-number login for a fragment. validateAndLogin checks the phone number and password
 * lengths, and when the checks pass requestLogin shows a loading dialog and posts the credentials,
 * device ID, brand and channel to "User/login". The reply's reason code picks the path. Reason 2
 * stores the own and partner profiles through saveUserInfo and opens the next screen via
 * onLoginSuccess. Reason 4 stores only the own profile and hands a default avatar to
 * UserFaceManager.saveFaceAndOpenMap, and reason 1001 shows the failure toast. Profile data goes
 * into the shared DefaultConfig singleton and is persisted with Store(); both success paths set
 * loggedIn and upload the push token.
 */
package com.elvalin.youandme.bll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.UserLoginParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.BoolConstants;
import com.elvalin.youandme.lib.util.DeviceIdManager;
import com.elvalin.youandme.lib.util.FragmentResources;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.NumberConstants;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMax;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMin;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;
import com.elvalin.youandme.lib.util.valid.ValidatorNotEmpty;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.util.UserFaceManager;
import com.elvalin.youandme.util.UserTrialManager;
import com.elvalin.youandme.util.channel.AppUpdater;

public class LoginBll extends FragmentResources {
    /**
     * Created anew by each requestLogin call. It is dismissed on request failure, on reason 1001
     * or through hideLoading, and left showing on reasons 2 and 4.
     */
    private LoadingDialog loadingDialog;
    private BaseFragment fragment3;
    /**
     * The "config1" private preferences, which keep the last phone number whose reply was not
     * reason 1001, under "loginPhoneNumber".
     */
    private SharedPreferences preferences;
    /**
     * Set from the login reply's dismiss field: true only when it parses to 1, and left unchanged
     * when the reply has no such field.
     */
    public boolean needDismiss ;
    public boolean loggedIn;
    /**
     * When fragment is null the superclass still receives it, but fragment3 and preferences stay
     * null, so the login methods need a non-null fragment attached to an activity.
     */
    public LoginBll(BaseFragment fragment) {
        super(fragment);
        if (fragment != null) {
            this.fragment3 = fragment;
            preferences = fragment.getActivity().getSharedPreferences("config1", Context.MODE_PRIVATE);
        }
    }

    /**
     * Builds six checks: both inputs non-empty, a phone number of 6 to 11 characters and a
     * password of 6 to 18 characters. For example, a 5-character phone number fails the minimum
     * check with the login_failed text. Lengths are read while the validators are built, so a null
     * argument throws there and is only printed by the catch below, with no toast and no request.
     */
    @SuppressLint("ShowToast")
    public void validateAndLogin(final String phoneNumber, final String password) {
        try {
            ValidatorNotEmpty numberNotEmpty = new ValidatorNotEmpty(getResources().getString(
                    R.string.phone_number_notempty), phoneNumber);
            ValidatorLengthMax numberMax = new ValidatorLengthMax(getResources().getString(
                    R.string.login_failed), phoneNumber.length(), 11);
            ValidatorLengthMin numberMin = new ValidatorLengthMin(getResources().getString(
                    R.string.login_failed), phoneNumber.length(), 6);

            ValidatorNotEmpty pswNotEmpty = new ValidatorNotEmpty(getResources().getString(
                    R.string.psw_notempty), password);
            ValidatorLengthMax pswMax = new ValidatorLengthMax(getResources().getString(
                    R.string.login_failed), password.length(), 18);
            ValidatorLengthMin pswMin = new ValidatorLengthMin(getResources().getString(
                    R.string.login_failed), password.length(), 6);
            // The anonymous manager links the checks to the rest of the flow: a failed check
            // reports an event and toasts that validator's error, and a full pass calls
            // requestLogin before the base success hook.
            ValidatorManager manager = new ValidatorManager() {
                @Override
                protected void ValidFailed(Validator validator) {
                    super.ValidFailed(validator);
                    StatisticsReporter.reportEvent("登陆失败");
                    ToastUtil.showToastText(fragment3.getActivity(), validator.getError());
                }

                @Override
                protected void ValidSucc() {
                    requestLogin(phoneNumber, password);
                    super.ValidSucc();
                }
            };
            manager.addValidator(numberNotEmpty);
            manager.addValidator(pswNotEmpty);
            manager.addValidator(numberMax);
            manager.addValidator(numberMin);
            manager.addValidator(pswMax);
            manager.addValidator(pswMin);
            manager.match();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the device ID from DeviceIdManager using the activity of the fragment held by the
     * superclass. requestLogin sends it, and both success paths store it in the own profile.
     */
    public String getUdid() {
        return DeviceIdManager.getInstance().getDeviceId(fragment.getActivity());
    }

    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Reports the success events, then starts the activity MyApplication returns for
     * first.id.gdmap. Because startActivityForResult is called on fragment3 with request code 1,
     * the result goes back to that fragment.
     */
    public void onLoginSuccess() {
        StatisticsReporter.reportEvent("event_login_succ");
        DeviceReporter.postTriggerEvent("did_login", DeviceReporter.getEncodedDeviceInfo());
        Intent intent = MyApplication.getIntent(first.id.gdmap);
        fragment3.startActivityForResult(intent, 1);
    }

    /**
     * Handles a reason 2 reply. The cast UserInfo fills the own profile and a new partner profile
     * in DefaultConfig, and the token expiry, account token and trial days go to their separate
     * stores.
     */
    public void saveUserInfo(BaseInfo data) {
        final UserInfo userInfo = (UserInfo) data;
        //成员中有一个全局使用的userConfig
        DefaultConfig cfg = DefaultConfig.getInstance();
        cfg.getMe().setUserId(userInfo.memberEncode);
        LocationCache.putString("iy_me_group_values", "myUserId", userInfo.memberEncode, "caches");//将myId存入缓存user
        cfg.getMe().setUserName(userInfo.userName);
        cfg.getMe().setUserFaceUri(userInfo.face);
        cfg.getMe().setUdid(getUdid());
        cfg.getMe().setSex(userInfo.mySex);
        AppPrefs.setUserTokenValid(userInfo.getTokenExpire());
        AppPrefs.saveAccountTokenInfo(userInfo.getAccountTokenInfo());
        UserTrialManager.getInstance().setTryDays(userInfo.getLimitTryDays());
        AppStateManager.reportJump(AppStateManager.JumpSource.login);
        // An empty socialFrom means 0. Otherwise it must be a decimal number for Integer.valueOf,
        // and only in that branch is the nickname taken from realName.
        if (TextUtils.isEmpty(userInfo.socialFrom)) {
            cfg.getMe().setSocialFrom(0);
        } else {
            cfg.getMe().setNickname(userInfo.realName);
            cfg.getMe().setSocialFrom(Integer.valueOf(userInfo.socialFrom));
        }
        cfg.getMe().setFriendSocialFrom(userInfo.friendSocialFrom);
        cfg.getMe().setFriendSocialUid(userInfo.friendSocialUid);
        cfg.getMe().setFriendRealName(userInfo.friendRealName);
        // The partner profile is marked paired and set both as friend info and as the current
        // friend before Store() persists the config.
        final UserConfig friendUserConfig = new UserConfig();
        friendUserConfig.setUserId(userInfo.getFriendId());
        LocationCache.putString("iy_me_group_values", "friendUserId", userInfo.getFriendId(), "caches");//将friendId存入缓存
        friendUserConfig.setUserName(userInfo.getFriendUserName());
        friendUserConfig.setSex(userInfo.friendSex);
        friendUserConfig.setUserFaceUri(userInfo.getFaceFriend());
        friendUserConfig.setPair(BoolConstants.TRUE_BOXED);
        cfg.getFriends().setFriendInfo(friendUserConfig);

        cfg.getFriends().setCurrentFriend(friendUserConfig);
        //本地缓存
        cfg.Store();
        // Default rounded faces are assigned after Store(), to the own profile and to whatever
        // getCurrentFriend returns; setUserAvatar picks each image from that profile's own sex
        // value.
        setUserAvatar(cfg.getMe().getSex(), cfg.getMe());
        setUserAvatar(cfg.getCurrentFriend().getSex(), cfg.getCurrentFriend());

        UserFaceManager.getInstance().loadMyFace(DefaultConfig.getInstance(), userInfo.face, MyApplication.instance().getApplicationContext());
        UserFaceManager.getInstance().loadFriendFace(DefaultConfig.getInstance(), userInfo.getFaceFriend(), MyApplication.instance().getApplicationContext());
        //保存成功
        loggedIn =true;
        onLoginSuccess();
        //处理完成登录相关的事务后要 立即上传pushToken
        PushBLL.getInstance().uploadPushToken(NumberConstants.seven);

    }

    /**
     * Chooses femaleface when the profile's sex is 0 and maleface otherwise, rounds it and sets it
     * as that profile's face. getSex() is unboxed, so a profile with no sex set throws
     * NullPointerException.
     */
    public void setUserAvatar(int sex, UserConfig cfg) {
        Drawable avatar = fragment3.getResources().getDrawable(R.drawable.maleface);

        if (cfg.getSex().intValue() == 0) {
            avatar = fragment3.getResources().getDrawable(R.drawable.femaleface);
        }

        // The cast needs both drawables to be bitmap resources; any other drawable type throws
        // ClassCastException.
        avatar = BitmapUtils.RoundedBitmapUtils.roundedDrawable(((BitmapDrawable) avatar).getBitmap(), getResources());
        cfg.setUserFace(avatar);
    }

    /**
     * Called only after validation passes. The device ID is written to DefaultConfig and stored
     * before the network call, so it is kept even if the request fails.
     */
    public void requestLogin(final String phoneNumber, final String password) {
        loadingDialog = new LoadingDialog(fragment3.getActivity(), R.style.AppDialog);
        loadingDialog.show();
        UserLoginParams p = new UserLoginParams();
        p.setPassword(password);
        p.setUserName(phoneNumber);
        p.brand = Build.BRAND;
        p.channel = AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL");
        String udid = getUdid();
        DefaultConfig.getInstance().getMe().setUdid(udid);
        DefaultConfig.getInstance().Store();
        p.setDeviceId(udid);
        new ApiClient().request(p, UserInfo.class, fragment3, true, "User/login", new RequestListener() {
            @Override
            public void onFailed(Throwable error, String errString, ApiClient client) {
                // A failed request only hides the dialog; it raises no toast or event here.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onSucc(BaseInfo data) {
                final UserInfo userInfo = (UserInfo) data;
                // dismiss is a numeric string: "1" sets needDismiss to true, any other number sets
                // it to false, and a non-numeric value makes Integer.valueOf throw.
                String dismiss = userInfo.getDismiss();
                if (dismiss != null) {
                    needDismiss = Integer.valueOf(dismiss).intValue() == 1;
                }
                // The phone number is remembered for every reply except reason 1001, including
                // reasons the switch ignores.
                if (data.reason != 1001) {
                    preferences.edit().putString("loginPhoneNumber", phoneNumber).commit();
                }
                // For reasons other than 2, 4 and 1001, nothing happens: the dialog stays up and
                // nothing is stored.
                switch (data.reason) {
                    case 2:
                        saveUserInfo(data);
                        break;
                    case 4:
                        // Reason 4 repeats the own-profile part of saveUserInfo without a partner
                        // profile. Here the nickname is set from realName whether or not
                        // socialFrom is empty.
                        DefaultConfig dcfg = DefaultConfig.getInstance();
                        dcfg.getMe().setUserId(userInfo.memberEncode);
                        LocationCache.putString("iy_me_group_values", "myUserId", userInfo.memberEncode, "caches");//将myId存入缓存user
                        dcfg.getMe().setUserName(userInfo.userName);
                        dcfg.getMe().setUserFaceUri(userInfo.face);
                        dcfg.getMe().setSex(userInfo.mySex);
                        dcfg.getMe().setUdid(getUdid());
                        AppPrefs.setUserTokenValid(userInfo.getTokenExpire());
                        AppPrefs.saveAccountTokenInfo(userInfo.getAccountTokenInfo());
                        UserTrialManager.getInstance().setTryDays(userInfo.getLimitTryDays());
                        AppStateManager.reportJump(AppStateManager.JumpSource.login);
                        dcfg.getMe().setFriendSocialFrom(userInfo.friendSocialFrom);
                        if (TextUtils.isEmpty(userInfo.socialFrom)) {
                            dcfg.getMe().setSocialFrom(0);
                        } else {
                            dcfg.getMe().setSocialFrom(Integer.valueOf(userInfo.socialFrom));
                        }
                        dcfg.getMe().setNickname(userInfo.realName);
                        dcfg.getMe().setFriendSocialUid(userInfo.friendSocialUid);
                        dcfg.getMe().setFriendRealName(userInfo.friendRealName);
                        //本地缓存
                        dcfg.Store();
                        // Uses the same image rule as setUserAvatar, but the rounded drawable is
                        // not put on the profile. It goes to saveFaceAndOpenMap with fragment3, in
                        // place of the onLoginSuccess call used for reason 2.
                        Drawable avatar = fragment3.getResources().getDrawable(R.drawable.maleface);
                        if (dcfg.getMe().getSex().intValue() == 0) {
                            avatar = fragment3.getResources().getDrawable(R.drawable.femaleface);
                        }
                        avatar = BitmapUtils.RoundedBitmapUtils.roundedDrawable(((BitmapDrawable) avatar).getBitmap(), getResources());
                        UserFaceManager.getInstance().loadMyFace(dcfg, dcfg.getMe().getUserFaceUri(), MyApplication.instance().getApplicationContext());
                        //登陆成功
                        loggedIn=true;
                        UserFaceManager.getInstance().saveFaceAndOpenMap(fragment3, avatar);
                        //处理完成登录相关的事务后要 立即上传pushToken
                        PushBLL.getInstance().uploadPushToken(NumberConstants.seven);
                        break;
                    // Reason 1001 hides the dialog, reports the failure event and shows the
                    // login_failed text.
                    case 1001:
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        StatisticsReporter.reportEvent("登陆失败");
                        showToastResource(R.string.login_failed);

                        break;
                }
            }
        });
    }
}
