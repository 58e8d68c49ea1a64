/*
 * Draws a small compass drawable that turns smoothly towards a target heading and places itself at
 * a given point. For the signed-in user the heading comes from the device orientation sensor; for
 * other users it is pushed in through refreshAngle. Sensor readings and refreshAngle only set
 * mTargetDirection. A Handler runnable, ticking every drawDelay ms, eases mDirection towards that
 * target and invalidates, and onDraw rotates the drawable by mDirection. setFragment must come
 * before initServices, which calls resume to register the sensor and start the ticks; pause stops
 * both.
 */
package com.elvalin.youandme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.DensityUtils2;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.List;

public class CompassView extends ImageView {

    /**
     * Last target heading, set by fixDegree on each sensor reading or by refreshAngle, and
     * returned by getAngle.
     */
    private float angle=0;

    /**
     * Set on the first sensor reading in sensor mode, so the first-direction broadcast is sent
     * only once.
     */
    public boolean hasAngle;

    public float getAngle() {
        return angle;
    }

    public boolean isEnabledAngleListener;


    /**
     * Milliseconds between updater ticks, as passed to Handler.postDelayed.
     */
    private final long drawDelay = 50;

    /**
     * 如果设备支持角度传感器，则显示指南针
     */
    public boolean isSupportAngleDevice = false;

    /**
     * Must be set before initServices(true) and before any sensor event, because its activity
     * supplies the sensor service and sends the broadcast.
     */
    private BaseFragment fragment;
    private View userAnnotationView;

    private int pxWidth = 0;
    private int pxHeight = 0;

    private void setAngle(float angle) {
        this.angle = angle;
    }

    public CompassView(Context context) {
        super(context);
    }

    public int getWidthEx() {
        if (pxWidth == 0) {
            // Width and height are both 15dp, so the two sizes are always equal; getHeightEx
            // recomputes its value on every call.
            pxWidth = DensityUtils2.dpToPx(getContext(), 15);
        }
        return pxWidth;
    }

    public int getHeightEx() {
        if (pxHeight == 0) {
            pxHeight = DensityUtils2.dpToPx(getContext(), 15);
        }

        pxHeight = DensityUtils2.dpToPx(getContext(), 15);
        return pxHeight;
    }

    /**
     * Field initializers run after the superclass constructor, so getContext is usable here;
     * setLocation moves this rectangle and onDraw applies it through setFrame.
     */
    public Rect bound = new Rect(0, 0, getWidthEx(), getHeightEx());

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public static float fixAngle(float degree) {
        // Mirrors a heading, for example 270 becomes 90; an input of 0 gives 360, not 0.
        return 360 - degree;
    }

    /**
     * Sensor events or refreshAngle set mTargetDirection, and only the updater moves mDirection
     * towards it.
     */
    private float mTargetDirection = 0f;
    private float mDirection = 0f;
    private final float MAX_ROATE_DEGREE = 1.0f;
    private SensorManager mSensorManager;
    private AccelerateInterpolator mInterpolator;
    protected final Handler mHandler = new Handler();
    private Sensor mOrientationSensor;
    private boolean mStopDrawing;

    /**
     * 如果设备支持角度传感器，需设置显示指南针true
     */
    public void initServices(boolean isEnabledAngleListener) {
        this.isEnabledAngleListener = isEnabledAngleListener;
        mInterpolator = new AccelerateInterpolator();
        if(isEnabledAngleListener){
            // Sensor mode only: the first orientation sensor is used, and isSupportAngleDevice
            // stays false when the list is empty, so onDraw then draws nothing.
            mSensorManager = (SensorManager) (fragment.getActivity().getSystemService(Context.SENSOR_SERVICE));
            List<Sensor> sensors = mSensorManager
                    .getSensorList(Sensor.TYPE_ORIENTATION);
            if (sensors.size() > 0) {
                mOrientationSensor = sensors.get(0);
                isSupportAngleDevice = true;
            }
        }


        // Starts the update loop in both modes; without a sensor, resume registers nothing.
        resume();
    }

    public boolean isEnabledAngleListener(){
        return isEnabledAngleListener;
    }

    protected Runnable mCompassViewUpdater = new Runnable() {
        @Override
        public void run() {
            if (!mStopDrawing) {
                if (mDirection != mTargetDirection) {

                    // calculate the shortest route
                    float to = mTargetDirection;
                    // Takes the short way round, for example from 350 to 10: the gap of -340
                    // becomes a target of 370, a 20 degree turn.
                    if (to - mDirection > 180) {
                        to -= 360;
                    } else if (to - mDirection < -180) {
                        to += 360;
                    }

                    // limit the max speed to MAX_ROTATE_DEGREE
                    float distance = to - mDirection;
                    // distance is capped at 1, so the check below always picks 0.3, which the
                    // default AccelerateInterpolator squares to 0.09; each tick covers 9% of the
                    // remaining gap, for example 350 + 20 × 0.09 = 351.8.
                    if (Math.abs(distance) > MAX_ROATE_DEGREE) {
                        distance = distance > 0 ? MAX_ROATE_DEGREE
                                : (-1.0f * MAX_ROATE_DEGREE);
                    }

                    // need to slow down if the distance is short
                    mDirection = normalizeDegree(mDirection
                            + ((to - mDirection) * mInterpolator
                            .getInterpolation(Math.abs(distance) > MAX_ROATE_DEGREE ? 0.4f
                                    : 0.3f)));
                    updateDirection(mDirection);
                }

                // Sensor mode keeps ticking until pause; otherwise the loop ends once within 0.1
                // degrees, because easing by a fraction may never reach the exact target.
                if(isEnabledAngleListener){
                    mHandler.postDelayed(mCompassViewUpdater, drawDelay);
                }else{
                    if(Math.abs(mTargetDirection-mDirection)>=0.1f){
                        mHandler.postDelayed(mCompassViewUpdater, drawDelay);
                    }
                }
            }
        }
    };

    public void updateDirection(float direction) {
        mDirection = direction;
        invalidate();
    }

    private SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Negates the azimuth and mirrors it, so the reading comes back unchanged: 90 becomes
            // 270 and then 90 again, stored both as target and as angle.
            mTargetDirection = normalizeDegree(event.values[0] * -1.0f);
            mTargetDirection = fixDegree(mTargetDirection);
            if (!hasAngle) {//第一次获取到角度时发送广播
                if (isEnabledAngleListener) {
                    hasAngle = true;

                    Intent tent = new Intent("com.elvalin.youandme.mapFirstDirection");

                    if(fragment.getActivity()!=null){
                        fragment.getActivity().sendBroadcast(tent);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }


    public void setLocation(int targetDirectionX,int targetDirectionY) {
        int margin = 0;
        // Centres the box on the point and adds a quarter size to the right, top and bottom; with
        // a 40px size at (x, y) the box is x-20 to x+30 and y-30 to y+30.
        int marginLeft = -(getWidthEx()/2);
        int marginTop = -(getHeightEx()/2);
        int marginRight = -(getWidthEx()/2);
        int marginBottom = -(getHeightEx()/2);

        int widthFix =  getWidthEx()/4;
        int heightFix =  getHeightEx()/4;

        int left = targetDirectionX+(margin + marginLeft);
        int right = getHeightEx()+targetDirectionX + (margin + marginRight+widthFix);
        int top = targetDirectionY+ (margin + marginTop-heightFix);
        int bottom = getWidthEx()+targetDirectionY + (margin + marginBottom)+heightFix;

        bound.set(left,top,right,bottom);
    }

    private float normalizeDegree(float degree) {
        // Adding 720 keeps inputs from -720 upward non-negative, for example -90 gives 630 % 360 =
        // 270.
        return (degree + 720) % 360;
    }


    private float fixDegree(float degree) {
        float targetDirection = fixAngle(degree);
        setAngle(targetDirection);
        return targetDirection;
    }

    public void refreshAngle(float targetDirection){
        // Other users' views take their heading from here and restart the ticks; a sensor-driven
        // view hides itself instead.
        if(!isEnabledAngleListener){
            mTargetDirection =targetDirection;
            setAngle(targetDirection);
            mHandler.postDelayed(mCompassViewUpdater, drawDelay);
        }else{
            setVisibility(View.GONE);
        }
    }

    private Drawable compass = null;

    @Override
    protected void onDraw(Canvas canvas) {
        // Sensor mode on a device without an orientation sensor draws nothing.
        if(!isSupportAngleDevice && isEnabledAngleListener){
            return;
        }
        // A sex value of 1 picks one compass image and any other value picks the second; the
        // drawable is loaded again on every draw.
        int sex = DefaultConfig.getInstance().getMe().getSex();
        if(sex == 1){
            compass = MyApplication.instance().getApplicationContext().getDrawable(R.drawable.my_map_compass);
        }else{
            compass = MyApplication.instance().getApplicationContext().getDrawable(R.drawable.friend_map_compass);
        }
        compass.setBounds(0, 0, getWidthEx(), getHeightEx());
        // Moves the view to the rectangle from setLocation before drawing.
        setFrame(bound.left, bound.top, bound.right, bound.bottom);
        canvas.save();
        // Rotates about the centre of the 15dp drawable by the eased direction.
        canvas.rotate(mDirection, getWidthEx() / 2, getHeightEx() / 2);
        compass.draw(canvas);
        canvas.restore();
    }

    public void pause() {
        // The posted runnable is not removed; it ends itself on its next tick when it sees the
        // flag.
        mStopDrawing = true;
        if (mOrientationSensor != null) {
            mSensorManager.unregisterListener(mOrientationSensorEventListener);
        }
    }

    public void resume() {
        LogUtil.log("youandme","正在开启角度侦测");
        if (mOrientationSensor != null) {
            mSensorManager.registerListener(mOrientationSensorEventListener, mOrientationSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        mStopDrawing = false;
        mHandler.postDelayed(mCompassViewUpdater, drawDelay);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
