/*
 * Registration screen that collects phone, name, gender, password and an avatar, then hands off to
 * `RegisterPresenter.onRegisterClick` with a flag saying whether an SMS code is required. A
 * positive "regMode" extra prefills the screen from a social login and downloads the social avatar
 * URL, possibly twice. Each usable result is scaled, rounded and set as the avatar button
 * background unless an earlier avatar or a user pick blocks it. A code-input group appears only
 * when the "app_valid_period" preference is 1 and a channel check passes; its send button checks
 * for an 11-character phone before calling the server. An avatar chosen in the picker arrives
 * through `onUrisPicked`.
 */
package com.elvalin.youandme.fragment.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.RegisterPresenter;
import com.elvalin.youandme.callback.UrisCallback;
import com.elvalin.youandme.first.base.entity.in.GetValidCodeForRegParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserFindPasswordInfo;
import com.elvalin.youandme.fragment.IYTakePhotoFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AlnumInputUtil;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.BitmapUtils.RoundedBitmapUtils;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMax;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMin;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;
import com.elvalin.youandme.lib.util.valid.ValidatorNotEmpty;
import com.elvalin.youandme.view.TimeButton;

public class UserRegFragment extends IYTakePhotoFragment implements UrisCallback {
    public EditText phoneEdit;
    public EditText nameEdit;
    public RadioGroup genderGroup;
    /**
     * Current avatar image. It is written by the free-period default, by both social downloads and
     * by `onUrisPicked`, so the last writer wins.
     */
    public Bitmap avatarBitmap;
    public View socialHintView;
    public EditText passwordEdit;

    private TimeButton countButton;
    /**
     * Created at field initialisation with this fragment, before any view exists.
     */
    private RegisterPresenter presenter = new RegisterPresenter(this);

    public String socialUserIcon;
    public String socialUserName;
    public String socialUid;
    private int socialFrom;
    /**
     * Zero for plain registration; a positive value from the intent selects the social-prefilled
     * flow.
     */
    public int regMode = 0;
    /**
     * True only when the code-input group is shown; it is forwarded to the presenter on confirm.
     */
    private boolean needValidCode = false;
    /**
     * Set by `onUrisPicked`; the second social download checks it so it does not overwrite the
     * user's choice.
     */
    private boolean userPickedAvatar = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_user_reg, getClass(), container);
    }

    public UserRegFragment() {
        Handler handler = new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 101 closes the host activity whatever the result code is.
        if (requestCode == 101) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btnBaseRight).setVisibility(View.GONE);
        view.findViewById(R.id.ivBaseRight).setVisibility(View.GONE);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.user_register_title);

        phoneEdit = (EditText) view.findViewById(R.id.etUserRegPhone);
        nameEdit = (EditText) view.findViewById(R.id.etUserRegName);

        // Despite its name, this attaches the alphanumeric filter to the name field, so it must
        // run after `nameEdit` is assigned.
        bindPhoneWatcher();

        genderGroup = (RadioGroup) view.findViewById(R.id.rgUserGender);
        socialHintView = view.findViewById(R.id.llRegWechat);
        passwordEdit = (EditText)view.findViewById(R.id.et_password);

        // In the free-period state a default avatar is preloaded. The first social download
        // returns early whenever `avatarBitmap` is non-null, so it never replaces this default,
        // but the second download still can.
        if (UserDefault.instance().isUserPastPeriod() == UserDefault.AppVersionState.FreePeroid) {
            avatarBitmap =  RoundedBitmapUtils.compressForBlur(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar_w)
            );
        }

        Intent ifIt = getActivity().getIntent();
        // When there is no intent, `regMode` stays 0 and the social branch, which dereferences
        // `ifIt`, is skipped.
        if (ifIt != null) {
            regMode = ifIt.getIntExtra("regMode", 0);
        }
        if (regMode > 0) {
            socialHintView.setVisibility(View.GONE);
            socialUserIcon = ifIt.getStringExtra("socialUserIcon");
            socialUserName = ifIt.getStringExtra("socialUserName");
            socialUid = ifIt.getStringExtra("socialUid");
            // Defaults to 1; only value 2 triggers the URL size rewrite below.
            socialFrom = ifIt.getIntExtra("socialFrom", 1);

            // Precondition for the social flow: the "socialUserIcon" extra must be present,
            // because a null value fails on `length()`.
            if (socialUserIcon.length() > 0) {
                ByteDownloader request = new ByteDownloader();
                // Downloads the URL as received; `isAdded` guards the `getResources` and `getView`
                // calls in case the fragment was detached before the bytes arrived.
                request.requestBytes(socialUserIcon, this, getResources(), true, new ByteCallback() {
                    @Override
                    public void onSucc(byte[] data) {
                        if (avatarBitmap != null) {
                            return;
                        }
                        if (isAdded()) {
                            Bitmap bitmap = RoundedBitmapUtils.compressForBlur(BitmapUtils.decodeBytes(data));
                            avatarBitmap = bitmap;
                            Drawable dr = RoundedBitmapUtils.roundedDrawable(bitmap, getResources());
                            Button avatarButton = (Button) getView().findViewById(R.id.btnBaseEditAvatar);
                            avatarButton.setBackgroundDrawable(dr);
                        }
                    }
                });
            }

            // Social source 2 serves a larger avatar when the size suffix is changed from 40 to 100
            if (socialFrom == 2 && socialUserIcon.endsWith("40")) {
                // Only the trailing "40" is changed. For example, ".../40" becomes ".../100".
                socialUserIcon = socialUserIcon.substring(0, socialUserIcon.length() - 2) + "100";
            }

            // Second download, of the possibly rewritten URL; for sources other than 2 this
            // fetches the same URL again. A decode failure keeps whatever avatar is already set.
            if (socialUserIcon.length() > 0) {
                ByteDownloader request = new ByteDownloader();
                request.requestBytes(socialUserIcon, this, getResources(), true, new ByteCallback() {
                    @Override
                    public void onSucc(byte[] data) {
                        if (userPickedAvatar) {
                            return;
                        }
                        if (isAdded()) {
                            Bitmap bitmap = BitmapUtils.decodeBytes(data);
                            if (bitmap == null) {
                                return;
                            }

                            Bitmap resize = RoundedBitmapUtils.compressForBlur(bitmap);

                            avatarBitmap = resize;
                            Drawable dr = RoundedBitmapUtils.roundedDrawable(resize, getResources());
                            Button avatarButton = (Button) getView().findViewById(R.id.btnBaseEditAvatar);
                            avatarButton.setBackgroundDrawable(dr);
                        }
                    }
                });

            }
        }

        // A missing preference counts as 1, so the code requirement also applies when the key was
        // never written.
        if (AppPrefs.getInstance().getInt("app_valid_period", 1) == 1) {
            if (AutoGuideManager.isHuaweiChannel()) {
                needValidCode = true;

                View groupView = view.findViewById(R.id.ll_valid_code_input_group);
                groupView.setVisibility(View.VISIBLE);

                countButton = (TimeButton) view.findViewById(R.id.tvPhoneCodeSend);
                countButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses code type 1, the only type that leads to a request in
                        // `validatePhoneAndSend`.
                        validatePhoneAndSend(phoneEdit.getText().toString(), "86", 1);
                    }
                });
            }
        }

        view.findViewById(R.id.btnBaseEditAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result comes back through `onUrisPicked`, because this fragment is
                // also passed as the `UrisCallback`.
                startSelector(UserRegFragment.this, false, true,
                        180, 180, UserRegFragment.this);
            }
        });
        view.findViewById(R.id.btnBaseLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView btn = (TextView) view.findViewById(R.id.tvConfirm);
        btn.setText(R.string.user_register_next_hint);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passwordEdit.getText().toString().trim().length()>=6){
                    String str=passwordEdit.getText().toString();
                }
                // Final validation and submission happen in the presenter; this fragment only
                // supplies `needValidCode`.
                presenter.onRegisterClick(needValidCode);
            }
        });
        // `SOFT_INPUT_ADJUST_NOTHING` stops the layout from resizing when the keyboard opens; it
        // is set on the whole activity window, not just this fragment.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView tvPrivacyView = (TextView) view.findViewById(R.id.tv_register_law_user_privacy);
        tvPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvPrivacyView.getPaint().setAntiAlias(true);//抗锯齿
        tvPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingMainFragment.openTermsPage(UserRegFragment.this);
            }
        });

        // Reuses the same variable for the second legal link, which opens the privacy policy
        // instead of the terms page.
        tvPrivacyView = (TextView) view.findViewById(R.id.tv_register_law_privacy);
        tvPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvPrivacyView.getPaint().setAntiAlias(true);//抗锯齿
        tvPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingMainFragment.openPrivacyPolicy(UserRegFragment.this);
            }
        });
    }

    public void validatePhoneAndSend(final String mobile, String areaCode, final int codeType) {
        // Max and min length are both 11, so only exactly 11 characters pass. For example, a
        // 10-digit entry fails the min check, and an empty entry fails the not-empty check.
        Validator requiredValidator = new ValidatorNotEmpty(getString(R.string.err_empty_phone_num), mobile);
        Validator lengthMaxValidator = new ValidatorLengthMax(getString(R.string.err_bad_phone_num), mobile.length(), 11);
        Validator lengthMinValidator = new ValidatorLengthMin(getString(R.string.err_bad_phone_num), mobile.length(), 11);

        ValidatorManager manager = new ValidatorManager() {
            @Override
            protected void ValidFailed(Validator validator) {
                super.ValidFailed(validator);
                // Shows the failing validator's own message.
                ToastUtil.showToastText(getActivity(), validator.getError());
            }

            @Override
            protected void ValidSucc() {
                super.ValidSucc();
                if (codeType == 1) {
                    // `getRegType(1)` yields null here.
                    sendValidCode(mobile, getRegType(codeType));
                }
            }
        };
        manager.addValidator(requiredValidator);
        manager.addValidator(lengthMaxValidator);
        manager.addValidator(lengthMinValidator);
        manager.match();
    }

    public void sendValidCode(String mobile, String type) {
        GetValidCodeForRegParams p = new GetValidCodeForRegParams();
        p.setPhone(mobile);
        // Sends only the phone number to "UserEx/getValidCodeForNewUser" and parses the reply as
        // `UserFindPasswordInfo`.
        new ApiClient().request(p, UserFindPasswordInfo.class,
                this, true, "UserEx/getValidCodeForNewUser",
                new RequestListener() {
                    @Override
                    public void onFailed(Throwable t, String errorMsg, ApiClient instance) {
                        super.onFailed(t, errorMsg, instance);
                    }

                    @Override
                    public void onSucc(BaseInfo result) {
                        super.onSucc(result);
                        // Reason 1 means the code was sent, which shows a toast and starts the
                        // button countdown. Reasons -5 and -3 show phone-exists messages, and any
                        // other reason shows nothing. `countButton` is only assigned in the
                        // code-input branch of `onViewCreated`.
                        if (result.reason.intValue() == 1) {
                            ToastUtil.showToastRes(getActivity(), R.string.err_err_phone_valid_send_ok);
                            countButton.startCountTime();
                        } else if (result.reason.intValue() == -5) {
                            ToastUtil.showToastRes(getActivity(), R.string.err_err_phone_exists_you_can_login_103);
                        } else if (result.reason.intValue() == -3) {
                            ToastUtil.showToastRes(getActivity(), R.string.err_err_phone_exists);
                        }

                    }
                }
        );
    }

    public void bindPhoneWatcher() {
        EditText editText = nameEdit;
        TextWatcher t = AlnumInputUtil.attachAlnumFilter(editText);
        editText.addTextChangedListener(t);
    }

    /**
     * Returns null for code type 1 and "mob" for any other value.
     */
    public String getRegType(int codeType) {
        String type = "mob";
        if (codeType == 1) {
            type = null;
        }
        return type;
    }

    @Override
    public void onUrisPicked(final Uri[] value) {
        // Only the first URI is used, so the array must have at least one element; a null first
        // entry leaves the avatar unchanged.
        final Uri uri = value[0];
        if (uri == null) {
            return;
        }
        // Set before the UI post, so a second social download that completes afterwards leaves the
        // picked avatar alone.
        userPickedAvatar = true;
        // Decoding and the view update run as a UI-thread task with zero delay; `getView` must
        // still be non-null when it runs.
        delayOnUIThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getBitmap(uri);
                avatarBitmap = bitmap;
                Drawable dr = RoundedBitmapUtils.roundedDrawable(bitmap, getResources());
                Button avatarButton = (Button) getView().findViewById(R.id.btnBaseEditAvatar);
                avatarButton.setBackgroundDrawable(dr);

            }
        }, 0);
    }
}
