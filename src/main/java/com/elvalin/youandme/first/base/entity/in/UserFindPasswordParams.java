/*
 * Parameter object holding phone, zone and from as public strings with pass-through accessors.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserFindPasswordParams extends BaseParams {
    /**
     * 手机号码
     */
    public String phone;
    /**
     * zone is kept separate from phone, so whoever reads them decides whether and how the two are
     * combined.
     */
    public String zone;
    public String from;

    public String getFrom() {
        return from;
    }

    public String getPhone() {
        return phone;
    }

    public String getZone() {
        return zone;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
