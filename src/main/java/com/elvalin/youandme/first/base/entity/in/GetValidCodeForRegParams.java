package com.elvalin.youandme.first.base.entity.in;

/**
 * Phone number that UserEx/getValidCodeForNewUser sends a registration code to.
 */
public class GetValidCodeForRegParams extends BaseParams {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
