/*
 * Request parameters with a target user, a gongli value and a birthday, all public Strings, on top
 * of the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class LoveBirthdayParams extends BaseParams {


    public String toUser;
    public String gongli;
    public String birthday;

    /**
     * Empty body, but it still runs the BaseParams constructor first.
     */
    public LoveBirthdayParams() {
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGongli() {
        return gongli;
    }

    public String getToUser() {
        return toUser;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGongli(String gongli) {
        this.gongli = gongli;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }
}
