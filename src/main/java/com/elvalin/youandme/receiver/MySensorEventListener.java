/*
 * Turns orientation-sensor events into a heading kept in angle. The first value is negated,
 * wrapped into 0 to 360 and subtracted from 360; for example, 90 becomes -90, then 270, then 90.
 */
package com.elvalin.youandme.receiver;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 方向传感器监听
 */
public class MySensorEventListener implements SensorEventListener {
    /**
     * Heading in degrees in the range (0, 360]; a reading of 0 ends up stored as 360, because 360
     * minus 0 is kept.
     */
    private float angle = 0.0F;
    public boolean hasAngle;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private float fixDegree(float degree) {
        float f = fixAngle(degree);
        setAngle(f);
        return f;
    }

    public static float fixAngle(float degree) {
        return 360.0F - degree;
    }


    /**
     * Adding 720 keeps the operand positive for inputs down to -720, which matters because Java's
     * % keeps the sign of the dividend.
     */
    private float normalizeDegree(float degree) {
        return (degree + 720.0F) % 360.0F;
    }

    /**
     * 角度改变
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float[] degrees = sensorEvent.values;
        //手机当前时刻相对初始方位的绕着Z轴转过的角度
        float degree = degrees[0] * -1.0f;


        fixDegree(normalizeDegree(degree));
    }

    /**
     * 设置角度
     */
    private void setAngle(float angle) {
        this.angle = angle;
    }


    /**
     * 获取角度
     */
    public float getAngle() {
        return this.angle;
    }
}
