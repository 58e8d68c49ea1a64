/*
 * Request parameters with brand, channel and device id on top of the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

import android.os.Build;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.channel.AppUpdater;

public class GetUserValidApnParams extends BaseParams {

    public String brand;

    public String channel;

    private String deviceId;

    public String getBrand() {
        // Returns the live Build.BRAND rather than the brand field, so a value stored by setBrand
        // is never read back here.
        return Build.BRAND;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannel() {
        // Likewise reads the channel meta-data on every call instead of returning the channel
        // field.
        return AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(),"UMENG_CHANNEL");
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
