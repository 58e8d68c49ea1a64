/*
 * Request parameters adding a single appid to the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetXmppServerParams extends BaseParams {

    public String appid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
