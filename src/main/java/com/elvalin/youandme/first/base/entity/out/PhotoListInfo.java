/*
 * Serializable holder for one photo entry: address, time and a file object string can be set
 * together through the three-argument constructor, while id, thumbnail, image, size, cache flag
 * and download flag are only filled in through setters. Any field not yet set keeps its Java
 * default of null, 0.0f or false.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.io.Serializable;

public class PhotoListInfo implements Serializable {
	private String address;
	private String time;
	private String fileobject;
	private boolean isdown;
	private String photoid;
	private String thumb;
	/**
	 * Defaults to 0.0f when never set, so a zero size alone does not show whether a size was ever
	 * stored.
	 */
	private float photosize;
	private String image;
	private String iscache;

	/**
	 * Sets only address, time and fileobject; every other field keeps its default until its setter
	 * runs.
	 */
	public PhotoListInfo(String address, String time, String fileobject) {
		super();
		this.address = address;
		this.time = time;
		this.fileobject = fileobject;
	}

	/**
	 * Leaves every field at its default so the object can be built first and filled through
	 * setters.
	 */
	public PhotoListInfo() {

	}

	public String getAddress() {
		return address;
	}

	public String getFileobject() {
		return fileobject;
	}

	public String getImage() {
		return image;
	}

	public String getIscache() {
		return iscache;
	}

	public String getPhotoid() {
		return photoid;
	}

	public float getPhotosize() {
		return photosize;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Returns the download flag written by setIsdown; false until that setter is called.
	 */
	public boolean isdown() {
		return isdown;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFileobject(String fileobject) {
		this.fileobject = fileobject;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIscache(String iscache) {
		this.iscache = iscache;
	}

	public void setIsdown(boolean isdown) {
		this.isdown = isdown;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public void setPhotosize(float photosize) {
		this.photosize = photosize;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
