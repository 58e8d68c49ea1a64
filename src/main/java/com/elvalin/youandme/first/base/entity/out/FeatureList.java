/*
 * Describes one purchasable item using only String fields: titles, descriptions, price, product ID
 * and type, details, a buy link and ID, and icons. Accessors store and return values as given,
 * with no checks or conversion.
 */
package com.elvalin.youandme.first.base.entity.out;

public class FeatureList extends BaseInfo {

	private String title;
	/**
	 * titles and title are separate fields with separate accessors, so setting one leaves the
	 * other unchanged.
	 */
	private String titles;
	private String descs;
	/**
	 * Price is kept as a String, so any numeric parsing or formatting is left to callers.
	 */
	private String price;
	private String productId;
	private String productType;
	private String detail;
	/**
	 * Its accessors are named getBuyURL and setBuyURL, keeping this upper-case spelling.
	 */
	private String buyURL;
	private String buyId;
	private String icons;


	public String getBuyId() {
		return buyId;
	}

	public String getBuyURL() {
		return buyURL;
	}

	public String getDescs() {
		return descs;
	}

	public String getDetail() {
		return detail;
	}

	public String getIcons() {
		return icons;
	}

	public String getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public String getTitles() {
		return titles;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public void setBuyURL(String buyURL) {
		this.buyURL = buyURL;
	}

	public void setDescs(String descs) {
		this.descs = descs;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}

}
