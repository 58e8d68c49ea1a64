/*
 * Gift list reply on top of BaseInfo holding an ArrayList of ItemsList entries, null until
 * setItemsList stores one.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

/** 礼品列表 */
public class ProductListInfo extends BaseInfo {

	private ArrayList<ItemsList> itemsList;

	public ArrayList<ItemsList> getItemsList() {
		return itemsList;
	}

	public void setItemsList(ArrayList<ItemsList> itemsList) {
		this.itemsList = itemsList;
	}
}
