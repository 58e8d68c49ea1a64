/*
 * Parameter object holding one Integer notifyState; null and any integer value are stored as
 * given.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UpdateRoadPathSetParams extends BaseParams {
    public Integer notifyState;

    public Integer getNotifyState() {
        return notifyState;
    }

    public void setNotifyState(Integer notifyState) {
        this.notifyState = notifyState;
    }
}
