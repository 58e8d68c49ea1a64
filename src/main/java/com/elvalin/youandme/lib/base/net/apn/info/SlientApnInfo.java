/*
 * Adds a slient string; the inherited writeToParcel parcels only action and uid.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

public class SlientApnInfo extends NormalApnInfo {
	public String slient;

	public String getSlient() {
		return slient;
	}

	public void setSlient(String slient) {
		this.slient = slient;
	}
}
