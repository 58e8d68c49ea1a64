package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.view.DialogUtils;

/**
 * Phone change, step one: the current password. Step two is Reset_accoun_Two_Activity; when it
 * answers 21 this screen passes that on and closes.
 */
public class Reset_Accoun_One_Activity extends BaseThirdActivity implements View.OnClickListener {

    /**
     * The current password.
     */
    EditText authCodeEdit;
    int requestCode = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_reset_accoun_one_activity_layout);
        initToolbar();
        authCodeEdit = (EditText) findViewById(R.id.reset_accoun_one_edit_pw);
        findViewById(R.id.reset_accoun_one_btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            DialogUtils.showAlert(this, "验证失败", "请输入密码");
            return;
        }
        UserApi2.verifyPassword(this, password, new ResetAccounOneCallback(this));
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        dismissLoading();
        if (request == requestCode && resultCode == 21) {
            setResult(resultCode);
            finish();
        }
    }
}
