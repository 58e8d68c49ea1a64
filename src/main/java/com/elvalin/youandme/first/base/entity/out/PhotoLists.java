/*
 * Reply wrapper on top of BaseInfo that carries one list of PhotoList entries; the list stays null
 * until setPhotoList stores one.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class PhotoLists extends BaseInfo {
	public PhotoLists() {
		super();
	}

	private ArrayList<PhotoList> photoList;

	public ArrayList<PhotoList> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(ArrayList<PhotoList> photoList) {
		this.photoList = photoList;
	}

}
