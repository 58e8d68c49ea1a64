/*
 * Request parameters with a single public you field besides the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class LoveListParams extends BaseParams {
    public String you;

    public LoveListParams() {
    }

    public String getYou() {
        return you;
    }

    public void setYou(String you) {
        this.you = you;
    }

}
