/*
 * Wraps a list of PoiList entries.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class CollectionInfo   extends  BaseInfo{
	
	private  ArrayList<PoiList> poiList;

	/**
	 * The list is stored and returned by reference, so callers share it.
	 */
	public ArrayList<PoiList> getPoiList() {
		return poiList;
	}

	public void setPoiList(ArrayList<PoiList> poiList) {
		this.poiList = poiList;
	}

	
}
