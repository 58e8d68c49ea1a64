/*
 * Request parameters with recv, action and identify values, all public Strings that stay null
 * until set, added to the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class MapDelLandMarkerLocParams extends BaseParams{
    public String recv;
    public String action;
    public String identify;


    public String getAction() {
        return action;
    }

    public String getIdentify() {
        return identify;
    }

    public String getRecv() {
        return recv;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }
}
