package com.elvalin.youandme.first.base.entity.in;

/**
 * New e-mail address for Setting/updateEmail.
 */
public class SettingEmailParams extends BaseParams {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
