package com.lannolia.sdk.rebuild.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.view.DialogUtils;

/**
 * Sets the new password (extras TYPE "RESET" or "findpw", phoneNum, authCode).
 */
public class Reset_Pw_Two_Activity extends BaseThirdActivity implements View.OnClickListener {
    static final int RESET_RESULT = 30;
    static final int FIND_PW_RESULT = 31;

    EditText passwordEdit;
    private EditText verifyPasswordEdit;
    String phoneNum;
    String type;
    private String authCode;
    int resetResultCode = RESET_RESULT;
    int findPwResultCode = FIND_PW_RESULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_reset_pw_two_activity_layout);
        initToolbar();
        type = getIntent().getStringExtra("TYPE");
        phoneNum = getIntent().getStringExtra("phoneNum");
        authCode = getIntent().getStringExtra("authCode");
        passwordEdit = (EditText) findViewById(R.id.reset_pw_two_newPW_edit);
        verifyPasswordEdit = (EditText) findViewById(R.id.reset_pw_two_verifyPW_edit);
        findViewById(R.id.reset_pw_two_verify_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password = passwordEdit.getText().toString();
        if (password.length() < 6) {
            DialogUtils.showAlert(this, "修改失败", "密码至少6位");
        } else if (!password.equals(verifyPasswordEdit.getText().toString())) {
            DialogUtils.showAlert(this, "修改失败", "两次输入的密码不一致");
        } else {
            UserApi2.resetPassword(this, phoneNum, authCode, password, new ResetPwTwoCallback(this));
        }
    }
}
