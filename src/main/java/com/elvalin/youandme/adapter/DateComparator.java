package com.elvalin.youandme.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.LoveDayInfo;
import com.elvalin.youandme.first.base.entity.out.LoveDayList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.LunarData;

import com.xhinliang.lunarcalendar.Lunar;
import com.xhinliang.lunarcalendar.LunarCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The anniversary list of LoveDateListFragment and the date helpers of the love screens. The first
 * item is the LoveDayInfo (shown as three rows: love date, my birthday, the partner's birthday), the
 * other items are the memory days. Tapping a row opens LoveAdd in the matching mode. Binding also
 * keeps the birthdays and memory days in the "config" preferences that LoveDateNotifyService reads
 * ("date&&flag" and "loveid&&title&&date&&flag", lunar dates as their lunar "yyyy-MM-dd").
 */
public class DateComparator extends BaseAdapter {

    public List<Object> items = new ArrayList<>();
    private final BaseFragment fragment;

    public DateComparator(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /** Whole days from the day of from to the day of to (negative when to is earlier). */
    public static int daysBetween(Date from, Date to) {
        Calendar a = dayOf(from);
        Calendar b = dayOf(to);
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    /** Negative when the picked day lies after the reference day (a future date is refused). */
    public static int compareDates(Date picked, Date reference) {
        return dayOf(reference).compareTo(dayOf(picked));
    }

    public static int compare(Date picked, Date reference) {
        return compareDates(picked, reference);
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public void setLoveDayInfo(LoveDayInfo info) {
        if (items.isEmpty()) {
            items.add(info);
            if (info.loveDayList != null) {
                items.addAll(info.loveDayList);
            }
        }
        String uid = DefaultConfig.getInstance().getMe().getUserId();
        SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putString(uid + "birthdayMe", reminderDate(info.birthdayMe, info.gonglibirthdayMe) + "&&" + flag(info.gonglibirthdayMe));
        if (TextUtils.isEmpty(info.birthdayYou)) {
            editor.remove(uid + "birthdayYou");
        } else {
            editor.putString(uid + "birthdayYou", reminderDate(info.birthdayYou, info.gongliBirthdayYou) + "&&" + flag(info.gongliBirthdayYou));
        }
        Set<String> set = new HashSet<>();
        if (info.loveDayList != null) {
            for (LoveDayList day : info.loveDayList) {
                set.add(day.getLoveid() + "&&" + day.getTitle() + "&&" + reminderDate(day.getLovetime(), day.getGongli()) + "&&" + flag(day.getGongli()));
            }
        }
        editor.putStringSet(uid + "dateList", set);
        editor.commit();
    }

    private static String flag(String gongli) {
        return "1".equals(gongli) ? "1" : "0";
    }

    /** The date the reminder service compares: the solar date, or its lunar date when flagged lunar. */
    private static String reminderDate(String date, String gongli) {
        Calendar c = parse(date);
        if (c == null) {
            return "";
        }
        if (!"1".equals(gongli)) {
            return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        }
        Lunar lunar = LunarCalendar.obtainCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)).getLunar();
        return String.format(Locale.US, "%04d-%02d-%02d", lunar.year, lunar.month, lunar.day);
    }

    private static Calendar parse(String date) {
        if (TextUtils.isEmpty(date) || "null".equals(date)) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            return c;
        } catch (ParseException ex) {
            return null;
        }
    }

    /** Days from today to the next yearly return of date (solar, or the same lunar month and day). */
    private static int daysToNext(Calendar date, boolean lunar) {
        Calendar today = dayOf(new Date());
        if (!lunar) {
            Calendar next = dayOf(date.getTime());
            next.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if (next.before(today)) {
                next.add(Calendar.YEAR, 1);
            }
            return daysBetween(today.getTime(), next.getTime());
        }
        Lunar birth = LunarCalendar.obtainCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE)).getLunar();
        for (int year = today.get(Calendar.YEAR) - 1; year <= today.get(Calendar.YEAR) + 1; year++) {
            int[] row = LunarData.lunarInfo[year - 1900];
            int slot = birth.month + (row[0] != 0 && birth.month > row[0] ? 1 : 0);
            int start = row[slot];
            Calendar next = Calendar.getInstance();
            next.clear();
            next.set(year + (start / 100 - 1) / 12, (start / 100 - 1) % 12, start % 100);
            next.add(Calendar.DATE, birth.day - 1);
            if (!next.before(today)) {
                return daysBetween(today.getTime(), next.getTime());
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : items.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return position < 3 ? items.get(0) : items.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_love_date, null);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.love_date_title);
        TextView dateText = (TextView) convertView.findViewById(R.id.love_date_date);
        TextView daysText = (TextView) convertView.findViewById(R.id.love_date_days);
        final String title;
        final String date;
        final String gongli;
        final int from;
        LoveDayInfo info = (LoveDayInfo) items.get(0);
        if (position == 0) {
            title = context.getString(R.string.love_date_row_love);
            date = info.loveDate;
            gongli = "0";
            from = 4;
        } else if (position == 1) {
            title = context.getString(R.string.love_date_row_birthday_me);
            date = info.birthdayMe;
            gongli = info.gonglibirthdayMe;
            from = 2;
        } else if (position == 2) {
            title = context.getString(R.string.love_date_row_birthday_you);
            date = info.birthdayYou;
            gongli = info.gongliBirthdayYou;
            from = 3;
        } else {
            LoveDayList day = (LoveDayList) items.get(position - 2);
            title = day.getTitle();
            date = day.getLovetime();
            gongli = day.getGongli();
            from = 1;
        }
        titleText.setText(title);
        Calendar c = parse(date);
        if (c == null) {
            dateText.setText(R.string.love_date_row_unset);
            daysText.setText("");
        } else {
            String shown = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
            if ("1".equals(gongli)) {
                Lunar lunar = LunarCalendar.obtainCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)).getLunar();
                shown = context.getString(R.string.love_date_row_lunar, (lunar.isLeap ? "闰" : "") + LunarData.monthNumerals[lunar.month - 1] + "月" + LunarData.dayNames[lunar.day - 1]) + " " + shown;
            }
            dateText.setText(shown);
            if (position == 0) {
                daysText.setText(context.getString(R.string.love_date_row_days_together, Math.max(1, daysBetween(c.getTime(), new Date()))));
            } else {
                daysText.setText(context.getString(R.string.love_date_row_days_left, daysToNext(c, "1".equals(gongli))));
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MyApplication.getIntent(first.id.love_date_add);
                intent.putExtra("from", from);
                if (!TextUtils.isEmpty(date) && !"null".equals(date)) {
                    intent.putExtra("date_diy", date);
                }
                intent.putExtra("gongli", gongli);
                if (from == 1) {
                    LoveDayList day = (LoveDayList) items.get(position - 2);
                    intent.putExtra("loveid", day.getLoveid());
                    intent.putExtra("title", day.getTitle());
                }
                fragment.startActivityForResult(intent, 2);
            }
        });
        return convertView;
    }
}
