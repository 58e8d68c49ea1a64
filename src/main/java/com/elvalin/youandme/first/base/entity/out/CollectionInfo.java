package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class CollectionInfo   extends  BaseInfo{
	
	private  ArrayList<CollectList> poiList;

	/**
	 * Accessors are named getList and setList although the field is poiList.
	 */
	public ArrayList<CollectList> getList() {
		return poiList;
	}

	public void setList(ArrayList<CollectList> poiList) {
		this.poiList = poiList;
	}

	
}
