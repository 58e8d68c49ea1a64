/*
 * Holds one track path: its id, type code, start and end times, point list and size, plus an
 * address name, event text and time-zone settings. Fields are public and also exposed through
 * getters and setters, so reading or writing either way has the same effect. The pathType code
 * decides how the path is handled, with the head and tail codes drawing their event text and time
 * from the creation time, as the field notes say.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class RoadPathList extends BaseInfo {
	/** 国内时差(加小时数) */
	public Integer utcDiff;
	/** 是否打开国外时差(0不开，1打开) */
	public Integer utcOn;
	public String addrName;
	/** 头尾都用ct */
	public String eventDesc;
	/** 头尾都用ct取 */
	public String eventTime;
	/**
	 * 轨迹类型: 1 头 2 尾 3 路径点 4 为app用 app特殊判断的标识 定制轨迹23456， 定制轨迹头尾23，普卡 25，
	 * 汽车票 24，路标 26
	 */

	public Integer pathType;
	/** 点的集合 */
	public ArrayList<Points> points;
	/** 轨迹id */
	public String pathid;
	/**
	 * Stored separately from points, so nothing here keeps it equal to points.size(); both must be
	 * updated when the point list changes.
	 */
	public Integer psize;
	/** 轨迹开始时间 创建时间 */
	public Integer pathct;
	/** 轨迹结束时间 */
	public Integer pathet;

	/**
	 * Every Integer field here is boxed and reads as null until set, so callers must check before
	 * unboxing.
	 */
	public String getAddrName() {
		return addrName;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public String getEventTime() {
		return eventTime;
	}

	public Integer getPathType() {
		return pathType;
	}

	public Integer getPathct() {
		return pathct;
	}

	public Integer getPathet() {
		return pathet;
	}

	public String getPathid() {
		return pathid;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it change this
	 * path's points.
	 */
	public ArrayList<Points> getPoints() {
		return points;
	}

	public Integer getPsize() {
		return psize;
	}

	public Integer getUtcDiff() {
		return utcDiff;
	}

	public Integer getUtcOn() {
		return utcOn;
	}

	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public void setPathType(Integer pathType) {
		this.pathType = pathType;
	}

	public void setPathct(Integer pathct) {
		this.pathct = pathct;
	}

	public void setPathet(Integer pathet) {
		this.pathet = pathet;
	}

	public void setPathid(String pathid) {
		this.pathid = pathid;
	}

	public void setPoints(ArrayList<Points> points) {
		this.points = points;
	}

	public void setPsize(Integer psize) {
		this.psize = psize;
	}

	public void setUtcDiff(Integer utcDiff) {
		this.utcDiff = utcDiff;
	}

	public void setUtcOn(Integer utcOn) {
		this.utcOn = utcOn;
	}
}
