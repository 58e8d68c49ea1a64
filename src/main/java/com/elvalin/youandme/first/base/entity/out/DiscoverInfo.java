/*
 * Groups three values on top of BaseInfo: a list of category entries with their icon link
 * addresses, a default search hint string and a list of UnionList items.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class DiscoverInfo extends BaseInfo {
	
	/** 头部分类图标链接地址 */
	private ArrayList<CategoryList> categoryList;
	/** 搜索默认提示内容 */
	private String searchTip;
	
	/**
	 * Null until setUnionList is called; the setter stores the given ArrayList and the getter
	 * returns that same reference.
	 */
	private ArrayList<UnionList> unionList;

	/**
	 * 头部分类图标链接地址
	 * @return 头部分类图标链接地址
	 */
	public ArrayList<CategoryList> getCategoryList() {
		return categoryList;
	}

	/**
	 * 搜索默认提示内容
	 * @return 搜索默认提示内容
	 */
	public String getSearchTip() {
		return searchTip;
	}

	public ArrayList<UnionList> getUnionList() {
		return unionList;
	}

	/**
	 * 设置头部分类图标链接地址
	 * @param categoryList 头部分类图标链接地址
	 */
	public void setCategoryList(ArrayList<CategoryList> categoryList) {
		this.categoryList = categoryList;
	}

	/**
	 * 设置搜索默认提示内容
	 * @param searchTip 搜索默认提示内容
	 */
	public void setSearchTip(String searchTip) {
		this.searchTip = searchTip;
	}

	public void setUnionList(ArrayList<UnionList> unionList) {
		this.unionList = unionList;
	}

}
