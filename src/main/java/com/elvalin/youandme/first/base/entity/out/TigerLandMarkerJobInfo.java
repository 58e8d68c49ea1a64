/*
 * Wraps a list of TigerLandMarkerJobList jobs on top of BaseInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class TigerLandMarkerJobInfo extends BaseInfo {
	
	/**
	 * Starts as an empty list rather than null, so callers can iterate at once; the setter can
	 * still replace it, even with null.
	 */
	public ArrayList<TigerLandMarkerJobList> tigerLandMarkerJobList = new ArrayList<TigerLandMarkerJobList>();

	public ArrayList<TigerLandMarkerJobList> getTigerLandMarkerJobList() {
		return tigerLandMarkerJobList;
	}

	public void setTigerLandMarkerJobList(
			ArrayList<TigerLandMarkerJobList> tigerLandMarkerJobList) {
		this.tigerLandMarkerJobList = tigerLandMarkerJobList;
	}
}
