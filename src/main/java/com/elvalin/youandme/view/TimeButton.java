package com.elvalin.youandme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "send code" button: startCountTime() disables it and counts the seconds down on its face;
 * after 60 s it shows its own text again and can be pressed once more.
 */
public class TimeButton extends Button {

    private static final int COUNT_SECONDS = 60;

    private CharSequence normalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                stopCountTime();
                return;
            }
            setText(secondsLeft + "s");
            postDelayed(this, 1000);
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountTime() {
        if (secondsLeft > 0) {
            return;
        }
        normalText = getText();
        secondsLeft = COUNT_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "s");
        postDelayed(tick, 1000);
    }

    private void stopCountTime() {
        removeCallbacks(tick);
        secondsLeft = 0;
        setText(normalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (secondsLeft > 0) {
            stopCountTime();
        }
        super.onDetachedFromWindow();
    }
}
