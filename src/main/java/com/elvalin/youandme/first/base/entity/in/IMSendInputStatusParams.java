/*
 * Parameters naming the other party and an ask value, on top of the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class IMSendInputStatusParams extends BaseParams {
    //对方id
    protected String friendUserId;

    /**
     * Primitive int, so it reads 0 when never set.
     */
    protected int ask;

    public int getAsk() {
        return ask;
    }

    public void setAsk(int ask) {
        this.ask = ask;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }
}
