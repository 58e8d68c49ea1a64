package com.elvalin.youandme.first.base.entity.in;

/**
 * Install channel sent to Setting/GetAnyUserTokenInfo.
 */
public class GetAnyUserTokenParams extends BaseParams {

    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
