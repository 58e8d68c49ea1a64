/*
 * A plain serializable holder for an account, password, nickname and icon URL. Values are read and
 * written through getters and setters with no checks, and all fields start null.
 */
package com.lannolia.sdk.rebuild.entity;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the runtime derives one from the class shape, and
 * changing the fields breaks reading previously serialized instances.
 */
public class Credentials implements Serializable {
    private String account;
    private String password;
    private String nickname;
    private String iconUrl;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
