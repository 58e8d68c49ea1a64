/*
 * Location report payload with coordinates, angle and radius, followed by primitive readings pow,
 * charge, course, stay, speed, isapn and time, all after the base action and uid. writeToParcel
 * writes thirteen values and createFromParcel reads them back in the same order, each with the
 * matching Parcel type. The order of types is two strings, then double, double, float, double,
 * float, int, float, int, double, int, int.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

import android.os.Parcel;
import android.os.Parcelable;

public class RealLocationApnInfo extends BaseApnInfo implements Parcelable {

	/**
	 * Latitude, longitude, angle and radius are boxed and start as null. The primitive fields
	 * below start at zero, so only these four can be absent.
	 */
	private Double latitude;

	private Double longitude;

	private Float angle;

	private Double radius;

	private float pow;

	private int charge;

	private float course;

	private int stay;

	private double speed;

	private int isapn;

	private int time;

	public static final Creator<RealLocationApnInfo> CREATOR = new Creator<RealLocationApnInfo>() {

		@Override
		public RealLocationApnInfo createFromParcel(Parcel source) {
			// Each read must use the same type as its write. Reading the angle float as a double,
			// for example, would shift every value read after it.
			RealLocationApnInfo info = new RealLocationApnInfo();
			info.setAction(source.readString());
			info.setUid(source.readString());
			info.setLatitude(source.readDouble());
			info.setLongitude(source.readDouble());
			info.setAngle(source.readFloat());
			info.setRadius(source.readDouble());
			info.setPow(source.readFloat());
			info.setCharge(source.readInt());
			info.setCourse(source.readFloat());
			info.setStay(source.readInt());
			info.setSpeed(source.readDouble());
			info.setIsapn(source.readInt());
			info.setTime(source.readInt());
			return info;
		}

		@Override
		public RealLocationApnInfo[] newArray(int size) {
			return new RealLocationApnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public Float getAngle() {
		return angle;
	}

	public int getCharge() {
		return charge;
	}

	public float getCourse() {
		return course;
	}

	public int getIsapn() {
		return isapn;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public float getPow() {
		return pow;
	}

	public Double getRadius() {
		return radius;
	}

	public double getSpeed() {
		return speed;
	}

	public int getStay() {
		return stay;
	}

	public int getTime() {
		return time;
	}

	public void setAngle(Float angle) {
		this.angle = angle;
	}

	public void setCharge(int charge) {
		this.charge = charge;
	}

	public void setCourse(float course) {
		this.course = course;
	}

	public void setIsapn(int isapn) {
		this.isapn = isapn;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setPow(float pow) {
		this.pow = pow;
	}

	public void setRadius(Double radius) {
		this.radius = radius;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setStay(int stay) {
		this.stay = stay;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAction());
		dest.writeString(getUid());
		// writeDouble and writeFloat unbox latitude, longitude, angle and radius, so all four must
		// be set before parceling; the primitive fields need no such care.
		dest.writeDouble(getLatitude());
		dest.writeDouble(getLongitude());
		dest.writeFloat(getAngle());
		dest.writeDouble(getRadius());
		dest.writeFloat(getPow());
		dest.writeInt(getCharge());
		dest.writeFloat(getCourse());
		dest.writeInt(getStay());
		dest.writeDouble(getSpeed());
		dest.writeInt(getIsapn());
		dest.writeInt(getTime());
	}
}
