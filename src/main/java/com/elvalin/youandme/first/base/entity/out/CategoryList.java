/*
 * One content category: id, name, description, banner, url and view type. All six are private
 * Strings, stored and returned as given.
 */
package com.elvalin.youandme.first.base.entity.out;

public class CategoryList  extends  BaseInfo  {
	//"categoryId":"分类Id",
	//"categoryName":"分类名称",
	//"categoryDesc":"分类描述",
	//"banner":"图片",
	//"url":"图片地址",
	//"viewType":"图片的显示类型"
	
	private String categoryDesc;
	private String categoryId;
	private String categoryName;
	/**
	 * Kept as a String, so callers that choose a layout from it compare or parse text.
	 */
	private String viewType;
	private String banner;
	private String url;
	
	
	public String getBanner() {
		return banner;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getUrl() {
		return url;
	}
	public String getViewType() {
		return viewType;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	
	
}
