package com.elvalin.youandme.first.base.entity.in;

/**
 * Token that H5Store/getUserAuthToken exchanges for the web store.
 */
public class GetUserAuthTokenParams extends BaseParams {

    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
