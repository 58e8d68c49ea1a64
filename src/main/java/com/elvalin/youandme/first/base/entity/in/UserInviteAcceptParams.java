/*
 * Parameter object pairing friendUserName with userName as public strings; the accessors store and
 * return them unchanged, null included.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserInviteAcceptParams extends BaseParams {
    public String friendUserName;

    public String userName;

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
