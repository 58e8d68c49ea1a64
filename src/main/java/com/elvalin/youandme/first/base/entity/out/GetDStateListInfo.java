package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

/**
 * Public fields mirror the accessors, so direct writes and setters change the same values.
 */
public class GetDStateListInfo extends BaseInfo {
	/**  D状态列表 */
	public ArrayList<DStateList> dStateList;
	/** 返回行数 */
	public Integer rowSize;
	/** 游标值 */
	public Long rowid;
	
	/**
	 * D状态列表
	 * @return D状态列表
	 */
	public ArrayList<DStateList> getDStateList() {
		return dStateList;
	}

	/**
	 * 返回行数
	 * @return 返回行数
	 */
	public Integer getRowSize() {
		return rowSize;
	}

	/**
	 * 获取游标值
	 * @return 游标值
	 */
	public Long getRowid() {
		return rowid;
	}

	/**
	 * 设置D状态列表
	 * @param dStateList D状态列表
	 */
	public void setDStateList(ArrayList<DStateList> dStateList) {
		this.dStateList = dStateList;
	}

	/**
	 * 设置返回行数
	 * @param rowSize 返回行数
	 */
	public void setRowSize(Integer rowSize) {
		this.rowSize = rowSize;
	}

	/**
	 * 设置游标值
	 * @param rowid 游标值
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

}
