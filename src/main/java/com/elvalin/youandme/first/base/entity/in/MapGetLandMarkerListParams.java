/*
 * Parameter object pairing a hashCache string with a userID, both public fields that can also be
 * reached through plain getters and setters.
 */
package com.elvalin.youandme.first.base.entity.in;

public class MapGetLandMarkerListParams extends BaseParams {
    public String hashCache;

    public String userID;

    public String getHashCache() {
        return hashCache;
    }

    public String getUserID() {
        return userID;
    }

    public void setHashCache(String hashCache) {
        this.hashCache = hashCache;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
