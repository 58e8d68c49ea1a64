/*
 * Singleton that owns the device orientation sensor and a MySensorEventListener, whose angle
 * callers read through getAngle. resume registers the listener and starts a ten-second check: the
 * check unregisters the listener once both UserDefault time checks report past, and otherwise
 * re-posts itself. Two past-time response broadcasts call resume when their pastTime extra is
 * false. init fetches the SensorManager that pause and resume use, and the constructor calls it.
 */
package com.elvalin.youandme.receiver;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.config.UserDefault;

import java.util.List;

public class MySensorHelper {
    private static MySensorHelper shareInstance;
    /**
     * Both actions are handled the same way; a missing pastTime extra reads as false, so it also
     * resumes the sensor.
     */
    EventReceiver eventReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            if (intent.getAction().equals("event_realloc_response_pasttime")) {
                //未超时则恢复
                if (!intent.getBooleanExtra("pastTime", false))
                    MySensorHelper.this.resume();
            } else if (intent.getAction().equals("event_normal_response_pasttime")) {
                //未超时则恢复
                if (!intent.getBooleanExtra("pastTime", false))
                    MySensorHelper.this.resume();
            }
        }
    };
    private Handler handler;
    MySensorEventListener listener;
    /**
     * 方向传感器管理
     */
    private SensorManager mSensorManager;
    private Sensor mOrientationSensor;
    private final int seconds = 10;
    public boolean isSupportAngleDevice = false;







    public MySensorHelper() {

        // The no-argument Handler binds to the constructing thread's Looper, so the first
        // instance() call needs a thread that has one; the close-check runnables run on that
        // thread.
        this.handler = new Handler();

        // The anonymous subclass only forwards to the base methods, so angle handling is that of
        // MySensorEventListener.
        listener = new MySensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                super.onAccuracyChanged(sensor, accuracy);
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                super.onSensorChanged(event);
            }
        };
        /**
         * 方向传感器
         */
        init();


        EventBroadcaster.getInstance().registerReceiver(this.eventReceiver, "event_realloc_response_pasttime");
        EventBroadcaster.getInstance().registerReceiver(this.eventReceiver, "event_normal_response_pasttime");


    }

    /**
     * Lazily creates the single instance, re-checking inside a lock held on the UserDefault class
     * object.
     */
    public static MySensorHelper instance() {
        if (shareInstance == null) {
            synchronized (UserDefault.class) {
                if (shareInstance == null) {
                    shareInstance = new MySensorHelper();
                }
            }
        }
        return shareInstance;
    }

    /**
     * 获取的角度
     */
    public float getAngle() {
        return this.listener.getAngle();
    }


    public void init() {
        this.mSensorManager = ((SensorManager) MyApplication.instance().getSystemService(Context.SENSOR_SERVICE));
        List sensorList = this.mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        // The sensor and isSupportAngleDevice are set only when the device lists at least one
        // orientation sensor; otherwise resume does nothing.
        if (sensorList.size() > 0) {
            this.mOrientationSensor = ((Sensor) sensorList.get(0));
            isSupportAngleDevice = true;
        }
    }

    public void pause() {
        // Unregisters the listener from every sensor it was registered for.
        if (this.listener != null)
            this.mSensorManager.unregisterListener(this.listener);
    }

    /**
     * 监听关闭Sensor的倒计时
     */
    public void peekCloseSensor() {
        // Each run re-checks after 10000 ms; every resume call starts its own chain, so several
        // chains can be pending at once.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                if (!MySensorHelper.this.shouldEnableSensor())
                    MySensorHelper.this.pause();
                else
                    MySensorHelper.this.peekCloseSensor();

            }
        }, 10000L);
    }


    /**
     * 注册传感器监听
     */
    public void resume() {
        if (null != mOrientationSensor) {
            mSensorManager.registerListener(listener, mOrientationSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            peekCloseSensor();
        }
    }

    public boolean shouldEnableSensor() {

        // True while at least one of the two past-time checks has not passed; only when both are
        // past does the check stop the sensor.
        return !UserDefault.instance().isPastTime() || !UserDefault.instance().isPastTimeForNormal();
    }


}
