/*
 * Binds an item's "date" and optional "expire" values from its ItemConfig. The date, stored in
 * milliseconds, goes to formatDate in seconds and comes back as month-day plus weekday, prefixed
 * with "today" or "yesterday" when recent. The expire text, when present, fills and shows a
 * container that is otherwise removed from layout.
 */
package com.elvalin.youandme.holder2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.CalendarDate;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateHolder extends ItemHolder {
    public TextView dateView;
    public TextView expireView;
    public ViewGroup expireContainer;

    private String formatDate(long time) {
        long nowMills = new Date().getTime();
        long nowSeconds =AppUtils.millisToSeconds(nowMills);

        // Elapsed seconds since the target time; a future time gives a negative value and falls
        // into the first two branches.
        double deltaSeconds = nowSeconds - time;

        Date date = CalendarDate.fromSeconds(time);
        Calendar now = CalendarDate.toCalendar(new Date());
        Calendar target = CalendarDate.toCalendar(date);

        int today = now.get(Calendar.DAY_OF_MONTH);
        int targetDay = target.get(Calendar.DAY_OF_MONTH);

        // Weekday labels keyed 0 to 6, looked up with CalendarDate.getDayOfWeek minus one.
        HashMap<Integer, String> dayweek = new HashMap<>();

        dayweek.put(0, "周一");
        dayweek.put(1, "周二");
        dayweek.put(2, "周三");
        dayweek.put(3, "周四");
        dayweek.put(4, "周五");
        dayweek.put(5, "周六");
        dayweek.put(6, "周日");

        Integer dayOfWeek = CalendarDate.getDayOfWeek(target) - 1;

        // Less than 86400 s (one day) old and the same day of the month counts as today.
        if((deltaSeconds < 86400.0) && (today == targetDay)) {
            return new SimpleDateFormat("今天 MM-dd " + dayweek.get(dayOfWeek)).format(target.getTime());

        } else if((deltaSeconds < 172800.0) && (today != targetDay)) {
            int dayDiff = today - targetDay;
            int dayDiff2 = targetDay - today;

            // the first of a month follows the last day of the previous one
            if(dayDiff == 1 || (dayDiff2 > 10 && today == 1)) {
                return new SimpleDateFormat("昨天 MM-dd " + dayweek.get(dayOfWeek)).format(target.getTime());
            } else {
                return new SimpleDateFormat("MM-dd " + dayweek.get(dayOfWeek)).format(target.getTime());
            }

        } else if(deltaSeconds < 3.1536E07) {
            return new SimpleDateFormat("MM-dd " + dayweek.get(dayOfWeek)).format(target.getTime());

        } else {
            return new SimpleDateFormat("MM-dd " + dayweek.get(dayOfWeek)).format(target.getTime());
        }
    }

    @Override
    public void onBind(ItemConfig config) {
        super.onBind(config);

        // The "date" entry must be a non-null Long in milliseconds; a missing key throws on
        // unboxing, and dividing by 1000 gives the seconds formatDate expects.
        String date = formatDate((Long) config.getObjectForKey("date") / 1000L);
        dateView.setText(date);

        String expire = (String) config.getObjectForKey("expire");

        // An empty or missing expire hides the container.
        if(!TextUtils.isEmpty(expire)) {
            expireView.setText(expire);
            expireContainer.setVisibility(View.VISIBLE);
        } else {
            expireContainer.setVisibility(View.GONE);
        }
    }
}
