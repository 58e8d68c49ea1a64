// Stand-in for the nirigo PasscodeIndicator: a row of dots, as many as the passcode is long, of which
// the first "level" are filled; a wrong passcode shakes the row and then empties it.
package com.nirigo.mobile.view.passcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PasscodeIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorLength = 4;
    private int indicatorLevel = 0;
    private boolean animating = false;

    public PasscodeIndicator(Context context) {
        this(context, null);
    }

    public PasscodeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(dp(1));
    }

    public int getIndicatorLength() {
        return indicatorLength;
    }

    public void setIndicatorLevel(int level) {
        indicatorLevel = Math.max(0, Math.min(level, indicatorLength));
        invalidate();
    }

    public void decrementIndicatorLevel() {
        setIndicatorLevel(indicatorLevel - 1);
    }

    public boolean isAnimationInProgress() {
        return animating;
    }

    public void wrongPasscode() {
        animating = true;
        ObjectAnimator shake = ObjectAnimator.ofFloat(this, "translationX", 0, dp(16), -dp(16), dp(10), -dp(10), dp(4), 0);
        shake.setDuration(400);
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                setIndicatorLevel(0);
            }
        });
        shake.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (indicatorLength * dp(24)), widthMeasureSpec);
        int h = resolveSize((int) dp(24), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dp(6);
        float step = dp(24);
        float start = (getWidth() - step * indicatorLength) / 2f + step / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < indicatorLength; i++) {
            paint.setStyle(i < indicatorLevel ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
