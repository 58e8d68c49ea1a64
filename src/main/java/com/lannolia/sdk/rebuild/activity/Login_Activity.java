package com.lannolia.sdk.rebuild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.tools.PhoneValidator;
import com.lannolia.sdk.rebuild.view.DialogUtils;

/**
 * Phone and password login. LoginCallback stores the account and answers result 4.
 */
public class Login_Activity extends BaseThirdActivity implements View.OnClickListener, TextWatcher {

    EditText phoneEdit;
    EditText passwordEdit;
    Button loginButton;
    private ImageView phoneStatusIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_login_activity_layout);
        initToolbar();
        phoneEdit = (EditText) findViewById(R.id.login_edit_phonenum);
        passwordEdit = (EditText) findViewById(R.id.login_edit_pw);
        loginButton = (Button) findViewById(R.id.login_verfy_btn);
        phoneStatusIcon = (ImageView) findViewById(R.id.login_iv_phone_true);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_forgetpassword_tv).setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_verfy_btn) {
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (!PhoneValidator.isMobileNumber(phone) || TextUtils.isEmpty(password)) {
                DialogUtils.showAlert(this, "登录失败", "请输入正确的手机号码和密码");
                return;
            }
            loginButton.setClickable(false);
            UserApi2.login(this, phone, password, new LoginCallback(this));
        } else if (view.getId() == R.id.login_forgetpassword_tv) {
            startActivity(new Intent(this, FindPw_Activity.class));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        phoneStatusIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 11) {
            phoneStatusIcon.setImageResource(PhoneValidator.isMobileNumber(s.toString())
                    ? R.drawable.mrq_phonenum_true : R.drawable.mrq_n_phonenum);
            phoneStatusIcon.setVisibility(View.VISIBLE);
        }
    }
}
