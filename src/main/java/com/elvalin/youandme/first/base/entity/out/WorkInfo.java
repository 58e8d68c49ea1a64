package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of Setting/workInfo: the quotas as JSON text.
 */
public class WorkInfo extends BaseInfo {

    private String workInfo;

    public String getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(String workInfo) {
        this.workInfo = workInfo;
    }
}
