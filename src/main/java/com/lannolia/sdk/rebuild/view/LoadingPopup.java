/*
 * Full-screen popup with two images that pulse in opposite directions while loading is shown. The
 * animation lives in the static LoadingUtils.loadingAnimator and is built only when that field is
 * null, so it targets the images of the popup that built it. LoadingUtils.stopLoading clears the
 * field so the next popup builds a fresh one.
 */
package com.lannolia.sdk.rebuild.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lannolia.sdk.R;

public class LoadingPopup extends PopupWindow {
    ImageView leftImage;
    ImageView rightImage;
    public void startAnimation() {
        // This needs the shared field to be non-null: the constructor ensures that, unless
        // stopLoading has cleared it since.
        if(!LoadingUtils.loadingAnimator.isRunning()){
            LoadingUtils.loadingAnimator.start();
        }
    }
    public LoadingPopup(Activity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.mrq_third_loading, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        leftImage = (ImageView) getContentView().findViewById(R.id.loading_left);
        rightImage = (ImageView) getContentView().findViewById(R.id.loading_right);

        if (LoadingUtils.loadingAnimator == null) {
            LoadingUtils.loadingAnimator = new AnimatorSet();

            // The left image grows to twice its size and back while the right shrinks to half and
            // back, all four together, repeating forever with ease-in-out timing over 1000 ms.
            ObjectAnimator leftAnimatorX = ObjectAnimator.ofFloat(leftImage, "scaleX", 1f, 2f,1f);
            ObjectAnimator leftAnimatorY = ObjectAnimator.ofFloat(leftImage, "scaleY", 1f, 2f,1f);
            ObjectAnimator rightAnimatorX = ObjectAnimator.ofFloat(rightImage, "scaleX", 1f, .5f,1f);
            ObjectAnimator rightAnimatorY = ObjectAnimator.ofFloat(rightImage, "scaleY", 1f, .5f,1f);

            leftAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            rightAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            leftAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            rightAnimatorY.setRepeatCount(ValueAnimator.INFINITE);

            LoadingUtils.loadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            LoadingUtils.loadingAnimator.setDuration(1000);

            LoadingUtils.loadingAnimator.play(leftAnimatorX).with(rightAnimatorX).with(leftAnimatorY).with(rightAnimatorY);
        }
    }
}
