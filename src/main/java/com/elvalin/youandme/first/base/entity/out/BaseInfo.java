/*
 * Common base for every response type here that extends it. It adds the fields shared by responses
 * and list items: an action, a key, an Integer reason, the raw response JSON and an item view
 * type. It extends ItemConfig and is Serializable, so subclasses get both.
 */
package com.elvalin.youandme.first.base.entity.out;

import com.elvalin.youandme.util.quickui.ItemConfig;

import java.io.Serializable;

/***
 * 信息包体
 */
public class BaseInfo extends ItemConfig implements Serializable {
	public String action;
	/**
	 * Primitive int, so it is 0 unless set.
	 */
	public int itemViewType;
	public String key;
	public Integer reason;
	/**
	 * Keeps the raw JSON text next to the parsed fields.
	 */
	public String responseJSON;


	public String getAction() {
		return action;
	}

	public int getItemViewType() {
		return itemViewType;
	}

	public String getKey() {
		return key;
	}

	public Integer getReason() {
		return reason;
	}

	public String getResponseJSON() {
		return responseJSON;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setItemViewType(int itemViewType) {
		this.itemViewType = itemViewType;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setReason(Integer reason) {
		this.reason = reason;
	}

	public void setResponseJSON(String json) {
		this.responseJSON = json;
	}

	public BaseInfo() {
		super();
	}
}
