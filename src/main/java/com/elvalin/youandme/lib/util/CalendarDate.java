package com.elvalin.youandme.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time in the device's time zone, with the formats the app shows.
 */
public class CalendarDate {
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Calendar calendar;

    public CalendarDate() {
        calendar = Calendar.getInstance();
    }

    private CalendarDate(Date date) {
        calendar = toCalendar(date);
    }

    public static CalendarDate now() {
        return new CalendarDate();
    }

    public static CalendarDate parse(String text, String pattern) throws ParseException {
        return new CalendarDate(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    public String formatDate() {
        return format("yyyy-MM-dd");
    }

    public String formatTime() {
        return format("HH:mm:ss");
    }

    public String formatDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** dayOfWeek as Calendar.DAY_OF_WEEK (1 Sunday .. 7 Saturday). */
    public static String getWeekName(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > 7)
            return "";
        return WEEK_NAMES[dayOfWeek - 1];
    }

    public static Date fromSeconds(long seconds) {
        return new Date(seconds * 1000L);
    }

    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /** 1 for Monday through 7 for Sunday. */
    public static int getDayOfWeek(Calendar cal) {
        int day = cal.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }
}
