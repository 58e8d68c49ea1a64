/*
 * Search result page: a page marker kept as a string and the list of TbkSearchList items, both
 * null until set.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class TbkSearchInfo extends BaseInfo {
	private String page;
	private ArrayList<TbkSearchList> tbkSearchList;

	public String getPage() {
		return page;
	}

	/**
	 * Returns the stored list itself, so edits by the caller change this object.
	 */
	public ArrayList<TbkSearchList> getTbkSearchList() {
		return tbkSearchList;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setTbkSearchList(ArrayList<TbkSearchList> tbkSearchList) {
		this.tbkSearchList = tbkSearchList;
	}

}
