/*
 * Carries one location and device status report: heading, charge and stay state, stay time, power
 * level, coordinates, speed, phone course and an APN flag. Every field is public and boxed, and
 * each also has a matching getter and setter, so callers may use either form.
 */
package com.elvalin.youandme.first.base.entity.out;

/** 位置信息对象
 **/

public class IYLocationStateEntity extends BaseInfo {

    //角度
    public Float angle = 0f;
    //充电状态
    public Integer charge = 0;
    //停留状态
    public Integer stay = 0;
    //停留时间
    public Integer time = 0;
    //电量
    public Float pow = -1f;
    //纬度
    public Double lat = 0.0;
    //经度
    public Double lng = 0.0;
    //速度
    public Double speed = 0.0;
    //手机方向
    public Float course = 0f;
    //是否开启APN
    public Integer isapn = 0;

    public Float getAngle() {
        return angle;
    }

    /**
     * Setters store the argument as given, including null. A null replaces the non-null default,
     * and the getter then returns null.
     */
    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public Integer getCharge() {
        return charge;
    }

    public void setCharge(Integer charge) {
        this.charge = charge;
    }

    public Float getCourse() {
        return course;
    }

    public void setCourse(Float course) {
        this.course = course;
    }

    public Integer getIsapn() {
        return isapn;
    }

    public void setIsapn(Integer isapn) {
        this.isapn = isapn;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * pow starts at -1 while every other field starts at zero, so a power level that was never set
     * can be told apart from a reported 0.
     */
    public Float getPow() {
        return pow;
    }

    public void setPow(Float pow) {
        this.pow = pow;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Integer getStay() {
        return stay;
    }

    public void setStay(Integer stay) {
        this.stay = stay;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }
}
