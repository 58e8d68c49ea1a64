/*
 * Parameter object for login, carrying brand, deviceId, password, userName and channel as public
 * strings with pass-through accessors.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserLoginParams extends BaseParams {
    public String brand;

    /**
     * deviceId and brand are independent strings, and nothing here fills them from the device.
     */
    public String deviceId;

    public String password;

    public String userName;

    /**
     * channel is public like the other fields, so callers may set it directly or through
     * setChannel, and null is allowed.
     */
    public String channel;

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
