/*
 * One stored point row returned by the recent paths query, with its path's fields repeated on each
 * row.
 */
package com.elvalin.youandme.util.roadpath;

public class RoadPathRow {
    public Integer endTime;
    public Integer startTime;
    public Integer utcDiff, utcOn;
    public Double latitude;
    public Double longitude;
    public String receiver;
    public Integer pointCount;
    public Integer createTime;
    public String pathId;
    public Long uploadId;
}
