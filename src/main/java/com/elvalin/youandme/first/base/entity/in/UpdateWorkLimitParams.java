/*
 * Parameter object holding a single roadpathViews count, boxed so it may be null, and not
 * range-checked.
 */
package com.elvalin.youandme.first.base.entity.in;

public class  UpdateWorkLimitParams  extends BaseParams{
    private Integer roadpathViews; //足迹展示个数

    public Integer getRoadpathViews() {
        return roadpathViews;
    }

    public void setRoadpathViews(Integer roadpathViews) {
        this.roadpathViews = roadpathViews;
    }
}
