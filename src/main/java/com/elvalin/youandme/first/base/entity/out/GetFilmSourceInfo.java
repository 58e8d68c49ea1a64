/*
 * Wraps a list of FilmSourceList entries; the public list is also reached through accessors that
 * store and return the same reference.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class GetFilmSourceInfo extends BaseInfo {
	/**  影片信息 */
	public ArrayList<FilmSourceList> filmSourceList;
	
	/**
	 * 影片信息
	 * @return 影片信息
	 */
	public ArrayList<FilmSourceList> getFilmSourceList() {
		return filmSourceList;
	}

	/**
	 * 设置影片信息
	 * @param filmSourceList 影片信息
	 */
	public void setFilmSourceList(ArrayList<FilmSourceList> filmSourceList) {
		this.filmSourceList = filmSourceList;
	}

}
