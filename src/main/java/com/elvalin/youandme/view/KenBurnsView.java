package com.elvalin.youandme.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * A cover picture with the "Ken Burns" effect: the picture slowly zooms and pans; with two
 * pictures it fades from one to the other at the end of each pass.
 */
public class KenBurnsView extends FrameLayout {

    private static final long PASS_MILLIS = 10000;
    private static final long FADE_MILLIS = 1000;
    private static final float MAX_SCALE = 1.3f;

    private final ImageView[] imageViews = new ImageView[2];
    private final Drawable[] drawables = new Drawable[2];
    private final Random random = new Random();
    private int active;

    private final Runnable swap = new Runnable() {
        @Override
        public void run() {
            int next = drawables[1 - active] != null ? 1 - active : active;
            if (next != active) {
                imageViews[active].animate().alpha(0f).setDuration(FADE_MILLIS);
                imageViews[next].setAlpha(0f);
                imageViews[next].animate().alpha(1f).setDuration(FADE_MILLIS);
                active = next;
            }
            animatePass(imageViews[active]);
            postDelayed(this, PASS_MILLIS);
        }
    };

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(context);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        imageViews[1].setAlpha(0f);
    }

    public void setResourceDrawables(Drawable first, Drawable second) {
        removeCallbacks(swap);
        drawables[0] = first;
        drawables[1] = second;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].animate().cancel();
            imageViews[i].setImageDrawable(drawables[i]);
            imageViews[i].setAlpha(i == 0 ? 1f : 0f);
        }
        active = 0;
        animatePass(imageViews[0]);
        postDelayed(swap, PASS_MILLIS);
    }

    /** Zooms from one random scale and offset to another over one pass. */
    private void animatePass(ImageView view) {
        float fromScale = 1f + random.nextFloat() * (MAX_SCALE - 1f);
        float toScale = 1f + random.nextFloat() * (MAX_SCALE - 1f);
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.setTranslationX(offset(view.getWidth(), fromScale));
        view.setTranslationY(offset(view.getHeight(), fromScale));
        view.animate().scaleX(toScale).scaleY(toScale)
                .translationX(offset(view.getWidth(), toScale))
                .translationY(offset(view.getHeight(), toScale))
                .setDuration(PASS_MILLIS);
    }

    /** A random shift that keeps the scaled picture covering the view. */
    private float offset(int size, float scale) {
        float room = size * (scale - 1f) / 2f;
        return (random.nextFloat() * 2f - 1f) * room;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(swap);
        super.onDetachedFromWindow();
    }
}
