/*
 * Holds a serializable access token with its type, a lifetime value and an absolute expiry time.
 * Callers set expiresIn and expiresTime separately, since nothing here derives one from the other.
 * isExpired looks only at expiresTime. toString prints the token value in full.
 */
package com.lannolia.sdk.entity;

import java.io.Serializable;

public class AccessToken implements Serializable {
    private String accessToken;
    private String type;
    private long expiresIn;
    /**
     * An unset expiresTime stays 0, so a new token reads as expired until it is set.
     */
    private long expiresTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getType() {
        return type;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * Returns true once expiresTime, in epoch milliseconds, is no later than the current time.
     */
    public boolean isExpired() {
        return expiresTime <= System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "AccessToken [accessToken=" + accessToken + ", type=" + type + ", expiresIn=" + expiresIn + ", expiresTime=" + expiresTime
                + "]";
    }
}
