/*
 * Posted task that loads the activity's current page, passing its boolean on as the clean flag of
 * loadPage.
 */
package com.lannolia.sdk.rebuild.prize;

class MessageLoadRunnable implements Runnable {
	final MessageActivity activity;
	final boolean loading;
	MessageLoadRunnable(MessageActivity activity,boolean loading){
		this.activity=activity;
		this.loading=loading;
	}
	@Override
	public void run() {
		activity.loadPage(loading, activity.page);
	}
}
