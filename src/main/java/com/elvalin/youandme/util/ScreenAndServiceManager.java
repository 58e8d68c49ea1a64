/*
 * Starts and stops the app's background services depending on whether continuous location is on.
 * Building the manager registers for the "event_location_bg_type_changed" event, attaches a
 * screen-state listener and, on API 21+, starts ProcessKeepAlive. Each such event calls
 * setServicesEnabled with FriendLocationManager's state. Enabling starts the daemon and push
 * services, starts or stops the music service by brand support, stops the trace service and
 * schedules jobs. Disabling stops the daemon and music services, starts the trace service and
 * stops ScreenKeepAlive. The started flag keeps a repeated enable from restarting everything.
 */
package com.elvalin.youandme.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.service.AliveJobService;
import com.elvalin.youandme.lib.service.DaemonService;
import com.elvalin.youandme.lib.service.IYJobService;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.service.PlayerMusicService;
import com.elvalin.youandme.lib.service.TraceServiceImpl;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.receiver.XGPushReceiver;
import com.xdandroid.hellodaemon.DaemonEnv;

import keepalive.ProcessKeepAlive;
import keepalive.ScreenKeepAlive;

//定位服务和核心几大服务 ，主要限制播放音乐的qos
public class ScreenAndServiceManager {
	
	private static ScreenAndServiceManager instance;  // for singleton
	
	/**
	 * Used only to stop the screen keep-alive when services are disabled.
	 */
	private ScreenKeepAlive lockScreenOrNot;

    private XGPushReceiver.ScreenReceiverUtil screenReceiver;

    private ProcessKeepAlive vendorAlarmHelper;

    // 策略1：启动策略
    private boolean started=false;
    
    /**
     * Each construction runs init, which registers the receiver and starts the helpers again;
     * getInstance is the path that builds only one.
     */
    public ScreenAndServiceManager(){
    	init();
    }
    
    // for singleton
  	public static ScreenAndServiceManager getInstance() {

  		if (instance == null) {

  			instance = new ScreenAndServiceManager();

  		}

  		return instance;
  	}
	
	//是否播放后台音乐
	public static boolean isMusicSupported()
	{
		// A null brand counts as supported; comparisons are lower-cased, so brand case does not
		// matter.
		String brand= Build.BRAND;
		if (brand==null) {
			return true;
		}
	
		boolean isHuawei = brand.toLowerCase().equals("huawei") || brand.toLowerCase().equals("honor");
		boolean isOppo= brand.toLowerCase().equals("oppo");
		boolean isAndroidQ = Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q;
		boolean isAndroidR = Build.VERSION.SDK_INT>= Build.VERSION_CODES.R;
		// Two brand groups lose support from API 29 (Q), and the brand that AutoGuideManager
		// checks loses it from API 30 (R); every other case returns true.
		if ( isHuawei && isAndroidQ){
			LogUtil.log("keeplive:android10 for not support music");
			return  false;
		}
		if (isOppo && isAndroidQ)
		{
			LogUtil.log("keeplive:android10 for not support music");
			return  false;
		}
		if (AutoGuideManager.isVivoBrand() && isAndroidR)
		{
			LogUtil.log("keeplive:android10 for not support music");
			return  false;
		}

		LogUtil.log("keeplive:android for is support music");
		return true;
	}

    private  void startDaemonService(Context context)
    {
        MyApplication.startServiceNew(context, DaemonService.class);
    }

    private  void startIMPushService(Context context)
    {
        LogUtil.log("IMPushService startIMPushService 初次启动");
        MyApplication.startServiceNew(context, IMPushService.class);
    }
    private void startTraceService(Context context)
    {
        // startTraceService differs from stopTraceService only in the flag value, so the flag must
        // be set before startServiceMayBind starts the service.
        DaemonEnv.initialize(context, TraceServiceImpl.class, 360 * 1000);
        TraceServiceImpl.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
    }
    // JobScheduler (API 21+) wakes the process: AliveJobService every 15 minutes restarts the core
    // service, IYJobService reschedules itself after each run.
    private void scheduleAliveJobs(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling with an id already in use replaces that job, so repeated enables keep just
        // the two jobs with ids 1 and 2; 15 * 60 * 1000 is 900000 ms, the platform's minimum
        // periodic interval.
        scheduler.schedule(new JobInfo.Builder(1, new ComponentName(context, AliveJobService.class))
                .setPeriodic(15 * 60 * 1000).build());
        scheduler.schedule(new JobInfo.Builder(2, new ComponentName(context, IYJobService.class))
                .setMinimumLatency(60 * 1000).build());
    }
    private void startPlayerMusicService(Context context)
    {
        MyApplication.startServiceNew(context, PlayerMusicService.class);

    }
    
    private void stopTraceService(Context context)
    {
        DaemonEnv.initialize(context, TraceServiceImpl.class, 360 * 1000);
        TraceServiceImpl.sShouldStopService = true;
        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
    }
    private void stopDaemonService(Context context)
    {
        stopService(context, new Intent(context, DaemonService.class));
    }

    private void stopPlayerMusicService(Context context)
    {
        stopService(context, new Intent(context, PlayerMusicService.class));

    }
    private void startService(Context context, Intent intent)
    {
    	context.startService(intent);
    }
    private void stopService(Context context, Intent intent)
    {
    	context.stopService(intent);
    }

    /**
     * The screen callbacks only log; none of them starts or stops a service.
     */
    private XGPushReceiver.ScreenReceiverUtil.SreenStateListener screenStateListener = new XGPushReceiver.ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            LogUtil.log("onSreenOn");
        }


        @Override
        public void onSreenOff() {
            LogUtil.log("onSreenOff");
        }

        //用户解锁
        @Override
        public void onUserPresent() {
        }
    };

    private EventReceiver locationReceiver=new EventReceiver(){
    	@Override
        public void onReceive(Context context, Intent intent) {
        	super.onReceive(context, intent);
        	String action=intent.getAction();
        	// Only this action is handled, and it maps FriendLocationManager.isEnabled() directly
        	// onto setServicesEnabled.
        	if ("event_location_bg_type_changed".equals(action)){
        		if (FriendLocationManager.isEnabled()){
                    setServicesEnabled(true);
                } else {
                    setServicesEnabled(false);
                }
        	}
        }
    };

    public void init()
    {
        // The receiver is registered for the life of the manager, so every later location-mode
        // change reaches setServicesEnabled.
        EventBroadcaster.getInstance().registerReceiver(locationReceiver, "event_location_bg_type_changed");

        screenReceiver = new XGPushReceiver.ScreenReceiverUtil(MyApplication.instance().getApplicationContext());
        lockScreenOrNot = ScreenKeepAlive.getInstance(MyApplication.instance().getApplicationContext());

        screenReceiver.setScreenReceiverListener(screenStateListener);
         // Below API 21 vendorAlarmHelper stays null and no process keep-alive is started.
         if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
        	vendorAlarmHelper = ProcessKeepAlive.getInstance(MyApplication.instance().getApplicationContext());
            vendorAlarmHelper.start();
        }
	}

    public boolean isStarted() {
        return started;
    }
    
    /**
     * When continuous location is turned off in AppPrefs, this returns before either branch runs
     * and leaves started unchanged.
     */
    public void setServicesEnabled(boolean state)
    {
        //游玩模式关闭连续定位
        if (!AppPrefs.isContinuousLocationEnabled())
        {
            return;
        }
        Context context=MyApplication.instance().getApplicationContext();
        if (state)
        {
            // The guard makes a second enable a no-op; the disable branch has no guard and repeats
            // its calls every time.
            if (started) return;
            started=state;
            startDaemonService(context);
            if(isMusicSupported())
                startPlayerMusicService(context);
            else
                stopPlayerMusicService(context);
            startIMPushService(context);
            stopTraceService(context);
            scheduleAliveJobs(context);
        }
        else
        {
            stopDaemonService(context);
            stopPlayerMusicService(context);
            // The push service is started in both branches, so it runs whether location services
            // are on or off.
            startIMPushService(context);
            startTraceService(context);
            lockScreenOrNot.stop();
        }
        // In the disable branch this clears the flag, so the next enable runs its full start
        // sequence again.
        started=state;
    }
}
