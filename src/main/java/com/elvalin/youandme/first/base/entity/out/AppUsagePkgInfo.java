/*
 * Usage totals for one app package: title, count, total time, a time-zone offset and the list of
 * its events. AppUsageEventInfo entries hang off events, and the class adds its own share value.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

/**
 *  APP使用情况 APP包名的统计
 *
 */
public  class  AppUsagePkgInfo   extends  BaseInfo{

    public  String  pkg;
    public  String  title;
    public  int  usageCount;
    public  long  usageTime;
    public  int  utcDiff;
    /**
     * The setter stores the list it is given and the getter hands back that same list, so changes
     * made through either reference show in the other.
     */
    public ArrayList<AppUsageEventInfo>  events;

    /**
     * Boxed Float here, unlike the primitive float in AppUsageEventInfo, so a package whose share
     * was never set reads null rather than 0.
     */
    public  Float  percentTime;

    public ArrayList<AppUsageEventInfo> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<AppUsageEventInfo> events) {
        this.events = events;
    }

    public Float getPercentTime() {
        return percentTime;
    }

    public void setPercentTime(Float percentTime) {
        this.percentTime = percentTime;
    }
    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    public int getUtcDiff() {
        return utcDiff;
    }

    public void setUtcDiff(int utcDiff) {
        this.utcDiff = utcDiff;
    }

}
