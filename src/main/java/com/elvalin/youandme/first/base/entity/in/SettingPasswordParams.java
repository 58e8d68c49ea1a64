package com.elvalin.youandme.first.base.entity.in;

/**
 * New password for Setting/updatePassword.
 */
public class SettingPasswordParams extends BaseParams {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
