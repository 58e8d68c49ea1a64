package com.elvalin.youandme.first.base.entity.in;

/**
 * Location type for Setting/changeLocationType: "1" or "0".
 */
public class ChangeLocationTypeParams extends BaseParams {

    public String locationType;

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
