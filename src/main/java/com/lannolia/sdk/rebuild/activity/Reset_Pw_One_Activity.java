package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.tools.SmsCodeTimer;

/**
 * Password change, step one: an SMS code to the account's phone. Step two is
 * Reset_Pw_Two_Activity (TYPE "RESET"); its result is passed on to the caller.
 */
public class Reset_Pw_One_Activity extends BaseThirdActivity implements View.OnClickListener {

    private EditText phoneEdit;
    EditText authCodeEdit;
    Button getAuthCodeButton;
    SmsCodeTimer countDownTimer;
    int requestCode = 10;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_reset_pw_one_activity_layout);
        initToolbar();
        type = getIntent().getStringExtra("TYPE");
        phoneEdit = (EditText) findViewById(R.id.resetpa_one_edit_phonenum);
        authCodeEdit = (EditText) findViewById(R.id.reset_pawod_authcode_edit);
        getAuthCodeButton = (Button) findViewById(R.id.reset_pw_getauthcode_btn);
        findViewById(R.id.reset_pw_one_next_btn).setOnClickListener(this);
        countDownTimer = SmsCodeSteps.codeButton(getAuthCodeButton, this);
        User account = UserApi2.loadUser(this);
        if (account != null && account.getPhone() != null) {
            phoneEdit.setText(account.getPhone());
        }
    }

    @Override
    public void onClick(View view) {
        String phone = SmsCodeSteps.phone(this, phoneEdit);
        if (phone == null) {
            return;
        }
        if (view.getId() == R.id.reset_pw_getauthcode_btn) {
            UserApi2.sendAuthCode(this, phone, new ResetPwOneCodeCallback(this));
        } else if (view.getId() == R.id.reset_pw_one_next_btn) {
            String code = SmsCodeSteps.code(this, authCodeEdit);
            if (code == null) {
                return;
            }
            UserApi2.verifyAuthCode(this, phone, code, new ResetPwOneCallback(this, phone, code));
        }
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (request == requestCode && resultCode == Reset_Pw_Two_Activity.RESET_RESULT) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}
