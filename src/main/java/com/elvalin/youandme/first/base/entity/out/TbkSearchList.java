/*
 * One product from a search result: title, picture URL, an id, a price and a discounted price,
 * location, sales volume, shop type and an open id. Each is kept as a string behind plain getters
 * and setters.
 */
package com.elvalin.youandme.first.base.entity.out;

/** 淘宝客查询的商品列表 */
public class TbkSearchList extends BaseInfo {
	private String title;
	private String picUrl;
	private String mmpid;
	private String price;
	private String zkPrice;
	private String location;
	private String volume;
	private String shopeType;
	private String openIID;

	public String getLocation() {
		return location;
	}

	public String getMmpid() {
		return mmpid;
	}

	public String getOpenIID() {
		return openIID;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * Prices stay text, so comparing price with zkPrice needs parsing first; a plain string
	 * comparison would order "100" before "99".
	 */
	public String getPrice() {
		return price;
	}

	public String getShopeType() {
		return shopeType;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * volume is also a string, so counts must be parsed before sorting or summing.
	 */
	public String getVolume() {
		return volume;
	}

	public String getZkPrice() {
		return zkPrice;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMmpid(String mmpid) {
		this.mmpid = mmpid;
	}

	public void setOpenIID(String openIID) {
		this.openIID = openIID;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShopeType(String shopeType) {
		this.shopeType = shopeType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setZkPrice(String zkPrice) {
		this.zkPrice = zkPrice;
	}

}
