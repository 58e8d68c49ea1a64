/*
 * Parameter object carrying a lifeSeq number with romName and romVer strings, all public with
 * pass-through accessors.
 */
package com.elvalin.youandme.first.base.entity.in;

public class SettingAutoGuideParams extends BaseParams {
    /**
     * lifeSeq is a boxed Integer, so it may be null, and no range is enforced.
     */
    public Integer lifeSeq;
    public String romName;
    public String romVer;

    public Integer getLifeSeq() {
        return lifeSeq;
    }

    public String getRomName() {
        return romName;
    }

    public String getRomVer() {
        return romVer;
    }

    public void setLifeSeq(Integer lifeSeq) {
        this.lifeSeq = lifeSeq;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }
}
