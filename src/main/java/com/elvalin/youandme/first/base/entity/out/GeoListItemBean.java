package com.elvalin.youandme.first.base.entity.out;

/**
 * Pairs a landmark with two flags; there is no no-arg constructor, so every instance starts with
 * all three values supplied.
 */
public class GeoListItemBean {

	private LandMarkerList landMarkerList;
	private boolean isEdit;
	private boolean isSelected;

	public GeoListItemBean(LandMarkerList landMarkerList, boolean isEdit,
                           boolean isSelected) {
		this.landMarkerList = landMarkerList;
		this.isEdit = isEdit;
		this.isSelected = isSelected;
	}

	/**
	 * 获取landMarkerList 值
	 * 
	 * @return landMarkerList
	 */
	public LandMarkerList getLandMarkerList() {
		return landMarkerList;
	}

	/**
	 * 获取isEdit 值
	 * 
	 * @return isEdit
	 */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * 获取isSelected 值
	 * 
	 * @return isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * 设置isEdit 值
	 *
	 * @param isEdit
	 *            要设置的 isEdit
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * 设置landMarkerList 值
	 *
	 * @param landMarkerList
	 *            要设置的 landMarkerList
	 */
	public void setLandMarkerList(LandMarkerList landMarkerList) {
		this.landMarkerList = landMarkerList;
	}

	/**
	 * 设置isSelected 值
	 *
	 * @param isSelected
	 *            要设置的 isSelected
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
