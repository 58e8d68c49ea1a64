/*
 * Reports whether a media load succeeded or failed, with one method for each.
 */
package com.elvalin.youandme.callback;

public interface MediaLoadCallback {
	
	public void onSuccess();
	
	public void OnFailed();
}
