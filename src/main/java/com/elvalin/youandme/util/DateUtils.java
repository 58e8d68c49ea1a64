/*
 * Converts between epoch times, time zones and display strings. The offset methods cut a seconds
 * offset to whole GMT hours and build a zone ID. They then shift the epoch millis by the
 * difference of raw offsets from the device zone, so formatting in the device zone shows the
 * target zone's wall-clock time. The other helpers format and parse fixed patterns, build a padded
 * compact day string and a Chinese relative-time label, and create a new SimpleDateFormat on each
 * call.
 */
package com.elvalin.youandme.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * gmt_offset is in seconds and integer division cuts it to whole hours, e.g. 19800 becomes 5,
     * so half-hour offsets lose their 30 minutes. The shifted Date is then loaded into a Calendar
     * in the device zone.
     */
    public static Calendar getCalendarWithOffset(int gmt_offset, long unixtime) {
        int gmt = 0;
        if (gmt_offset != 0) {
            gmt = gmt_offset / 3600;
        }
        Date date = getDateInTimeZone(gmt, unixtime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Shifts the instant by the old raw offset minus the new one, e.g. a device at GMT+0 and a
     * target of GMT+8 give 0 − 28800000, so 8 hours are added. A null date returns null, and
     * daylight saving is not counted because only raw offsets are used.
     */
    private static Date adjustForTimeZone(Date date, TimeZone old_zone,
                                          TimeZone new_zone) {
        Date dateTemp = null;
        if (date != null) {
            int timeDistance = (old_zone.getRawOffset() - new_zone
                    .getRawOffset());
            long dateTime = date.getTime();
            long newDateTime = dateTime - timeDistance;
            dateTemp = new Date(newDateTime);
        }
        return dateTemp;
    }

    /**
     * Values of 10 and up come back unchanged, e.g. 123 gives "123", while 0 to 9 get one leading
     * zero, e.g. 7 gives "07".
     */
    public static String padTwoDigits(int i) {
        if (i >= 10) {
            return String.valueOf(i);
        } else {
            return String.format("0%d", i);
        }
    }

    private static Date getDateInTimeZone(int gmt_offset, long unixtime) {
        Date date = new Date(unixtime);
        String strTimeZone = null;
        // Builds IDs such as "GMT+8" or "GMT-5"; the negative branch adds no sign because
        // String.valueOf already writes the minus.
        if (gmt_offset >= 0) {
            strTimeZone = "GMT+" + String.valueOf(gmt_offset);
        } else {
            strTimeZone = "GMT" + String.valueOf(gmt_offset);
        }

        // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse.
        TimeZone tz = TimeZone.getTimeZone(strTimeZone);
        Date dateInTimeZone = adjustForTimeZone(date, TimeZone.getDefault(), tz);
        return dateInTimeZone;
    }

    public static Date getDateWithOffset(int gmt_offset, long unixtime) {
        int gmt = 0;
        if (gmt_offset != 0) {
            gmt = gmt_offset / 3600;
        }
        return getDateInTimeZone(gmt, unixtime);
    }

    /**
     * Uses the raw offset, so daylight saving is left out; e.g. GMT+8 gives 28800.
     */
    public static int getTimeZoneOffsetSeconds() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getRawOffset() / 1000;
    }

    /**
     * A new formatter per call means no formatter instance is shared between callers.
     */
    private static SimpleDateFormat getDefaultDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private static SimpleDateFormat getUtcDateFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    /**
     * Works on the absolute difference in seconds, so an old timestamp later than the new one
     * still gets the 前 suffix. Under 60 seconds gives " 此刻", and under a day gives floored minutes
     * or hours, e.g. 5400 gives "1小时前". From one day on, weeks, months and years round up: 10 days
     * gives "2周前" since 10 is not below 7 and ceil(10/7) is 2, and 40 days gives "2月前".
     */
    public static String getTimeAgo(int oldTimestamp, int newTimestamp) {
        int hourLimit = 60; // 60 seconds by minutes
        int dayLimit = 3600; // 60 * 60 seconds by hours
        int weekLimit = 86400; // 60 * 60 * 24 seconds by days
        float finalAmount = 0;
        String textualNotation = "";
        float diff = newTimestamp - oldTimestamp;
        float time_ago;

        if (diff < 0) {
            time_ago = -diff;
        } else {
            time_ago = diff;
        }

        // week, month and year counts are derived from the whole days
        float day_diff = (float) Math.floor(time_ago / 86400);
        int day_div = (int) day_diff;
        int week_div = (int) Math.ceil(day_diff / 7);
        int month_div = (int) Math.ceil(day_diff / 30);
        int year_div = (int) Math.ceil(day_diff / 365);

        String time_suffix = "前";

        // day_diff is 0 exactly when the gap is under 86400 seconds, so once the first two checks
        // fail the hour branch always matches.
        if (day_diff <= 0) {
            if (time_ago < hourLimit) {
                return " 此刻";
            } else if (time_ago < dayLimit) {
                finalAmount = (float) Math.floor(time_ago / 60);
                textualNotation = "分钟";
            } else if (time_ago < weekLimit) {
                finalAmount = (float) Math.floor(time_ago / 3600);
                textualNotation = "小时";
            }
            return String.format("%d%s%s", (int) finalAmount, textualNotation,
                    time_suffix);
        }
        if (day_div < 7) {
            return String.format("%d%s%s%s", day_div, "天", "", time_suffix);
        } else if (week_div < 4) {
            return String.format("%d%s%s%s", week_div, "周", "", time_suffix);
        } else if (month_div < 12) {
            return String
                    .format("%d%s%s%s", month_div, "月", "", time_suffix);
        } else {
            return String
                    .format("%d%s%s%s", year_div, "年", "", time_suffix);
        }
    }

    public static String formatDateCompact(long longDate) {
        Date date = new Date(longDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the +1. The result is year, month and day run together
        // in the device zone, e.g. month index 2 and day 5 end in "0305".
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return String.format("%s%s%s", padTwoDigits(year),
                padTwoDigits(month), padTwoDigits(day));
    }

    public static int currentTimeSeconds() {
        // Whole seconds since the epoch; the division happens before the int cast.
        return (int) (new Date().getTime() / 1000);
    }

    public static long parseDateTime(String dateStr) {
        Date d = null;
        try {
            // Parsed in the device's default time zone, the same pattern getDefaultDateFormat
            // formats with.
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    public static String formatUtcDate(Date date) {
        String t;
        SimpleDateFormat _sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The trailing Z is a quoted literal, so the UTC zone has to be set here for the text to
        // actually be in UTC.
        _sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        t = _sdf.format(date).toString();
        return t;
    }

    /**
     * Reads a timestamp in the UTC pattern of getUtcDateFormat and rewrites it as yyyy-MM-dd
     * HH:mm:ss in the device zone. Text that does not parse gives null.
     */
    public static String convertUtcToLocal(String utc) {
        try {
            Date date = DateUtils.getUtcDateFormat().parse(utc);
            return DateUtils.getDefaultDateFormat().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
