/*
 * Reply for a set of track paths: a list of RoadPathList items with a total count, a number of
 * customized days and a maximum count. The three counts are boxed Integers that stay null until
 * set.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class RoadPathListInfo extends BaseInfo {
	/**
	 * Its length is independent of rowSize; nothing here keeps the two in step.
	 */
	private ArrayList<RoadPathList> roadPathList;
	/** 总的轨迹有多少个 */
	private Integer rowSize;
	/** 定制的天数 */
	private Integer pathDays;
	/** 最多个数的限制 主要用在app */
	private Integer limit;

	public Integer getLimit() {
		return limit;
	}

	public Integer getPathDays() {
		return pathDays;
	}

	public ArrayList<RoadPathList> getRoadPathList() {
		return roadPathList;
	}

	public Integer getRowSize() {
		return rowSize;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setPathDays(Integer pathDays) {
		this.pathDays = pathDays;
	}

	public void setRoadPathList(ArrayList<RoadPathList> roadPathList) {
		this.roadPathList = roadPathList;
	}

	public void setRowSize(Integer rowSize) {
		this.rowSize = rowSize;
	}

}
