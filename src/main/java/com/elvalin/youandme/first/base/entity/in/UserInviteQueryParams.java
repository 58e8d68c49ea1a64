package com.elvalin.youandme.first.base.entity.in;

/**
 * Asks User/getbindrequest about the invitations of userId.
 */
public class UserInviteQueryParams extends BaseParams {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
