/*
 * Image view that shows its picture as a square, slowly spinning disk framed by a stroked ring. A
 * ValueAnimator drives the redraws, and each one adds a small step to the rotation angle.
 * onSizeChanged works out the ring and padding from the width, and onDraw rotates the canvas
 * around the center before drawing the image and the ring. The animation is cancelled on detach
 * and restarted on attach.
 */
package com.media.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class MusicDiskView extends AppCompatImageView {
    private Paint paint;

    private ValueAnimator animator;

    private float rotation;

    private float radius;


    private float center;

    public MusicDiskView(Context context) {
        this(context, null);
    }

    public MusicDiskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicDiskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        // The spin starts in the constructor and repeats while the view is attached to a window.
        startRotation();
    }


    private void startRotation() {

        // The animated values and the 30-second duration only pace the frame callbacks.
        // updateRotation ignores them and adds 0.25 degrees per frame, so at 60 frames per second
        // the disk turns 15 degrees a second, one full turn in 24 seconds.
        animator = ValueAnimator.ofInt(0, 4 * 360);
        animator.setDuration(30000);


        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(animation -> updateRotation(animation));


        animator.start();


    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void updateRotation(ValueAnimator animation) {
        rotation += 0.25f;
        if (rotation >= 360) rotation = 0;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotation, center, center);
        super.onDraw(canvas);
        canvas.drawCircle(center, center, radius, paint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller measured side for both dimensions, so the center worked out from the
        // width also fits the height.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size >= 1000000000) size = 1000000000;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        center = w / 2f;

        // The ring is 30% of the half-width. A width of 200 gives center 100, stroke 30 and radius
        // 85, so the stroke covers 70 to 100 from the center. The padding of 30 keeps the image
        // inside the ring.
        float width = center - 0.7f * center;

        paint.setStrokeWidth(width);

        radius = center - (width / 2);
        int padding = (int) width;
        setPadding(padding, padding, padding, padding);

    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // cancel() on detach clears isStarted, so reattaching restarts the spin. The rotation
        // field is kept, so the disk continues from its last angle.
        if (animator != null && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

}
