package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of H5Store/getUserAuthToken.
 */
public class GetUserAuthTokenInfo extends BaseInfo {

    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
