/*
 * Request parameters with a single propid value added to the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetAppusagePropParams extends BaseParams {
    public String propid;

    public String getPropid() {
        return propid;
    }

    public void setPropid(String propid) {
        this.propid = propid;
    }
}
