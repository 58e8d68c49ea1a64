/*
 * Shows the location warning banner every 3 seconds while the forced real-location window has not
 * timed out. start records the begin time, shows the banner once and schedules a Handler message.
 * Each message shows the banner again and reschedules, until LocationPrefs reports the timeout;
 * the loop then ends and clears running so a later start can begin again.
 */
package com.elvalin.youandme.util;

import android.os.Handler;
import android.os.Message;

import com.elvalin.youandme.bll.LocationWarningBanner;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;

public class LocationPoller {

	private static LocationPoller instance = null;

	private static void reportLocation(){
		if(LocationWarningBanner.isActive()){
			LocationWarningBanner.getInstance().show();
		}
	}

	public static LocationPoller getInstance() {
		if (instance == null) {
			instance = new LocationPoller();
		}
		return instance;
	}
	private boolean running;
	private Handler handler;
	long intervalMs = 3000L;
	{
		// Handler() binds to the looper of the thread that builds the poller.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(LocationPrefs.isRealLocationTimeout()){
					running = false;
					return;
				}
				reportLocation();
				handler.sendEmptyMessageDelayed(1, intervalMs);
			}
		};
	}

	public void start(){
		// The begin time is written before both checks, so every call restamps it, even while
		// already running.
		LocationPrefs.getInstance().putLong("FORCE_REAL_LOC_BEGIN_PAST_TIME",System.currentTimeMillis());
		if(LocationPrefs.isRealLocationTimeout()){
			return;
		}
		if(running){
			return;
		}
		running = true;
		reportLocation();
		handler.sendEmptyMessageDelayed(1, intervalMs);
	}

}
