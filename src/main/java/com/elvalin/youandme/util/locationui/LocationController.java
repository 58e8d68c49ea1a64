/*
 * Drives the widgets of the location screen, which sit in public holder objects that the caller
 * must fill before calling any method, because the methods dereference them without checks.
 * startLocating spins an arrow and stamps locationTime in seconds, stopLocating clears it, and
 * getLocationState measures time since that stamp. Other methods animate a compass pointer, a
 * percentage gauge and a number-with-unit readout, and the readout is shared by the speed and
 * elapsed-time displays through lastSpeed. Friend-specific views are looked up through
 * GDMapController using the current friend from DefaultConfig.
 */
package com.elvalin.youandme.util.locationui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.AppStateManager;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.DensityUtils2;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.util.DateUtils;
import com.elvalin.youandme.view.CompassView;
import com.elvalin.youandme.view.UserAnnotationViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Date;

public class LocationController {
    public static class CompassHolder {
        public ImageView compassImage;
    }

    public static class ArrowHolder {
        public ImageView arrowImage;
    }

    public static class SpeedHolder {
        public ViewGroup container;
        public TextView valueText;
        public TextView unitText;
    }

    public static class DistanceHolder {
        public ViewGroup container;
        public ImageView iconImage;
        public TextView distanceText;
        public ImageView badgeImage;
    }

    public static class AnnotationHolder {
        public ViewGroup container;
        /**
         * Gauge value from the previous animateSpeedGauge call, used as the start of the next
         * animation; it begins at 0.
         */
        private float lastValue;
        public ImageView iconImage;
        public ImageView fillImage;
        public TextView valueText;
        public View trackView;

        private int _guage_color_green = Color.argb(255, 0, 255, 45);
        private int _guage_color_red = Color.argb(255, 255, 89, 89);
    }

    public enum LocationState {
        LocationStateNone,
        LocationStateDoing,
        LocationStateTimeOut,
    }

    public LocationController() {
    }

    /**
     * getTime()/1000 is long division, so whole seconds are compared: started at 1000, now 1004
     * gives Doing and now 1005 gives TimeOut. None means locationTime is 0, either never started
     * or reset by stopLocating.
     */
    public LocationState getLocationState() {
        if (locationTime == 0) {
            return LocationState.LocationStateNone;
        }
        double now = new Date().getTime() / 1000;
        if ((now - locationTime) > 4.0) {
            return LocationState.LocationStateTimeOut;
        }
        return LocationState.LocationStateDoing;
    }

    public CompassHolder compassHolder;
    public AnnotationHolder annotationHolder;
    public ArrowHolder arrowHolder;
    public DistanceHolder distanceHolder;
    public SpeedHolder speedHolder;

    /**
     * Epoch seconds set by startLocating; 0 means not locating.
     */
    public double locationTime = 0;
    public double pendingValue = 0;
    /**
     * Value 0 makes startLocating use the plain arrow drawable instead of the "on" one.
     */
    public int rotateMode;

    /**
     * Last number written to speedHolder.valueText, shared by animateSpeedValue and
     * animateDistanceValue, so switching between them animates from the other mode's number.
     */
    double lastSpeed;

    public int getRotateMode() {
        return rotateMode;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Visibility is only set when it actually changes, so repeated calls do nothing.
     */
    public void setDistanceVisible(boolean visible) {
        if (visible) {
            if (distanceHolder.container.getVisibility() == View.VISIBLE) {
                return;
            }
            distanceHolder.container.setVisibility(View.VISIBLE);
        } else {
            if (distanceHolder.container.getVisibility() == View.INVISIBLE) {
                return;
            }
            distanceHolder.container.setVisibility(View.INVISIBLE);
        }
    }

    public void setFriendIconHidden(boolean hide) {
        // Returns quietly when the map has no marker for the current friend's id.
        ImageView markerView = GDMapController.getInstance3().getCompassView(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        if (null == markerView) {
            return;
        }
        markerView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void postToCompass(Runnable r) {
        // Runs r on the UI thread through the annotation container's message queue.
        annotationHolder.container.post(r);
    }

    public void postToCompassDelayed(Runnable r, long timeout) {
        annotationHolder.container.postDelayed(r, timeout);
    }

    /**
     * Updates the friend's compass view on the map, then animates the local pointer, using the
     * friend's sex to pick the drawable; if the map has no view for the friend, neither happens.
     */
    public void rotateCompass(float angle) {
        UserConfig userConfig = DefaultConfig.getInstance().getCurrentFriend();
        CompassView compassView = GDMapController.getInstance3().getCompassView(userConfig.getUserId());
        if (null == compassView) {
            return;
        }

        compassView.refreshAngle(angle);

        animateCompassRotation(angle, userConfig.getSex());
    }

    public void setCompassHidden(boolean hide) {
        // When advanced state is off the container stays hidden whatever hide says.
        if (UserAnnotationViewHelper.enabledAdvanceState()) {
            annotationHolder.container.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        } else {
            annotationHolder.container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Despite the name, this toggles speedHolder's container, the speed and time readout, not
     * distanceHolder.
     */
    public void setDistanceHidden(boolean hide) {
        if (UserAnnotationViewHelper.enabledAdvanceState()) {
            speedHolder.container.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        } else {
            speedHolder.container.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * With a friend state the locating display is used instead. Otherwise geekDistance is cut to
     * int and treated as an epoch-second timestamp, which DateUtils turns into a time-ago string
     * relative to the current second.
     */
    public void updateDistance(double geekDistance) {
        if (AppStateManager.getInstance().hasFriendState()) {
            updateLocatingDistance(geekDistance);
            return;
        }

        int cur = (int) (new Date().getTime() / 1000);
        String timeAgo = DateUtils.getTimeAgo((int) geekDistance, cur);
        distanceHolder.distanceText.setText(timeAgo);
        distanceHolder.iconImage.setImageResource(R.drawable.location_icon_normal_info_flag);
        distanceHolder.badgeImage.setVisibility(View.GONE);
        distanceHolder.distanceText.setTextColor(MyApplication.instance().getResources().getColor(R.color.app_text_black));
        distanceHolder.container.setBackgroundResource(R.drawable.bg_rec_corners);
    }

    public void updateLocatingDistance(double geekDistance) {
        if (!AppStateManager.getInstance().hasFriendState()) {
            return;
        }

        // The friend title stays visible unless geekDistance is positive, in which case the
        // time-ago text below replaces it.
        distanceHolder.distanceText.setText(AppStateManager.getFriendTitle());
        distanceHolder.iconImage.setImageResource(R.drawable.location_icon_alter_location_point);
        distanceHolder.badgeImage.setVisibility(View.VISIBLE);

        distanceHolder.distanceText.setTextColor(MyApplication.instance().getResources().getColor(com.kwad.sdk.R.color.white));
        if (geekDistance > 0) {
            int cur = (int) (new Date().getTime() / 1000);
            String timeAgo = DateUtils.getTimeAgo((int) geekDistance, cur);
            distanceHolder.distanceText.setText(timeAgo);
        }
        distanceHolder.container.setBackgroundResource(R.drawable.bg_rec_corners_active);
    }

    public void animateCompassRotation (float animFrom, int sex) {
        if (compassHolder.compassImage.getVisibility() != View.VISIBLE) {
            compassHolder.compassImage.setVisibility(View.VISIBLE);
        }

        if (sex == 1) {
            compassHolder.compassImage.setImageResource(R.drawable.location_icon_zhizhen_man);
        } else {
            compassHolder.compassImage.setImageResource(R.drawable.location_icon_zhizhen_woman);
        }

        final int startRotation = (int) compassHolder.compassImage.getRotation();
        // Picks the shortest signed turn in [-180,180). Java % keeps the sign of the dividend, and
        // adding 540 keeps the value positive before the second %. Example: start 350, target 10
        // gives (-340+540)%360-180 = 20, so the pointer turns +20 to 370 instead of -340. Rotation
        // can therefore grow beyond 360.
        int delta = (((int) animFrom - startRotation) % 360 + 540) % 360 - 180;
        final ValueAnimator rotationAnimator = ValueAnimator.ofInt(startRotation, startRotation + delta);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                    // The pivot is reset on every frame so rotation stays centred even if the
                    // image size changes mid-animation.
                    compassHolder.compassImage.setPivotX(compassHolder.compassImage.getWidth() / 2);
                    compassHolder.compassImage.setPivotY(compassHolder.compassImage.getHeight() / 2);

                    compassHolder.compassImage.setRotation(((Integer)rotationAnimator.getAnimatedValue()).intValue());

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        int duration = 1000;
        animatorSet.play(rotationAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * value is treated as a percentage: the text shows value%, the fill bar goes to value/2 dp and
     * the track to value/10 dp. Example: 80 gives 80%, 40 dp and 8 dp. Each part animates from
     * lastValue.
     */
    public void animateSpeedGauge(float value, boolean isWifiLocation, boolean isAlert) {
        if (isWifiLocation) {
            annotationHolder.iconImage.setVisibility(View.VISIBLE);
        } else {
            annotationHolder.iconImage.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams fillLayoutParams = this.annotationHolder.fillImage.getLayoutParams();
        DensityUtils2.pxToDp(MyApplication.instance().getApplicationContext(), fillLayoutParams.width);
        float targetPx = value / 2.0f;

        AnimatorSet animatorSet = new AnimatorSet();

        final int _realLenBar = DensityUtils2.dpToPx(MyApplication.instance().getApplicationContext(), targetPx);
        final ValueAnimator barAnimator = ValueAnimator.ofInt(DensityUtils2.dpToPx(MyApplication.instance().getApplicationContext(), (annotationHolder.lastValue / 2.0f)), _realLenBar);
        barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = annotationHolder.fillImage.getLayoutParams();
                layoutParams.width = (Integer) animation.getAnimatedValue();
                annotationHolder.fillImage.setLayoutParams(layoutParams);
            }
        });

        final ValueAnimator textAnimator = ValueAnimator.ofInt((int)(annotationHolder.lastValue), (int)(value));
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                annotationHolder.valueText.setText(String.format("%d%%", (int) textAnimator.getAnimatedValue()));
            }
        });

        final int _realLenTrack = DensityUtils2.dpToPx(MyApplication.instance().getApplicationContext(), value / 10.0f);
        final ValueAnimator trackAnimator = ValueAnimator.ofInt(DensityUtils2.dpToPx(MyApplication.instance().getApplicationContext(), (annotationHolder.lastValue / 10.0f)), _realLenTrack);
        trackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = annotationHolder.trackView.getLayoutParams();
                layoutParams.width = (Integer) trackAnimator.getAnimatedValue();
                annotationHolder.trackView.setLayoutParams(layoutParams);
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup.LayoutParams fillLayoutParams = annotationHolder.fillImage.getLayoutParams();
                // On end the fill width is pinned to its target pixel width.
                fillLayoutParams.width = _realLenBar;
                annotationHolder.fillImage.setLayoutParams(fillLayoutParams);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        // Values of 20 or less switch to the red track and the low-level fill drawable. The cast
        // requires trackView's background to be a ColorDrawable.
        if (value <= 20) {
            int colorRed = Color.argb(255, 228, 32, 32);
            int c1 = ((ColorDrawable) annotationHolder.trackView.getBackground()).getColor();
            if (c1 != colorRed) {
                annotationHolder.trackView.setBackgroundColor(colorRed);
            }
            annotationHolder.fillImage.setBackgroundDrawable(MyApplication.instance().getDrawable(R.drawable.life_amount_low));
        } else {
            int colorGray = Color.argb(255, 107, 107, 107);
            int c2 = ((ColorDrawable) annotationHolder.trackView.getBackground()).getColor();
            if (c2 != colorGray) {
                annotationHolder.trackView.setBackgroundColor(colorGray);
            }
            annotationHolder.fillImage.setBackgroundDrawable(MyApplication.instance().getDrawable(R.drawable.life_amount));
        }
        // Stored before the animation runs, so a call made mid-animation starts from this target,
        // not from the width currently on screen.
        annotationHolder.lastValue = value;

        int duration = 1000;
        animatorSet.play(barAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // The bar is added by play and the text and track by playTogether, with no ordering
        // between them, so all three start together and run for 1000 ms with deceleration.
        animatorSet.setDuration(duration).playTogether(textAnimator, trackAnimator);
        animatorSet.start();
    }

    public void setRotateMode(int mode) {
        rotateMode = mode;
    }

    public void animateSpeedValue(double speedValue) {
        speedHolder.unitText.setText("KM/H");

        // Both ends are cut to int, so 12.9 km/h shows as 12.
        final ValueAnimator speedAnimator = ValueAnimator.ofInt((int) lastSpeed, (int) speedValue);
        speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                speedHolder.valueText.setText(String.format("%d", (int)speedAnimator.getAnimatedValue()));
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        int duration = 1000;
        animatorSet.play(speedAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(duration);
        animatorSet.start();

        // Saved immediately, so the next call starts from this value even if this animation hasn't
        // finished.
        lastSpeed = speedValue;

        speedHolder.container.setBackgroundResource(R.drawable.speed_bg);
        speedHolder.valueText.setTextColor(Color.argb(255, 155, 246, 103));
        speedHolder.unitText.setTextColor(Color.argb(255, 155, 246, 103));
    }

    /**
     * distance is in seconds and the unit is chosen by size. Example: 5400 s falls in the hour
     * range, 1.5 is cut to 1 and shown with the hour unit. Negative input falls into the seconds
     * branch.
     */
    public void animateDistanceValue(double distance) {

        double distanceValue = 0;

        if (distance < 60) {// 单位秒
            speedHolder.unitText.setText("秒");
            distanceValue = distance;
        }else if (distance < 3600) {//单位分钟
            distanceValue = distance / 60.0f;
            speedHolder.unitText.setText("分钟");
        }else if (distance < 86400) {//单位小时
            distanceValue = distance / 3600.0f;
            speedHolder.unitText.setText("小时");
        }else if (distance >= 86400) {//单位天
            distanceValue = distance / 86400.0f;
            speedHolder.unitText.setText("天");
        }

        // Beyond 99 days (8,553,600 s) the text is set to "99+" with no animation, and 99 is
        // stored as the next start value.
        if (distance > 99*24*3600) {
            speedHolder.valueText.setText("99+");
            distanceValue = 99;
        } else {
            final ValueAnimator distanceAnimator = ValueAnimator.ofInt((int) lastSpeed, (int) distanceValue);
            distanceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    speedHolder.valueText.setText(String.format("%d", (int)distanceAnimator.getAnimatedValue()));
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            int duration = 1000;
            animatorSet.play(distanceAnimator);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(duration);
            animatorSet.start();
        }

        lastSpeed = distanceValue;

        speedHolder.container.setBackgroundResource(R.drawable.distance_bg);
        speedHolder.valueText.setTextColor(Color.argb(255, 255, 255, 255));
        speedHolder.unitText.setTextColor(Color.argb(255, 255, 255, 255));
    }

    public void updateDistanceVisibility(boolean hide) {
        // Does nothing while the current friend's top pop view is showing.
        if (null != DefaultConfig.getInstance().getCurrentFriend().getUserId() && UserAnnotationViewHelper.instance().isTopPopViewVisible("key_top_pop_view", DefaultConfig.getInstance().getCurrentFriend().getUserId())) {
            return;
        }

        if (UserAnnotationViewHelper.enabledAdvanceState()) {
            distanceHolder.container.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        } else {
            distanceHolder.container.setVisibility(View.INVISIBLE);
        }
    }

    public void scheduleShow() {
        // Starts the flicker on the distance text 2000 ms from now.
        showDelayed(2000);
    }

    public void showDelayed(long delayed) {
        // The post uses the text view's queue, so the runnable runs on the UI thread.
        TextView valueText = distanceHolder.distanceText;

        valueText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(MyApplication.instance().getApplicationContext(), R.anim.flicker);
                distanceHolder.distanceText.startAnimation(hyperspaceJumpAnimation);
            }
        }, delayed);
    }

    /**
     * One shared runnable that hides the distance container.
     */
    private Runnable pendingHide = new Runnable() {
        @Override
        public void run() {
            distanceHolder.container.setVisibility(View.INVISIBLE);
        }
    };

    public void scheduleHide() {
        hideDelayed(5000);
    }

    public void hideDelayed(long delayed) {
        // Skipped while a friend state exists, so the locating banner stays up; otherwise each
        // call posts another hide.
        if (AppStateManager.getInstance().hasFriendState()) {
            return;
        }
        distanceHolder.container.postDelayed(pendingHide, delayed);
    }

    public void startLocating () {
        // rotateMode 0 overrides this with the plain arrow on the next line.
        arrowHolder.arrowImage.setBackgroundResource(R.drawable.location_img_arrow_on);

        if (getRotateMode() == 0) {
            arrowHolder.arrowImage.setBackgroundResource(R.drawable.location_img_arrow);
        }

        arrowHolder.arrowImage.setVisibility(View.VISIBLE);
        // 3,600,000 degrees over 10,000,000 ms works out to one full turn per second at a linear
        // rate, and the infinite repeat keeps it spinning until stopLocating clears it.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360*10000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(10000000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setRepeatMode(Animation.RESTART);
        arrowHolder.arrowImage.startAnimation(rotateAnim);

        // Whole epoch seconds, read by getLocationState.
        locationTime = new Date().getTime() / 1000;

    }

    public void stopLocating () {
        arrowHolder.arrowImage.clearAnimation();
        // Resetting to 0 makes getLocationState report None.
        locationTime = 0;
        arrowHolder.arrowImage.setVisibility(View.GONE);
    }
}
