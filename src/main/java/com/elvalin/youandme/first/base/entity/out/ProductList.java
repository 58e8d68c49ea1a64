/*
 * Describes one gift product: an id, two title strings, an icon, descriptive text, detail, intro
 * text, purchase notes, a purchase id with its URL and a price, each a plain string read and
 * written through matching getters and setters. It extends BaseInfo, so it also carries whatever
 * the base class holds. Nothing here checks or converts any value.
 */
package com.elvalin.youandme.first.base.entity.out;

/** 礼品说明 */
public class ProductList extends BaseInfo {
	/** 商品id */
	private String productId;
	/** 标题，如：米雕灯 （付车票） */
	private String titles;
	/** 商品标题 */
	private String title;
	/** 商品图标 */
	private String icons;
	/** 标题下的描述文字，如：你和我的副车票一张 */
	private String descs;
	/** 商品详情 */
	private String detail;
	/** 礼品简介 商品简介 */
	private String introDesc;
	/** 购物须知 */
	private String introMemo;
	/** 淘宝购买id */
	private String buyId;
	/** 淘宝购买URL */
	private String buyURL;
	/** 价格，如：66.00 */
	private String price;

	/**
	 * Each getter returns the stored reference unchanged and gives null until the matching setter
	 * has run.
	 */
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

	public String getIntroDesc() {
		return introDesc;
	}

	public String getIntroMemo() {
		return introMemo;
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

	public void setIntroDesc(String introDesc) {
		this.introDesc = introDesc;
	}

	public void setIntroMemo(String introMemo) {
		this.introMemo = introMemo;
	}

	/**
	 * Stores the price text exactly as given with no format check, so a value like 66.00 stays
	 * text and must be parsed before any arithmetic or numeric comparison.
	 */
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
