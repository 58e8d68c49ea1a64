package com.elvalin.youandme.first.base.entity.in;

/**
 * Asks Lover/getLoveDate for the love date of userID's pair.
 */
public class LoveDateGetParams extends BaseParams {

    public String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
