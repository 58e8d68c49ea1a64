package com.lannolia.sdk.rebuild.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannolia.sdk.rebuild.tools.PhoneValidator;
import com.lannolia.sdk.rebuild.tools.SmsCodeTimer;
import com.lannolia.sdk.rebuild.view.DialogUtils;

/**
 * The SMS-code steps that the account screens share: the "get code" button with its 90 s
 * countdown, and the checks of the phone number and of the code, each refused with an alert.
 */
final class SmsCodeSteps {
    private SmsCodeSteps() {
    }

    /** Sets up the "get code" button, whose clicks go to the screen, and returns its countdown. */
    static SmsCodeTimer codeButton(Button button, View.OnClickListener screen) {
        button.setOnClickListener(screen);
        button.setText("获取验证码");
        return new SmsCodeTimer(90000L, 1000L, button);
    }

    /** The trimmed phone number, or null after the alert when it is not a mobile number. */
    static String phone(Context screen, EditText edit) {
        String phone = edit.getText().toString().trim();
        if (!PhoneValidator.isMobileNumber(phone)) {
            DialogUtils.showAlert(screen, "验证失败", "请输入正确的手机号码");
            return null;
        }
        return phone;
    }

    /** The trimmed SMS code, or null after the alert when it is empty. */
    static String code(Context screen, EditText edit) {
        String code = edit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            DialogUtils.showAlert(screen, "验证失败", "请输入验证码");
            return null;
        }
        return code;
    }
}
