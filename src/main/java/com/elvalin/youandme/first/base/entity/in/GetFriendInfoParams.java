package com.elvalin.youandme.first.base.entity.in;

/**
 * Names the friend a query is about. Used for User/getFriendInfo, User/getFriendOnlineState,
 * UserEx/getFriendLevel, UserEx/getLocationState, Store/expireDateV2 and Setting/getAccountInfo.
 */
public class GetFriendInfoParams extends BaseParams {

    private String friendId;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
