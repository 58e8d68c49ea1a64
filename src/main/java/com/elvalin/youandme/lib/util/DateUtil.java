/*
 * Static helpers for dates, times and numbers: formatting, parsing and bucketing hours into
 * day-period labels, plus a generator of numeric ids built from the current clock. The formatters
 * read fields from a default-zone Calendar, while the parse and format pair uses the fixed
 * "yyyy-MM-dd HH:mm:ss" pattern. nowDate relies on that pair round-tripping. The id generator
 * keeps its last issued value in a static field shared by every caller in the process.
 */
package com.elvalin.youandme.lib.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	
	
	//用来保证nextUniqueId的多线程安全性
	private static long lastTimestamp;
	private static boolean locked;
	
	//#region 时间处理辅助函数
	
	/**
	 * 填充两个数字，主要用来补数字前面的0
	 * */
	public static String padTwoDigits(int value) {
		
		// Only single-digit values get the leading zero: 7 gives "07", while 12 is printed
		// unchanged as "12".
		if(value < 10) {
			return String.format("0%d", value);
		}
		
		else {
			return String.format("%d", value);
		}
	}
		
	/**
	 * 确认浮动数字的有效性
	 * */
	public static Float finiteOrZero( Float value ) {
		// A NaN or infinite value becomes 0. Any finite value is passed through unchanged.
		return ( value.isNaN() || value.isInfinite() ) ? 0 : value;
	}
	
	public static Date parseGmtDate(String dateString) {
		// The pattern matches headers shaped like "Tue, 3 Jun ... 11:05:30 GMT". Locale.US makes
		// the day and month names parse as English whatever the device language is, and the GMT
		// zone reads the clock fields as UTC.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date gmtDate = null;
		try {
			gmtDate = simpleDateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// This is null when the text does not match the pattern. The parse error is only printed.
		return gmtDate;
	}
	
	/***
	 * 格式化时间或者日期
	 * @param date
	 * @return
	 */
	public static String	formatTimeOrDate(Date date)
	{
		// Calendar.HOUR_OF_DAY is 24-hour, so 15:04:05 prints as "15:04:05". Dates not judged the
		// same day print as "yyyy-MM-dd".
		Date		now			= new Date();
		// The date branch below is taken whenever the two instants fall on different UTC days, as
		// isSameDay decides.
		boolean		isSameDay	= isSameDay(now, date);
		Calendar	c			= Calendar.getInstance();
		c.setTime(date);
		String timeOrDate = "";
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		
		String hourText	= String.valueOf(hour);
		String minuteText = String.valueOf(minute);
		String secondText = String.valueOf(second);
		
		if(hour < 10) hourText = String.format("0%d", hour);
		if(minute < 10) minuteText = String.format("0%d", minute);
		if(second < 10) secondText = String.format("0%d", second);
		timeOrDate = String.format("%s:%s:%s", hourText ,minuteText, secondText);
		
		if(isSameDay) {
			return timeOrDate;
		}	
		else {
			
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so January reads 0 and is shifted to 1 before padding.
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			
			String yearText = String.valueOf(year);
			String monthText = String.valueOf(month);
			String dayText = String.valueOf(day);
			
			if(month < 10) monthText = String.format("0%d", month);
			if(day < 10) dayText = String.format("0%d", day);
			timeOrDate = String.format("%s-%s-%s", yearText, monthText, dayText);
			return timeOrDate;
		}
	}
	
	public static String formatDateDash(Date datetime) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(datetime);
		
		String result = "";
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		result = year + "-" + 
				padTwoDigits(month) + "-" + 
				padTwoDigits(day);
		
		return result;
	}
	
	/**
	 * 格式化新的年月日日期
	 * @param datetime
	 * @return
	 */
	public static String formatDateCompact(Date datetime) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(datetime);
		
		String result = "";
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// This joins the fields with no separators. Month 3 and day 7 give the year followed by
		// "0307".
		result = year + 
				padTwoDigits(month) + 
				padTwoDigits(day);
		
		return result;
		
	}
	
	/**
	 * 确认是不是同一天
	 * @param date1
	 * @param date2
	 * @return
	 */

	
	private static boolean isSameDay(Date date1, Date date2){
		
		if(date1 != null && date2 != null){
			
			long time1 = date1.getTime();
			long time2 = date2.getTime();
			
			// Dividing epoch milliseconds by 86400000, the number of milliseconds in a day, gives
			// a UTC day index, so time zone is ignored. For example, 3600000 and 90000000 give
			// days 0 and 1, so they do not count as the same day.
			return time1/86400000 == time2/86400000;
		}
		
		return false;
	}
	
	public static Date nowDate() {
		
		Date dt = new Date();
		// Formatting and parsing back drops the milliseconds, so the result is the current time
		// truncated to whole seconds.
		return parseDateTime(formatDateTime(dt));
	}
	
	public static String trimDateTimeString(String str) {
		// The input must be at least 24 characters long, or substring throws. The result is always
		// the 16 characters at indexes 8 through 23.
		return str.substring(8, 24);
	}
	
	public static Date parseDateTime(String datetime){
		
		Log.i("youandme", String.format("datetime:%s", datetime));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		Date result = null;
			
		try {
			// The result stays null if the text does not match "yyyy-MM-dd HH:mm:ss". The input is
			// logged first.
			result = simpleDateFormat.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	public static String formatDateTime(Date datetime) {
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		return simpleDateFormat.format(datetime);
	}
	
	/**
	 * 时段的理解
	 * 0-5，凌晨
	 * 6-10，上午
	 * 11-12，中午
	 * 13-17，下午
	 * 18-23，晚上
	 * */
	
	public static String periodOfDay(int hourOfDay)
	{
		if(hourOfDay >= 0 && hourOfDay < 6) {
			return "凌晨";
		}
		
		else if(hourOfDay >= 6 && hourOfDay < 11) {
			return "上午";
		}
		
		else if (hourOfDay >= 11 && hourOfDay < 13) {
			return "中午";
		}
		
		else if (hourOfDay >= 13 && hourOfDay < 18) {
			return "下午";
		}
		
		else if (hourOfDay >= 18 && hourOfDay <= 23) {
			return "晚上";
		}
		
		else {
			// Hours outside 0 to 23 fall through to an empty label.
			return "";
		}
	}
	//#endregion
	
	
	/**
	 * 防止多线程进入执行
	 * */
	 private static synchronized long nextUniqueId()
	 {
	    while (locked);
	    locked = true;
	        
	    // The current time becomes a 15-digit number: two digits each for year, month, day, hour,
	    // minute and second, then three digits for milliseconds.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmssSSS");
	    String dateString = sdf.format(new Date()).toString();
	    // Multiplying by 10000 leaves four low decimal digits free. Repeated calls within one
	    // millisecond count up through them.
	    long dateInt = Long.valueOf(dateString) * 10000;
	        
	    if(lastTimestamp < dateInt)
	    {
	    	lastTimestamp = dateInt;
	    }
	        
	    else
	    {
	    	// When the clock value is not above the last id, the last id plus one is used instead.
	    	// Either way, each returned id is greater than the one before it in this process.
	    	lastTimestamp += 1; 
	    }
	        
	    locked = false;
	    return lastTimestamp;
	}
	 
	 public static String nextUniqueIdString()
	 {
		 return String.valueOf(nextUniqueId());
	 }
	 
}
