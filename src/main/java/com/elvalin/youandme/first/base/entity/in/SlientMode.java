/*
 * Parameter object pairing a friendId with a slient value; slient is text rather than a boolean
 * and is stored without checks.
 */
package com.elvalin.youandme.first.base.entity.in;

public class SlientMode extends BaseParams {
    public String friendId;
    public String slient;

    public String getFriendId() {
        return friendId;
    }

    public String getSlient() {
        return slient;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setSlient(String slient) {
        this.slient = slient;
    }
}
