/*
 * Request parameters with user id, friend id and love date, all public Strings.
 */
package com.elvalin.youandme.first.base.entity.in;

public class LoveDateSetParams extends BaseParams {

    /**
     * Set by the caller, independent of the inherited memberEncode that BaseParams reads at
     * construction.
     */
    public String userID;
    public String friendID;
    public String loveDate;

    public String getFriendID() {
        return friendID;
    }

    public String getLoveDate() {
        return loveDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setLoveDate(String loveDate) {
        this.loveDate = loveDate;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
