/*
 * Parameter object for an upgrade query with brand, channel and two Integer values, forceUpgrade
 * and manual.
 */
package com.elvalin.youandme.first.base.entity.in;

public class SettingUpgradeV2Params extends BaseParams {
    public String brand;

    public String channel;

    /**
     * forceUpgrade and manual are boxed integers stored as given, null included, so a reader that
     * treats them as flags must decide how a null counts.
     */
    public Integer forceUpgrade;

    public Integer manual;

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getForceUpgrade() {
        return forceUpgrade;
    }

    public Integer getManual() {
        return manual;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setForceUpgrade(Integer forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setManual(Integer manual) {
        this.manual = manual;
    }
}
