/*
 * Request parameters naming one friend by id, on top of the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class LoverDistanceParams extends BaseParams {
    public String friendId;

    public LoverDistanceParams() {
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

}
