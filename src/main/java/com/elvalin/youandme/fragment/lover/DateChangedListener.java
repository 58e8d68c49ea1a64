/*
 * Reacts to each change of the fragment's solar DatePicker by copying the date into dateText and
 * loveDate. When the fragment's isDateFixed is set, it first checks the picked date against now
 * with DateComparator. On a negative result it reverts, through DelayedDateRefresh and
 * UiDateUpdater, to the fragment's currentYear, currentMonth and currentDay.
 */
package com.elvalin.youandme.fragment.lover;

import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;

import com.elvalin.youandme.adapter.DateComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final LoveAddFragment fragment;

    DateChangedListener(LoveAddFragment f) {
        fragment = f;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // dateText is rewritten only while the solar picker is shown. monthOfYear is 0-based, so
        // March arrives as 2 and is shown as 3月.
        if (fragment.datePicker.getVisibility() == View.VISIBLE)
            fragment.dateText.setText(year + "年" + (1 + monthOfYear) + "月" + dayOfMonth + "日");
        if (!fragment.isDateFixed) {
            fragment.loveDate = String.format("%d-%d-%d", year, 1 + monthOfYear, dayOfMonth);
        } else {
            try {
                String s = String.format("%d-%d-%d", year, 1 + monthOfYear, dayOfMonth);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date d2 = df.parse(s);
                Date currentDate = new Date();
                if (DateComparator.compareDates(d2, currentDate) < 0) {

                    // The picker is moved back by a task posted 500 ms later, not inside this
                    // callback. loveDate takes the stored current values at once; currentMonth is
                    // 0-based, hence the + 1.
                    new Handler().postDelayed(new DelayedDateRefresh(this, view), 500);
                    fragment.loveDate = String.format("%d-%d-%d",
                            fragment.currentYear, 1 + fragment.currentMonth, fragment.currentDay);
                } else {
                    fragment.loveDate = String.format("%d-%d-%d", year, 1 + monthOfYear, dayOfMonth);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
}
