package com.lannolia.sdk.rebuild.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.tools.SmsCodeTimer;
import com.lannolia.sdk.rebuild.view.DialogUtils;

/**
 * Registration with phone, SMS code and password (entered twice).
 */
public class Register_Activity extends BaseThirdActivity implements View.OnClickListener {

    EditText phoneEdit;
    EditText passwordEdit;
    private EditText authCodeEdit;
    private EditText verifyPasswordEdit;
    Button getAuthCodeButton;
    SmsCodeTimer countDownTimer;
    ImageView phoneStatusIcon;
    ImageView codeStatusIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_register_activity_layout);
        initToolbar();
        phoneEdit = (EditText) findViewById(R.id.reg_edit_phoneNum);
        authCodeEdit = (EditText) findViewById(R.id.reg_edit_authcode);
        passwordEdit = (EditText) findViewById(R.id.reg_edit_pw);
        verifyPasswordEdit = (EditText) findViewById(R.id.reg_edit_verfpw);
        getAuthCodeButton = (Button) findViewById(R.id.reg_getauthcode_btn);
        phoneStatusIcon = (ImageView) findViewById(R.id.pw_first_iv);
        codeStatusIcon = (ImageView) findViewById(R.id.verf_pw_iv);
        findViewById(R.id.register_btn).setOnClickListener(this);
        countDownTimer = SmsCodeSteps.codeButton(getAuthCodeButton, this);
    }

    @Override
    public void onClick(View view) {
        String phone = SmsCodeSteps.phone(this, phoneEdit);
        if (phone == null) {
            return;
        }
        if (view.getId() == R.id.reg_getauthcode_btn) {
            UserApi2.sendAuthCode(this, phone, new RegisterCodeCallback(this));
        } else if (view.getId() == R.id.register_btn) {
            String code = SmsCodeSteps.code(this, authCodeEdit);
            String password = passwordEdit.getText().toString();
            if (code == null) {
                return;
            } else if (password.length() < 6) {
                DialogUtils.showAlert(this, "验证失败", "密码至少6位");
            } else if (!password.equals(verifyPasswordEdit.getText().toString())) {
                DialogUtils.showAlert(this, "验证失败", "两次输入的密码不一致");
            } else {
                UserApi2.register(this, phone, code, password, new RegisterCallback(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}
