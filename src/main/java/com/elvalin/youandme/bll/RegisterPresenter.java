/*
 * Drives the registration screen held by a UserRegFragment. onRegisterClick reads the chosen
 * gender and the form text, and validateAndRegister checks the phone, an optional verification
 * code, the password, the avatar and the gender through a ValidatorManager. When the checks pass,
 * requestRegister posts a UserRegParams to "User/reg". The reply's reason code picks the outcome:
 * reason 1 saves the phone number and hands off to onRegisterSuccess, which writes the new
 * identity, tokens and avatar into DefaultConfig and other stores, then starts the next activity.
 * Each step reads the same fragment4 reference, so the presenter must be built with a
 * UserRegFragment whose views already exist.
 */
package com.elvalin.youandme.bll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.UserRegParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.account.UserRegFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.Base64Util;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DeviceIdManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.FragmentResources;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.NumberConstants;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMax;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMin;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;
import com.elvalin.youandme.lib.util.valid.ValidatorNotEmpty;
import com.elvalin.youandme.util.UserTrialManager;
import com.elvalin.youandme.util.channel.AppUpdater;

public class RegisterPresenter extends FragmentResources {
    /**
     * The fragment is cast to UserRegFragment, so a different BaseFragment subclass throws
     * ClassCastException here. A null fragment leaves fragment4 null.
     */
    public RegisterPresenter(BaseFragment fragment) {
        super(fragment);
        fragment4 = fragment != null ? (UserRegFragment) super.fragment : null;
    }

    /**
     * Delegates to DeviceIdManager with the fragment's current activity. requestRegister reads it
     * while building the request parameters.
     */
    public String getDeviceId() {
        String deviceId = DeviceIdManager.getInstance().getDeviceId(fragment.getActivity());
        return deviceId;
    }

    /**
     * Called from the reason-1 branch of the register reply. bmp is the avatar passed through
     * requestRegister, and it is recycled at the end, so callers must not use it afterwards.
     */
    public void onRegisterSuccess(final Bitmap bmp, UserInfo userInfo) {
        // 注册成功
        LocationPrefs.getInstance().putBoolean("IS_TODO_XMPP_REG", true);
        LogUtil.log(String.format("注册成功 IS_TODO_XMPP_REG:%s", LocationPrefs.getInstance().getBoolean("IS_TODO_XMPP_REG", false)));

        DefaultConfig mDefaultConfig = DefaultConfig.getInstance();
        // The server's memberEncode becomes the local user id and is also copied into
        // LocationCache under the "caches" group, so both stores hold the same id.
        mDefaultConfig.getMe().setUserId(userInfo.memberEncode);
        LocationCache.putString("iy_me_group_values", "myUserId", userInfo.memberEncode, "caches");
        mDefaultConfig.getMe().setUserName(userInfo.userName);
        mDefaultConfig.getMe().setSex(userInfo.mySex);
        mDefaultConfig.getMe().setUserFaceUri(userInfo.faceUrl);
        // 第三方登录
        mDefaultConfig.getMe().setSocialFrom(fragment4.regMode);
        AppPrefs.setUserTokenValid(userInfo.getTokenExpire());
        AppPrefs.saveAccountTokenInfo(userInfo.getAccountTokenInfo());
        UserTrialManager.getInstance().setTryDays(userInfo.getLimitTryDays());

        AppStateManager.reportJump(AppStateManager.JumpSource.reg);
        // The face is set twice: first from the fragment's avatarBitmap, then replaced below by
        // the rounded drawable made from bmp. Only the second value is in place when Store() runs.
        mDefaultConfig.getMe().setUserFace(new BitmapDrawable(fragment4.getResourcesByClass(RegisterPresenter.class), fragment4.avatarBitmap));
        CacheManager.getInstance().saveBitmap(userInfo.faceUrl, bmp, "setting");
        Drawable roundDrawable = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bmp, getResources());
        mDefaultConfig.getMe().setUserFace(roundDrawable);
        // Store() comes after every setter above, so the persisted profile includes the ids,
        // social source and rounded face.
        mDefaultConfig.Store();
        PushBLL.getInstance().uploadPushToken(NumberConstants.seven);

        StatisticsReporter.reportEvent("event_reg_succ");


        // The recycle comes after the cache save and the rounding. Moving it earlier would hand
        // those calls a recycled bitmap.
        BitmapUtils.recycleBitmap(bmp);

        fragment4.startActivity(MyApplication.getIntent(first.id.gdmap));
    }


    /**
     * Validators are queued in a fixed order. First the phone: not empty, at most 11 and at least
     * 6 characters. Then, if withMatch, the verification code, which must be exactly 6 characters.
     * Then, only when regMode is 0, the password, where max and min are both 6. Last come the
     * avatar and the gender. Example: the phone "12345" has length 5 and fails the min-6 check.
     */
    public void validateAndRegister(final String str_phone, final String str_password, final Integer gender, final Bitmap bitmap, boolean withMatch) {
        Resources res = fragment.getResourcesByClass(RegisterPresenter.class);
        try {
            Validator validator_2 = new ValidatorNotEmpty(res.getString(R.string.tips_plase_input_your_phone_type), str_phone);// 为空判空
            Validator validator_3 = new ValidatorLengthMax(res.getString(R.string.tips_phone_limit_length), str_phone.length(), 11);//长度限制
            Validator validator_4 = new ValidatorLengthMin(res.getString(R.string.tips_phone_limit_length), str_phone.length(), 6);//长度限制
            Validator validator_5 = new ValidatorNotEmpty(res.getString(R.string.tips_inputpassword_first), str_password);// 为空
            Validator validator_6 = new ValidatorLengthMax(res.getString(R.string.tips_nickname_limit_length), str_password.length(), 6);// 长度限制
            Validator validator_7 = new ValidatorLengthMin(res.getString(R.string.tips_nickname_limit_length_min), str_password.length(), 6);//长度限制
            Validator validator_8 = new ValidatorNotEmpty(res.getString(R.string.upload_your_faceimage), bitmap);// 为空判空
            Validator validator_9 = new ValidatorNotEmpty(res.getString(R.string.male_female), gender);// 为空判空

            // The anonymous manager turns the match result into one of two outcomes: a toast with
            // the failing validator's message plus a failure event, or a call to requestRegister.
            ValidatorManager manager = new ValidatorManager() {

                @Override
                protected void ValidFailed(Validator validator) {
                    super.ValidFailed(validator);
                    StatisticsReporter.reportEvent("注册失败");
                    Context context = fragment.getActivity();
                    ToastUtil.showToastText(context, validator.getError());
                }

                @Override
                protected void ValidSucc() {
                    // Uses fragment4.avatarBitmap, not the bitmap argument, Base64-encoded as the
                    // face field. The same bitmap object also goes to requestRegister so that
                    // onRegisterSuccess can cache and round it.
                    Bitmap bmp = fragment4.avatarBitmap;
                    String face = Base64Util.encodeBitmap(bmp);
                    super.ValidSucc();
                    String str_req_code = "";
                    // The code is read again from passwordEdit. Text that is only whitespace
                    // becomes an empty string, while other text is sent untrimmed.
                    if (fragment4.passwordEdit.getText().toString().trim().length() > 0) {
                        str_req_code = fragment4.passwordEdit.getText().toString();
                    }
                    requestRegister(str_phone, str_password, gender, face, fragment4.avatarBitmap, str_req_code);
                }
            };
            manager.addValidator(validator_2);
            manager.addValidator(validator_3);
            manager.addValidator(validator_4);

            // With withMatch false the code validators are skipped, but ValidSucc still sends any
            // non-blank passwordEdit text as the request code.
            if (withMatch) {
                String str_req_code;
                if (fragment4.passwordEdit.getText().toString().trim().length() > 0) {
                    str_req_code = fragment4.passwordEdit.getText().toString();
                } else {
                    str_req_code = "";
                }
                Validator validator_12 = new ValidatorNotEmpty(res.getString(R.string.tips_input_authcode), str_req_code);// 为空
                Validator validator_11 = new ValidatorLengthMax(res.getString(R.string.tips_password_limit_length), str_req_code.length(), 6);// 长度限制
                Validator validator_10 = new ValidatorLengthMin(res.getString(R.string.tips_password_limit_length), str_req_code.length(), 6);//长度限制
                manager.addValidator(validator_12);
                manager.addValidator(validator_11);
                manager.addValidator(validator_10);
            }
            if (fragment4.regMode == 0) {
                manager.addValidator(validator_5);
                manager.addValidator(validator_6);
                manager.addValidator(validator_7);
            }
            manager.addValidator(validator_8);
            manager.addValidator(validator_9);
            // The request is started only from the ValidSucc override above.
            manager.match();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * m_sex maps to 0 and w_sex to 1. With no radio button checked the gender stays -1, a toast
     * asks for it and no validation runs. The text of nameEdit is what arrives as str_password.
     */
    public void onRegisterClick(boolean withMatch) {
        int checkedRadioButtonId = fragment4.genderGroup.getCheckedRadioButtonId();
        Integer gender = -1;
        if (checkedRadioButtonId == R.id.m_sex) {
            gender = 0;
        } else if (checkedRadioButtonId == R.id.w_sex) {
            gender = 1;
        }

        if (gender == -1) {
            ToastUtil.showToastRes(fragment4.getActivity(), R.string.male_female);
            return;
        }

        validateAndRegister(fragment4.phoneEdit.getText().toString(),
                fragment4.nameEdit.getText().toString(),
                gender, fragment4.avatarBitmap, withMatch);
    }

    /**
     * Typed view of the fragment passed to the constructor. The presenter reads regMode, the edit
     * fields, genderGroup and avatarBitmap through it.
     */
    private UserRegFragment fragment4;

    /**
     * 注册逻辑
     */
    public void requestRegister(final String str_phone, String str_name, final Integer gender, String face, final Bitmap bmp, String str_req_code) {
        if (fragment4 != null) {
            fragment4.getResourcesByClass(RegisterPresenter.class);
        }
        UserRegParams params = new UserRegParams();
        params.setUserName(str_phone);//电话
        // The password is sent only for regMode 0. A negative regMode would send neither the
        // password nor the social fields.
        if (fragment4.regMode == 0) {
            params.setPassword(str_name);//密码
        }
        // For third-party registration the source type, social uid and social user name replace
        // the password.
        if (fragment4.regMode > 0) {
            params.setSocialFrom(String.valueOf(fragment4.regMode));//第三方类型
            params.setSocialUID(fragment4.socialUid);//第三方uid
            params.setRealName(fragment4.socialUserName);//第三方用户名
        }
        // loginFrom always carries regMode as text; for example 2 becomes "2".
        params.setLoginFrom(String.valueOf(fragment4.regMode));
        params.setMySex(gender);// 注册性别
        params.setFace(face);//头像
        // Coordinates are fixed at 0.0 for both latitude and longitude.
        params.setLatitude(0.0);//坐标
        params.setLongitude(0.0);
        params.brand = android.os.Build.BRAND;
        // The channel is read through AppUpdater from the application meta-data key UMENG_CHANNEL.
        params.channel = AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL");
        params.reqCode = str_req_code;
        params.setDeviceId(getDeviceId());
        // The reply is parsed as UserInfo. onSucc switches on its reason code, and onFailed only
        // records a failure event after the base handling.
        new ApiClient().request(params, UserInfo.class, fragment4, true, "User/reg", new RequestListener() {
            @Override
            public void onSucc(BaseInfo info) {
                UserInfo userInfo = (UserInfo) info;
                // Reason 1 completes registration, and 101 and -1001 each show a failure dialog
                // with their own message. Any other reason matches no case and gives no feedback.
                switch (userInfo.reason) {
                    case 1:
                        if (fragment4 != null && fragment4.getActivity() != null) {
                            // commit() writes the phone number synchronously before
                            // onRegisterSuccess starts the next activity. The activity null check
                            // skips the whole success path once the fragment is detached.
                            fragment4.getActivity().getSharedPreferences("config1", Context.MODE_PRIVATE)
                                    .edit().putString("loginPhoneNumber", str_phone).commit();
                            onRegisterSuccess(bmp, userInfo);
                        }
                        break;
                    case 101:
                        StatisticsReporter.reportEvent("注册失败");
                        if (fragment4 != null && fragment4.getActivity() != null) {
                            DialogManager.getInstance().showMessageResDialog(fragment4.getActivity(), R.string.reg_fail);
                        }
                        break;
                    case -1001:
                        StatisticsReporter.reportEvent("注册失败");
                        if (fragment4 != null && fragment4.getActivity() != null) {
                            DialogManager.getInstance().showMessageResDialog(fragment4.getActivity(), R.string.nocodeerror);
                        }
                        break;
                }
            }

            @Override
            public void onFailed(Throwable ex, String errorCode, ApiClient apiClient) {
                super.onFailed(ex, errorCode, apiClient);
                StatisticsReporter.reportEvent("注册失败");
            }

        });
    }
}
