/*
 * Parameter object carrying a push token string and its numeric tokenType.
 */
package com.elvalin.youandme.first.base.entity.in;

public class PushUploadTokenParams extends BaseParams {
    private String token;
    /**
     * tokenType is a boxed Integer, so it may be null, and unboxing a null value into an int
     * throws NullPointerException.
     */
    private Integer tokenType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getTokenType() {
        return tokenType;
    }

    public void setTokenType(Integer tokenType) {
        this.tokenType = tokenType;
    }
}
