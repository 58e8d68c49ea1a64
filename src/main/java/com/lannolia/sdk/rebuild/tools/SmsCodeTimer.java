/*
 * Countdown that shows the remaining whole seconds on the button at each tick, then makes the
 * button clickable again and resets its label when time runs out.
 */
package com.lannolia.sdk.rebuild.tools;

import android.os.CountDownTimer;
import android.widget.Button;

public class SmsCodeTimer extends CountDownTimer {

    private Button button;

    public SmsCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }


    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText(millisUntilFinished / 1000 + "s");
    }
}
