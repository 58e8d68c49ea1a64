/*
 * Parameter object naming a friendId and a phone as private strings with unchecked accessors.
 */
package com.elvalin.youandme.first.base.entity.in;

public class SettingUnbindParams extends BaseParams {
    private String friendId;

    private String phone;

    public String getFriendId() {
        return friendId;
    }

    public String getPhone() {
        return phone;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
