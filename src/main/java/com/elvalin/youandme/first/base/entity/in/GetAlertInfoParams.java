/*
 * Request parameters adding build, channel, friend, OS brand, ROM and version details to the
 * common BaseParams fields; all fields are public and stay null until set.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetAlertInfoParams extends BaseParams {
    public String buildIdDisplay;

    /**
     * Separate from the inherited appChannel, which BaseParams fills itself; this field holds only
     * what the caller sets.
     */
    public String channel;

    public String friendId;

    public String hongMengVersion;

    /**
     * Kept apart from the inherited lifeInc counter; nothing here copies one into the other.
     */
    public Integer lifeSeq;

    /**
     * Likewise distinct from the inherited brandName, which BaseParams lower-cases; this field is
     * stored exactly as given.
     */
    public String osBrand;

    public String osBuildInc;

    public String romName;

    public String romVer;

    public String getBuildIdDisplay() {
        return buildIdDisplay;
    }

    public void setBuildIdDisplay(String buildIdDisplay) {
        this.buildIdDisplay = buildIdDisplay;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getHongMengVersion() {
        return hongMengVersion;
    }

    public void setHongMengVersion(String hongMengVersion) {
        this.hongMengVersion = hongMengVersion;
    }

    public Integer getLifeSeq() {
        return lifeSeq;
    }

    public void setLifeSeq(Integer lifeSeq) {
        this.lifeSeq = lifeSeq;
    }

    public String getOsBrand() {
        return osBrand;
    }

    public void setOsBrand(String osBrand) {
        this.osBrand = osBrand;
    }

    public String getOsBuildInc() {
        return osBuildInc;
    }

    public void setOsBuildInc(String osBuildInc) {
        this.osBuildInc = osBuildInc;
    }

    public String getRomName() {
        return romName;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public String getRomVer() {
        return romVer;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }
}
