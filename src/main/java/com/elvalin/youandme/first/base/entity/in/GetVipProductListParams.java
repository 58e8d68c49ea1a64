/*
 * Request parameters for listing VIP products: brand, channel, device model, renewal flag and VIP
 * state, added to the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetVipProductListParams extends BaseParams{

    /**
     品牌
     */
    private String brand;

    /**
     渠道
     */
    private String channel;

    /**
     设备详细型号
     */
    private String deviceName;

    /**
     续费标识
     */
    private String renew;

    /**
     * Holds only what the caller sets; BaseParams separately fills the inherited userClass from
     * the VIP state when the object is built.
     */
    private String vipState;

    /**
     * A plain stored field, unlike GetUserValidApnParams.getBrand, which reads the device brand
     * itself.
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRenew() {
        return renew;
    }

    public void setRenew(String renew) {
        this.renew = renew;
    }

    public String getVipState() {
        return vipState;
    }

    public void setVipState(String vipState) {
        this.vipState = vipState;
    }
}
