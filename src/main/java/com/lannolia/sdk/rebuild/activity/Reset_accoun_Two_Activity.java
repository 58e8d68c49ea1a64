/*
 * Second screen of the phone change, where the user enters a new number, asks for an SMS code and
 * submits it. sendAuthCode sends the code request to ResetAccounTwoCodeCallback, and submitting
 * calls verifyAuthCode. On success that callback calls changePhone, whose callback caches the
 * updated user and finishes with requestCode as the result. The callbacks read the package-private
 * fields directly, so initViews must fill them before any click.
 */
package com.lannolia.sdk.rebuild.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.tools.PhoneValidator;
import com.lannolia.sdk.rebuild.tools.SmsCodeTimer;
import com.lannolia.sdk.rebuild.view.DialogUtils;

public class Reset_accoun_Two_Activity extends BaseThirdActivity implements TextWatcher, View.OnClickListener {

    private Button verifyButton;
    private ImageView phoneStatusIcon;
    private EditText phoneEdit;
    EditText authCodeEdit;
    Button getAuthCodeButton;
    /**
     * ResetAccounTwoSubmitCallback hands this value back as the result code.
     */
    int requestCode = 21;

    /**
     * Created in initViews around the code button, then started by the code callback's onStart and
     * cancelled when that request fails.
     */
    SmsCodeTimer countDownTimer;
    /**
     * Callbacks pass this reference to the keyboard and cache helpers.
     */
    Activity context = this;// 保存本Activity

    private void initViews() {
        authCodeEdit = (EditText) findViewById(R.id.reset_accou_t_authCode_edit);
        phoneEdit = (EditText) findViewById(R.id.reset_accou_edit_newPhoneNum);
        getAuthCodeButton = (Button) findViewById(R.id.reset_accou_t_getAuthCode);
        verifyButton = (Button) findViewById(R.id.reset_accou_t_verf_btns);
        phoneStatusIcon = (ImageView) findViewById(R.id.reset_accou_t_isPhoneNum);// 初始化控件

        verifyButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);// 事件注册
        phoneEdit.addTextChangedListener(this);

        getAuthCodeButton.setText("获取验证码");

        // One timer exists per screen, so repeated code requests restart the same instance.
        countDownTimer = new SmsCodeTimer(90000L, 1000L, getAuthCodeButton);

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The number is checked only at exactly 11 characters; typing the 11th digit shows a valid
        // or invalid icon, and deleting one hides it again.
        if (s.length() == 11) {
            if (PhoneValidator.isMobileNumber(s.toString())) {
                phoneStatusIcon.setImageResource(R.drawable.mrq_phonenum_true);
            } else {
                phoneStatusIcon.setImageResource(R.drawable.mrq_n_phonenum);
            }
            phoneStatusIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 校验验证码，通过后更换手机号
     */
    public void submitReset() {
        UserApi2.verifyAuthCode(this, phoneEdit.getText().toString().trim(), authCodeEdit.getText().toString().trim(), new ResetAccounTwoVerifyCallback(this));
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode() {
        UserApi2.sendAuthCode(this, phoneEdit.getText().toString().trim(), new ResetAccounTwoCodeCallback(this));
    }

    /**
     * 更换手机号
     */
    public void changePhone() {
        final String phoneNum = phoneEdit.getText().toString().trim();
        // The current user comes from UserApi2's store and goes to both the request and its
        // callback.
        final User user = UserApi2.loadUser(context);

        // The code is sent untrimmed here, while submitReset trims it before verification.
        UserApi2.changePhone(this, phoneNum, user, authCodeEdit.getText().toString(), new ResetAccounTwoSubmitCallback(this, phoneNum, user));
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.reset_accou_t_getAuthCode) {
            // Any number the validator rejects, the empty one included, stops the request with an
            // alert.
            if (!PhoneValidator.isMobileNumber(phoneEdit.getText().toString())
                    || TextUtils.isEmpty(phoneEdit.getText().toString())) {
                DialogUtils.showAlert(context, "验证失败", "请输入手机号码");
                return;
            }
            sendAuthCode();
        } else if (view.getId() == R.id.reset_accou_t_verf_btns) {
            // The verify request needs both a valid number and a nonempty code.
            if (PhoneValidator.isMobileNumber(phoneEdit.getText().toString())
                    && !TextUtils.isEmpty(authCodeEdit.getText().toString())) {
                submitReset();
            } else if (!PhoneValidator.isMobileNumber(phoneEdit.getText().toString())
                    || TextUtils.isEmpty(authCodeEdit.getText().toString())) {
                DialogUtils.showAlert(context, "验证失败", "手机号码或验证码错误");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_reset_accoun_t_activity_layout);
        initToolbar();
        // initViews must follow setContentView, because its findViewById lookups need the inflated
        // layout.
        initViews();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit, so the icon stays hidden until afterTextChanged shows it again
        // at 11 characters.
        phoneStatusIcon.setVisibility(View.INVISIBLE);// 隐藏状态图片

    }

}
