/*
 * Starts and stops the app's background parts. Push set-up and the core service run behind
 * RequestThrottler keys, and the location managers are paused or released according to stored time
 * checks, screen state and whether the app is in the foreground.
 */
package com.elvalin.youandme.lib.service;

import android.content.Context;
import android.content.Intent;

import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.ConfigReceiver;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.location.MapLocationManager;
import com.elvalin.youandme.map.MapUserIdHelper;
import com.elvalin.youandme.util.LocationHelper;

public class ServiceManager {

	private static ServiceManager instanceServiceManager;
	/**
	 * Created on the first call and reused after that.
	 */
	public static ServiceManager getInstance() {	
		if (instanceServiceManager == null) {
			instanceServiceManager = new ServiceManager();
		}
		return instanceServiceManager;
	}

	public static void startBaiduPushService() {
		// MapUserIdHelper.init runs only when RequestThrottler lets the "connect_bdpush" key
		// through.
		RequestThrottler.getInstance().runOnce("connect_bdpush", 60, new RequestThrottler.ThrottledTask() {
			@Override
			public void runOnceTask() {
				MapUserIdHelper.init();
			}
		});
	}
	public static void startPollingAndMonitorService() {
		RequestThrottler.getInstance().runOnce("connect_core_service", 60, new RequestThrottler.ThrottledTask() {
			@Override
			public void runOnceTask() {
				LogUtil.logWithTag("youandme", "轮询和围栏服务开启啦！");
				
				// The config is loaded before its values are bundled into the service intent, and
				// stored again afterwards.
				DefaultConfig.getInstance().load();
				ServiceManager.getInstance().startService(DefaultConfig.getInstance());
				DefaultConfig.getInstance().Store();

			}
		});
	}
	/**
	 * Acts only when both UserDefault time checks pass. The origin location is then paused, and
	 * map location is released when the screen is off or the app is in the background, but left
	 * running while the app is in the foreground.
	 */
	public void disabledLocationService() {
		if (!UserDefault.instance().isPastTime()) {
			return;
		}
		if (!UserDefault.instance().isPastTimeForNormal()) {
			return;
		}
		if (LocationHelper.getInstance() != null) {
			LocationHelper.getInstance().pauseOriginLocation();
		}

		if(!AppStateHelper.screenOn) {
			if(MapLocationManager.getInstance() != null){
				MapLocationManager.getInstance().release();
			}
			return;
		}
		if (AppStateHelper.isAppInForeground(MyApplication.instance().getApplicationContext())) {
			if (BaseFragment.currentActivitedClassName.equals(GDMapFragment.class.getName())) {
			}
		} else {
			if(MapLocationManager.getInstance() != null){
				MapLocationManager.getInstance().release();
			}
		}
	}

	public void startService(DefaultConfig conf) {
		Context context = MyApplication.instance().getApplicationContext();
		// Starting is skipped while YMCoreService already runs, so a repeated call doesn't resend
		// the config bundle.
		if (!AppStateHelper.isServiceRunning(context, YMCoreService.class.getName())) {
			Intent intent = new Intent(context, YMCoreService.class);
			intent.putExtras(ConfigReceiver.getBundle(conf));
			MyApplication.startServiceNew(context, intent);
		}
	}
}
