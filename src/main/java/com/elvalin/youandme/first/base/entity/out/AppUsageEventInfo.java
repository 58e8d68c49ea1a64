/*
 * One usage event within an app's usage record, listed in AppUsagePkgInfo.events.
 */
package com.elvalin.youandme.first.base.entity.out;

public  class  AppUsageEventInfo   extends BaseInfo{

    public  String  eventId;

    /**
     * Primitive long and float, so unset start, end and share values read as 0 rather than null.
     */
    public long  startTS;
    public long  endTS;
    public float percentTime;
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getStartTS() {
        return startTS;
    }

    public void setStartTS(long startTS) {
        this.startTS = startTS;
    }

    public long getEndTS() {
        return endTS;
    }

    public void setEndTS(long endTS) {
        this.endTS = endTS;
    }
    public float getPercentTime() {
        return percentTime;
    }

    public void setPercentTime(float percentTime) {
        this.percentTime = percentTime;
    }

}
