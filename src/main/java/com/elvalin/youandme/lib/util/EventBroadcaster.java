/*
 * Gives the app one in-process event bus built on LocalBroadcastManager. Each receiver is
 * registered for a single action string, and send or sendWithExtras delivers an Intent carrying
 * that action and an optional Bundle. The singleton is built on first use from the application
 * context, so it outlives any single screen.
 */
package com.elvalin.youandme.lib.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.receiver.EventReceiver;

public class EventBroadcaster {

	public static EventBroadcaster instance;
	
	private LocalBroadcastManager localBroadcastManager;
	
	public static EventBroadcaster getInstance() {
		
		if(instance == null)
		{
			instance = new EventBroadcaster();
			// The manager is bound to the application context, not to an activity.
			instance.localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.instance().getApplicationContext());
		}
		
		return instance;
	}
	
	public void registerReceiver(EventReceiver eventReceiver, String action) {
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		intentFilter.setPriority(Integer.MAX_VALUE);
		localBroadcastManager.registerReceiver(eventReceiver, intentFilter);
	}
	
	public void send(String action) {
		
		// The Intent sent here carries only the action and no extras.
		sendWithExtras(action, null);
	
	}
	
	public void sendWithExtras(String action, Bundle bundle) {
		
		Intent intent = new Intent();
		if(bundle != null) {
			intent.putExtras(bundle);
		}
		
		intent.setAction(action);
		localBroadcastManager.sendBroadcast(intent);
	}
	
	public void unregisterReceiver(EventReceiver eventReceiver) {
		// Removing a receiver requires passing the same instance that was registered.
		localBroadcastManager.unregisterReceiver(eventReceiver);
	}
}
