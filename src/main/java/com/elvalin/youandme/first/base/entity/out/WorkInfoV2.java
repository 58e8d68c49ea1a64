/*
 * Groups numeric settings, mostly Integer with one Long, on top of BaseInfo; each field is public
 * and also has a getter and setter, and any field never set reads as null.
 */
package com.elvalin.youandme.first.base.entity.out;

public class WorkInfoV2 extends BaseInfo {

	public Integer advanceAttr;
	public Integer bgPolling;
	public Integer limitTryDays; // 可以试用的天数
	public Integer locRealTime;
	/**
	 * period is the only Long here, so it can hold values beyond the Integer range the other
	 * fields allow.
	 */
	public Long period;
	public Integer roadpathViews;
	/**
	 * The accessors keep each field's own capitalization, giving the properties roadpathViews and
	 * roadPathTryOn different casing.
	 */
	public Integer roadPathTryOn;
	public Integer weakupAppLimit;

	public Integer getAdvanceAttr() {
		return advanceAttr;
	}

	public Integer getBgPolling() {
		return bgPolling;
	}

	public Integer getLimitTryDays() {
		return limitTryDays;
	}

	public Integer getLocRealTime() {
		return locRealTime;
	}

	public Long getPeriod() {
		return period;
	}

	public Integer getRoadPathTryOn() {
		return roadPathTryOn;
	}

	public Integer getRoadpathViews() {
		return roadpathViews;
	}

	public Integer getWeakupAppLimit() {
		return weakupAppLimit;
	}

	public void setAdvanceAttr(Integer advanceAttr) {
		this.advanceAttr = advanceAttr;
	}

	public void setBgPolling(Integer bgPolling) {
		this.bgPolling = bgPolling;
	}

	public void setLimitTryDays(Integer limitTryDays) {
		this.limitTryDays = limitTryDays;
	}

	public void setLocRealTime(Integer locRealTime) {
		this.locRealTime = locRealTime;
	}

	public void setPeriod(Long period) {
		this.period = period;
	}

	public void setRoadPathTryOn(Integer roadPathTryOn) {
		this.roadPathTryOn = roadPathTryOn;
	}

	public void setRoadpathViews(Integer roadpathViews) {
		this.roadpathViews = roadpathViews;
	}

	public void setWeakupAppLimit(Integer weakupAppLimit) {
		this.weakupAppLimit = weakupAppLimit;
	}

}
