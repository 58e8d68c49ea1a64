/*
 * Marker entry that carries an Integer type and a linked BaseInfo, so one item can point at
 * another response object.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.io.Serializable;

public class BaseMarker extends BaseInfo implements Serializable {

	public Integer type;
	/**
	 * Declared as BaseInfo, so any subclass can be attached; readers cast it to the subtype that
	 * matches type.
	 */
	public BaseInfo tagObject;

	public BaseInfo getTagObject() {
		return tagObject;
	}

	public Integer getType() {
		return type;
	}

	public void setTagObject(BaseInfo tagObject) {
		this.tagObject = tagObject;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
