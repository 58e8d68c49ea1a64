/*
 * Parameter object for a friend's location reply: position, direction, accuracy radius, original
 * coordinates, location type and distance from the caller. The fields are package-private, so
 * classes in this package may touch them directly, while other classes must use the getters and
 * setters.
 */
package com.elvalin.youandme.first.base.entity.in;

public class ResponseLocationParams extends BaseParams {
    public Float getAngle() {
        return angle;
    }

    public String getDistance() {
        return distance;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Integer getLocType() {
        return locType;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getOriLat() {
        return oriLat;
    }

    public Double getOriLng() {
        return oriLng;
    }

    /**
     * radius and distance are strings while the coordinates are Double, so code that compares the
     * two kinds must convert them itself.
     */
    public String getRadius() {
        return radius;
    }

    /**
     * Every numeric value here is a boxed wrapper, so any of them may be null, and auto-unboxing a
     * null into a primitive throws NullPointerException.
     */
    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocType(Integer locType) {
        this.locType = locType;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setOriLat(Double oriLat) {
        this.oriLat = oriLat;
    }

    public void setOriLng(Double oriLng) {
        this.oriLng = oriLng;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    String friendUserId;
    /**
     * 经度
     */
    Double longitude;
    /**
     * 纬度
     */
    Double latitude;
    /**
     * 方向
     */
    Float angle;
    /**
     * 半径
     */
    String radius;
    /**
     * 原始纬度
     */
    Double oriLat;
    /**
     * 原始经度
     */
    Double oriLng;
    /**
     * 定位方式
     */
    Integer locType;

    /**
     * 距离我的位置
     */
    String distance;

    /**
     * Builds the text by string concatenation, so a null field prints as null, for example
     * "latitude=null"; the listed fields are friendUserId, longitude, latitude, angle, radius,
     * oriLat, oriLng and distance.
     */
    @Override
    public String toString() {
        return "ResponseLocationParams [friendUserId=" + friendUserId + ", longitude=" + longitude + ", latitude="
                + latitude + ", angle=" + angle + ", radius=" + radius + ", oriLat=" + oriLat + ", oriLng=" + oriLng
                + ", distance=" + distance + "]";
    }

}
