/*
 * Posts reminder notifications for the day ahead: a partner's birthday, saved memorial dates, and
 * milestones of the couple's love day. A receiver registered in onCreate runs on date changes,
 * time changes and every minute tick. It skips any day already recorded in the "config"
 * preferences under the user id plus "lastDate", and it waits until 10:00. Each check compares the
 * month and day of a stored "yyyy-MM-dd" date with tomorrow's date, solar or lunar, and reports
 * the year count. Notification ids come from one counter that starts at 1 in onCreate and grows
 * with each posted notification.
 */
package com.elvalin.youandme.lib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.DateComparator;
import com.elvalin.youandme.first.base.entity.out.LoveDayList;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.map.NotificationHelper;
import com.elvalin.youandme.util.LunarData;

import com.xhinliang.lunarcalendar.Gregorian;
import com.xhinliang.lunarcalendar.LunarCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LoveDateNotifyService extends Service {
	/**
	 * Day ("yyyy-MM-dd") of the last finished check; it is reloaded from preferences on each
	 * broadcast and is used as the fallback when nothing is stored.
	 */
	private DateChangedReceiver receiver;
	private String lastDate;
	private static final int TYPE_LOVE_DATE = 100;
	private static final int TYPE_BIRTHDAY = 200;
	private static final int TYPE_MEMORY = 300;
	private SharedPreferences sp;
	/**
	 * Next notification id, shared by both showNotification overloads so that posts made by one
	 * service instance don't replace each other.
	 */
	private int id;
	private String userId;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = DefaultConfig.getInstance().getMe().getUserId();
		receiver = new DateChangedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		// ACTION_TIME_TICK is delivered once a minute and only to receivers registered in code, so
		// this registration is what repeats the check until 10:00 is reached.
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		registerReceiver(receiver, filter);
		id = 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Asks the system to start this service again as it is torn down, so the reminder receiver
		// gets registered again; this receiver is unregistered only after that request.
		Intent localIntent = new Intent();
		localIntent.setClass(this, LoveDateNotifyService.class);
		try {
			startService(localIntent);
		} catch (IllegalStateException e) {
			// API 26+ refuses a background service start while the app is in the background.
			e.printStackTrace();
		}
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base Service result decides how the system restarts this service after killing it.
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

	/**
	 * Does the daily reminder pass, reading and writing the sp, lastDate, userId and id fields of
	 * the enclosing service.
	 */
	class DateChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// No reminders are checked while there is no current friend id.
			if(TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId())){
				return;
			}
			userId = DefaultConfig.getInstance().getMe().getUserId();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String date = df.format(new Date());
			lastDate = sp.getString(DefaultConfig.getInstance().getMe().getUserId()+"lastDate", lastDate);
			System.out.println("当前时间:"+date+"---上一次的时间"+lastDate+"---"+sp.getString(userId+"birthdayYou", ""));
			// Chars 0–10 are the day, e.g. "2021-05-20" from "2021-05-20 10:01:00"; a day equal to
			// the stored lastDate has already been handled.
			if(date.substring(0, 10).equals(lastDate)){
				return;
			}
			// Chars 11–13 are the hour; at "2021-05-20 09:59:00" the hour is 9 and the pass
			// returns, so the first tick at or after 10:00 does the work.
			if(Integer.valueOf(date.substring(11, 13)) < 10){
				return;
			}
			// The partner's birthday is stored as "date&&flag", where flag "1" marks the date as
			// lunar; passing a null label makes the reminder use the birthday text.
			String item = sp.getString(userId+"birthdayYou", "");
			if(!TextUtils.isEmpty(item)){
				String solarDate = item.split("&&")[0];
				String isLunar = item.split("&&")[1];
				if(isLunar.equals("1")){
					showLunarNotify(solarDate,null);
				}else{
					showSolarNotify(solarDate,null);
				}
			}
			// Each saved date is split on "&&": field 1 is the label shown in the text, field 2
			// the "yyyy-MM-dd" date and field 3 the lunar flag "1"; entries with an empty label or
			// date are skipped.
			Set<String> dateSet = sp.getStringSet(userId+"dateList", new HashSet<String>());
			if(dateSet.size() == 0){
				// With no saved dates the day is marked done here; the love-day check below still
				// runs.
				lastDate = date.substring(0, 10);
				sp.edit().putString(DefaultConfig.getInstance().getMe().getUserId()+"lastDate", lastDate).commit();
			}else{
				for (String info : dateSet) {
					System.out.println(info);
					String imageName = info.split("&&")[1];
					String time = info.split("&&")[2];
					if(TextUtils.isEmpty(time) || TextUtils.isEmpty(imageName)){
						continue;
					}
					boolean isLunar = info.split("&&")[3].equals("1")?true:false;
					if(isLunar){
						showLunarNotify(time, imageName);
					}else{
						showSolarNotify(time, imageName);
					}
				}
			}
			// getBetweenDays gives 0 when no love time is set or it cannot be parsed, and that
			// turns off the love-day reminders.
			int days = getBetweenDays();
			if(days != 0){
				String solarDate = DefaultConfig.getInstance().getMe().getLoveTime();
				if(!TextUtils.isEmpty(DefaultConfig.getInstance().getMe().getLunar())){
					System.out.println(solarDate.substring(4, 10)+"------"+getTomorrowLunarTime().substring(4));
					// The love time is treated as a lunar date here, so its "-MM-dd" part (chars
					// 4–10) is matched against tomorrow's lunar date with the year cut off.
					if(solarDate.substring(4, 10).equals(getTomorrowLunarTime().substring(4))){
						int birthOfYear = Integer.valueOf(solarDate.split("-")[0]);
						int currentYear = Integer.valueOf(getTomorrowLunarTime().split("-")[0]);
						// E.g. a love time of "2018-04-06" and tomorrow's lunar date "2021-04-06"
						// give a third anniversary; a count of zero, the first year itself, posts
						// nothing.
						int anniversary = currentYear - birthOfYear;
						if(anniversary > 0){
							showNotification("明天是你们相爱"+anniversary+"周年哦");
						}
					}else{
						// Only when the month and day don't match, the day count is announced at
						// 100, 666 and every multiple of 1000.
						if(days == 100 || days == 666 || (days % 1000 == 0)){
							showNotification("明天是你们相爱"+days+"天纪念日哦");
						}
					}
				}else{
					// Same as the lunar branch, but it compares against tomorrow's Gregorian date.
					if(solarDate.substring(4, 10).equals(getTomorrowTime().substring(4))){
						int birthOfYear = Integer.valueOf(solarDate.split("-")[0]);
						int currentYear = Integer.valueOf(getTomorrowTime().split("-")[0]);
						int anniversary = currentYear - birthOfYear;
						if(anniversary > 0){
							showNotification("明天是你们相爱"+anniversary+"周年哦");
						}
					}else{
						if(days == 100 || days == 666 || (days % 1000 == 0)){
							showNotification("明天是你们相爱"+days+"天纪念日哦");
						}
					}
				}
			}
			
			// Marks today as done so that later ticks today return early; when the saved date list
			// was empty this was already written above.
			if(!date.substring(0, 10).equals(lastDate)){
				lastDate = date.substring(0, 10);
				sp.edit().putString(DefaultConfig.getInstance().getMe().getUserId()+"lastDate", lastDate).commit();
				System.out.println("流程随便走？");
			}
		}

	}

	/**
	 * Posts a reminder when the lunar month and day of time ("yyyy-MM-dd") equal tomorrow's lunar
	 * month and day and at least one year has passed. A null imageName gives the birthday text;
	 * otherwise imageName and the year count go into the text.
	 */
	private void showLunarNotify(String time, String imageName) {
		if(TextUtils.isEmpty(time) || "null".equals(time)){
			return;
		}else{
			String substring = time.substring(4,10);
			String tomorrowLunarTime = getTomorrowLunarTime().substring(4);
			if(substring.equals(tomorrowLunarTime)){
				int birthOfYear = Integer.valueOf(time.split("-")[0]);
				int currentYear = Integer.valueOf(getTomorrowLunarTime().split("-")[0]);
				int anniversary = currentYear - birthOfYear;
				if(anniversary > 0){
					if(TextUtils.isEmpty(imageName)){
						showNotification("明天是Ta生日哦");
					}else{
						showNotification("明天是"+imageName+anniversary+"周年纪念日哦");
					}
				}
			}
		}
		
	}
	
	/**
	 * Builds a notification directly rather than through NotificationHelper; tapping it opens
	 * ForwardActivity, and request code 0 with FLAG_UPDATE_CURRENT makes all such taps share one
	 * PendingIntent.
	 */
	private void showNotification(LoveDayList date,int anniversary) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle("情侣我和你");
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setSmallIcon(R.mipmap.ic_logo);
		builder.setContentText("今天是"+ date.getTitle() + anniversary +"周年的纪念日哦");
		Intent intent  = new Intent(this, ForwardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		
		Notification notification = builder.build();
		manager.notify(id++, notification);
	}
	
	/**
	 * Solar counterpart of showLunarNotify: e.g. date "2019-05-21" with tomorrow "2021-05-21"
	 * matches on "-05-21" and reports 2 years, using name in the text, or the birthday text when
	 * name is empty.
	 */
	private void showSolarNotify(String date,String name) {
		if(TextUtils.isEmpty(date) || "null".equals(date)){
			System.out.println("solarDate"+date);
			return;
		}else{
			String substring = date.substring(4, 10);
			String tomorrowSolarTime = getTomorrowTime().substring(4);
			if(substring.equals(tomorrowSolarTime)){
				int birthOfYear = Integer.valueOf(date.split("-")[0]);
				int currentYear = Integer.valueOf(getTomorrowTime().split("-")[0]);
				int anniversary = currentYear - birthOfYear;
				if(anniversary > 0){
					if(TextUtils.isEmpty(name)){
						showNotification("明天是Ta生日哦");
					}else{
						showNotification("明天是"+name+anniversary+"周年纪念日哦");
					}
				}
			}
			
		}
	}
	
	private void showNotification(String text) {
		// Uses the application context with the "lovedate" tag; id++ gives each text its own
		// notification.
		new NotificationHelper().showNotification(MyApplication.instance().getApplicationContext(), text, true, id++, "lovedate");
	}


	/**
	 * Counts the days from the love time to now, converting a lunar love time to its solar date
	 * first; one is added to what DateComparator.daysBetween returns.
	 */
	public int getBetweenDays(){
		try {
			if(TextUtils.isEmpty(DefaultConfig.getInstance().getMe().getLoveTime())){
				return 0;
			}
			// Only the "yyyy-MM-dd" prefix of the stored love time is used.
			String solarTime = DefaultConfig.getInstance().getMe().getLoveTime().substring(0, 10);
			if(!TextUtils.isEmpty(DefaultConfig.getInstance().getMe().getLunar())){
				Calendar solar = lunar2Solar(Integer.valueOf(solarTime.split("-")[0]), Integer.valueOf(solarTime.split("-")[1]), Integer.valueOf(solarTime.split("-")[2]));
				// The rebuilt string is not zero-padded, e.g. "2021-5-3", which SimpleDateFormat
				// with pattern "yyyy-MM-dd" still parses.
				solarTime = solar.get(Calendar.YEAR) + "-" + (solar.get(Calendar.MONTH)+1) + "-" + solar.get(Calendar.DAY_OF_MONTH);
			}
			if(TextUtils.isEmpty(solarTime)){
				return 0;
			}else{
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				Date begin = sdf.parse(solarTime);
				Date end = new Date();
				return DateComparator.daysBetween(begin, end) + 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private String getTomorrowLunarTime(){
		Calendar calendar = Calendar.getInstance();
		// Tomorrow is taken as exactly 24 hours from now and converted to its lunar year, month
		// and day; Calendar months are 0-based, hence the + 1.
		calendar.setTimeInMillis(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
		LunarCalendar lunarCalendar = LunarCalendar.obtainCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		Gregorian lunar = lunarCalendar.getLunar();
		// Zero-padded like the stored "yyyy-MM-dd" dates it is compared with, e.g. "2021-05-20".
		return String.format(Locale.US, "%d-%02d-%02d", lunar.year, lunar.month, lunar.day);
	}
	
	private String getTomorrowTime(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Same 24-hour step, formatted as the solar "yyyy-MM-dd".
		Date begin = new Date(System.currentTimeMillis() + 24*60*60*1000);
		return sdf.format(begin);
	}
	
	/**
	 * Finds the solar date of a lunar date from the table row for lunarYear, indexed by
	 * lunarMonth.
	 */
	private Calendar lunar2Solar(int lunarYear, int lunarMonth,  
	        int lunarDate) {  
	    Calendar cal = Calendar.getInstance(Locale.CHINA);  

	    // each entry holds the solar month * 100 + solar day on which the lunar month starts
	    int[] lunarMonthArray = LunarData.lunarInfo[lunarYear - 1900];
	    int month = lunarMonthArray[lunarMonth] / 100;  
	    int date = lunarMonthArray[lunarMonth] - month * 100;  
	    int totalOffsetDays = lunarDate - 1;  
	    int year = lunarYear;  
	    // A month above 12 means the lunar month starts in the next solar year: an entry of 1314
	    // gives month 13, day 14, which becomes January 14 of year + 1.
	    if (month > 12) {  
	        year++;  
	        month = month - 12;  
	    }  
	    cal.set(year, month - 1, date);  
	    // The lunar day is added as an offset from the month's first day: with an entry of 215 and
	    // lunarDate 3, the result is February 17.
	    cal.add(Calendar.DAY_OF_MONTH, totalOffsetDays);  
	  
	    return cal;  
	}  
}
