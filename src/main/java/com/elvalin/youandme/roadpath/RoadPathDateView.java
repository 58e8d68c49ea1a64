/*
 * Fills a list header with a path's start day: "今天" or "昨天" when it applies, then month-day and a
 * Chinese weekday. formatDate uses the age in seconds and the two days of the month to choose the
 * label, then formats the path's own date. Non-ASCII characters in the pattern are not pattern
 * letters, so SimpleDateFormat outputs them as they are.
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

public class RoadPathDateView extends ItemHolder 
{
    public TextView timeText = null;

    // pathct(1970年1月1日至今的秒)
    private String formatDate(long pathct)
    {
        // The current time in milliseconds is converted to seconds to match pathct, so diff is the
        // path's age in seconds.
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
        // weekDays starts at Monday with key 0, so getDayOfWeek must give 1 for Monday for the
        // lookup to match.
        Integer weekPos = CalendarDate.getDayOfWeek(cal2) - 1;

        SimpleDateFormat sf = null;
        // Same calendar day means younger than 86400 seconds with an equal day of the month.
        if (diff < 60*60*24 && day1 == day2) {  // 今天
            sf = new SimpleDateFormat("今天 MM-dd " + weekDays.get(weekPos));
        } else if (diff < 60*60*24*2 && day1 != day2) {    // 显示昨天
            // For example, today being the 1st and the path being from the 31st passes the second
            // test (31 - 1 > 10), so a path from the last day of the previous month still shows
            // "昨天".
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
        // The item must be a RoadPathList with timeText set, or this throws.
        super.onBind(data);
        RoadPathList entity = (RoadPathList)data;
        timeText.setText(formatDate(entity.pathct));
    }
}
