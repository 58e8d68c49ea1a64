/*
 * Parameter object for a promo activation, grouping a promo string with device details
 * (deviceName, identify, uniqid, wifiName) and a numeric state.
 */
package com.elvalin.youandme.first.base.entity.in;

public class SettingPromoActiveParams extends BaseParams {
    /**
     * The fields are public, so code can assign them directly without going through the setters.
     */
    public String deviceName;
    public String identify;
    public String promo;
    /**
     * state is the only non-string field; as a boxed Integer it may be null, and no allowed values
     * are enforced.
     */
    public Integer state;
    public String uniqid;
    public String wifiName;

    public String getDeviceName() {
        return deviceName;
    }

    public String getIdentify() {
        return identify;
    }

    public String getPromo() {
        return promo;
    }

    public Integer getState() {
        return state;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
