/*
 * Carries a position with an angle and a coordinate type between Android components as a
 * Parcelable. writeToParcel writes angle, latitude, longitude and type in that order, and CREATOR
 * reads them back in the same order into a new instance.
 */
package com.elvalin.youandme.first.base.entity.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * location parcelable
 */

public class LocationInfo implements Parcelable {

    //手机定位类型，GPS定位 原始地图
    public static final Integer type_gps = 1;
    //手机定位类型，火星公司定位 国测局地图
    public static final Integer type_gcj02 = 2;

    private Double latitude; // 纬度

    private Double longitude; // 经度

    private Float angle; //角度

    private Integer type; //定位类型。 国测局地图 or 原始地图

    public Float getAngle() {
        return angle;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getType() {
        return type;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * The two constants above, 1 for type_gps and 2 for type_gcj02, are the values defined for
     * this field. setType does not check them.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each getter is unboxed here, so all four fields must be set before writing, or a null
        // one throws NullPointerException. Any change to this order needs the same change in
        // createFromParcel.
        dest.writeFloat(getAngle());
        dest.writeDouble(getLatitude());
        dest.writeDouble(getLongitude());
        dest.writeInt(getType());
    }

    public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>(){

        @Override
        public LocationInfo createFromParcel(Parcel source) {
            // Reads must follow writeToParcel's order exactly, or values land in the wrong fields.
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setAngle(source.readFloat());
            locationInfo.setLatitude(source.readDouble());
            locationInfo.setLongitude(source.readDouble());
            locationInfo.setType(source.readInt());
            return locationInfo;
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
