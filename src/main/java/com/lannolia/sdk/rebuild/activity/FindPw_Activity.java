package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.tools.SmsCodeTimer;

/**
 * Forgotten password, step one: the phone's SMS code. Step two is Reset_Pw_Two_Activity (TYPE
 * "findpw"); when it succeeds this screen closes too.
 */
public class FindPw_Activity extends BaseThirdActivity implements View.OnClickListener {

    EditText phoneEdit;
    EditText authCodeEdit;
    Button getAuthCodeButton;
    SmsCodeTimer countDownTimer;
    String authCode;
    int requestCode = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_findpw_activity_layout);
        initToolbar();
        phoneEdit = (EditText) findViewById(R.id.findpw_edit_phonenum);
        authCodeEdit = (EditText) findViewById(R.id.findpw_edit_authcode);
        getAuthCodeButton = (Button) findViewById(R.id.findpw_getauthcode_btn);
        findViewById(R.id.findpw_next_btn).setOnClickListener(this);
        countDownTimer = SmsCodeSteps.codeButton(getAuthCodeButton, this);
    }

    @Override
    public void onClick(View view) {
        String phone = SmsCodeSteps.phone(this, phoneEdit);
        if (phone == null) {
            return;
        }
        if (view.getId() == R.id.findpw_getauthcode_btn) {
            UserApi2.sendAuthCode(this, phone, new FindPwCodeCallback(this));
        } else if (view.getId() == R.id.findpw_next_btn) {
            String code = SmsCodeSteps.code(this, authCodeEdit);
            if (code == null) {
                return;
            }
            UserApi2.verifyAuthCode(this, phone, code, new FindPwVerifyCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (request == requestCode && resultCode == Reset_Pw_Two_Activity.FIND_PW_RESULT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}
