/*
 * Parameter object for uploading device and location details: im, OS version and language, device
 * model, a place description, current and original coordinates, angle and accuracy radius. All
 * fields are private and reached only through getter and setter pairs, which store values
 * unchanged.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserExUploadParams extends BaseParams {
    private String im;
    private String osver;
    private String oslang;
    /** 设备型号*/
    private String device;
    /** [String] 本地化地址描述 */
    private String loc;
    /**
     * oriLat and oriLng are held next to latitude and longitude; no code here derives one pair
     * from the other, so the caller must set both pairs, and any unset Double stays null.
     */
    private Double oriLat;
    private Double oriLng;
    /** [Number] 当前经度*/
    private Double longitude;
    /** [Number] 当前纬度*/
    private Double latitude;
    /** [Number] 当前方向*/
    private Float angle;
    /** [Number] 当前经纬度的精度范围 */
    private String radius;

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getOslang() {
        return oslang;
    }

    public void setOslang(String oslang) {
        this.oslang = oslang;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public Double getOriLat() {
        return oriLat;
    }

    public void setOriLat(Double oriLat) {
        this.oriLat = oriLat;
    }

    public Double getOriLng() {
        return oriLng;
    }

    public void setOriLng(Double oriLng) {
        this.oriLng = oriLng;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the boxed Float, so an unset angle comes back as null, and unboxing it would throw
     * NullPointerException.
     */
    public Float getAngle() {
        return angle;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    /**
     * Returns the text exactly as set; turning it into a number is left to the reader.
     */
    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
