/*
 * Fills a list header with a path's start day in short form, with a "今天" or "昨天" prefix where it
 * applies, then month-day and a Chinese weekday name. formatDate finds the seconds since pathct
 * and compares the day of the month of now and of the path to pick the prefix. It then builds a
 * SimpleDateFormat pattern from that label. The Chinese characters are not pattern letters, so
 * SimpleDateFormat copies them as they are.
 */
package com.elvalin.youandme.roadpath;

import android.widget.TextView;

import com.elvalin.youandme.first.base.entity.out.RoadPathList;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.CalendarDate;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RoadPathDateSimpleView extends ItemHolder 
{
    public TextView timeText = null;

    // pathct(1970年1月1日至今的秒)
    private String formatDate(long pathct)
    {
        // diff is the age of the path in seconds. pathct is in seconds, so the current time is
        // converted from milliseconds before the subtraction.
        double diff =  AppUtils.millisToSeconds(new Date().getTime())  - pathct;
        Date d = CalendarDate.fromSeconds(pathct);

        Calendar cal = CalendarDate.toCalendar(new Date());
        Calendar cal2 = CalendarDate.toCalendar(d);

        int day1 = cal.get(Calendar.DAY_OF_MONTH);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);

        HashMap<Integer, String> weekDays = new HashMap<Integer, String>();
        weekDays.put(0, "周一"); weekDays.put(1, "周二"); weekDays.put(2, "周三");
        weekDays.put(3, "周四"); weekDays.put(4, "周五");
        weekDays.put(5, "周六");
        weekDays.put(6, "周日");
        // Keys 0 to 6 run Monday to Sunday, so this index relies on getDayOfWeek numbering Monday
        // as 1.
        Integer weekPos = CalendarDate.getDayOfWeek(cal2) - 1;

        SimpleDateFormat sf = null;
        // Today means less than 24 hours old and the same day of the month.
        if (diff < 60*60*24 && day1 == day2) {  // 今天
            sf = new SimpleDateFormat("今天 MM-dd " + weekDays.get(weekPos));
        } else if (diff < 60*60*24*2 && day1 != day2) {    // 显示昨天
            // This also covers a month boundary: if today is the 1st and the path is from the
            // 30th, then day2 - day1 = 29 > 10 and day1 == 1, so it still reads as yesterday.
            if (day1 - day2 == 1 || (day2 - day1 > 10 && day1 == 1)) {
                sf = new SimpleDateFormat("昨天 MM-dd " + weekDays.get(weekPos));
            } else {
                sf = new SimpleDateFormat("MM-dd " + weekDays.get(weekPos));
            }
        }  else if (diff < (60*60*24*365) ) {      // 一年内
            sf = new SimpleDateFormat("MM-dd " + weekDays.get(weekPos));
        } else {
            // 一年以上
            sf = new SimpleDateFormat("MM-dd " + weekDays.get(weekPos));
        }
        String string = sf.format(cal2.getTime());
        return string;
    }

    @Override
    public void onBind(ItemConfig data) {
        // data must be a RoadPathList and timeText must be set, or binding throws.
        super.onBind(data);
        RoadPathList entity = (RoadPathList)data;
        timeText.setText(formatDate(entity.pathct));
    }
}
