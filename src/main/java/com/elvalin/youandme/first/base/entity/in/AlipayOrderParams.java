/*
 * Request parameters for placing an order: device, friend, phone and product details plus the
 * pair, payFrom, renew and salt values, added to the common fields BaseParams fills in. Creating
 * one runs the BaseParams constructor first, so the common fields are already set, while the
 * fields declared here stay null until the caller sets them.
 */
package com.elvalin.youandme.first.base.entity.in;

public class AlipayOrderParams extends BaseParams{

    /**
     设备详细型号
     */
    private String deviceName;

    /**
     好友 id
     */
    private String friendId;

    /**
     手机系统版本
     */
    private String osver;

    private String pair;

    /**
     * Boxed Integer, so it stays null when never set rather than defaulting to zero.
     */
    private Integer payFrom;

    /**
     当前手机号
     */
    private String phone;

    /**
     产品 id
     */
    private String productId;

    /**
     * Held as a String here, as is the renew field of GetVipProductListParams.
     */
    private String renew;

    private String salt;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public Integer getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(Integer payFrom) {
        this.payFrom = payFrom;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRenew() {
        return renew;
    }

    public void setRenew(String renew) {
        this.renew = renew;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
