package com.elvalin.youandme.lover;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.DateComparator;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.xhinliang.lunarcalendar.Lunar;
import com.xhinliang.lunarcalendar.LunarCalendar;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anniversaries, and the date rules under them. */
@RunWith(RobolectricTestRunner.class)
public class LoveDatesTest {
    private static JSONArray memoryDays(String id) {
        return AppHost.as(id, "Lover/getLoveDateList", "{}").getJSONArray("loveDayList");
    }

    private static String rowTitle(ForwardActivity list, int position) {
        ListAdapter adapter = LoverScreens.adapter(list, R.id.ptr_total);
        View row = adapter.getView(position, null, new FrameLayout(list));
        return ((TextView) row.findViewById(R.id.love_date_title)).getText().toString();
    }

    /** Taps what the list offers, saves the screen it opens, and hands its result back to the list. */
    private static ForwardActivity save(ForwardActivity list, View tap, String title) {
        tap.performClick();
        Intent asked = shadowOf(list).peekNextStartedActivity();
        ForwardActivity add = (ForwardActivity) AppHost.follow(list);
        AppHost.pump(300);
        if (title != null) {
            ((EditText) add.findViewById(R.id.memoryday_edit)).setText(title);
            add.findViewById(R.id.function_div_right).performClick();
        } else {
            add.findViewById(R.id.memoryday_delete_btn).performClick();
        }
        AppHost.pump(800);
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.pump(800);
        return add;
    }

    @Test
    public void addEditAndDeleteAMemoryDay() {
        AppHost.Couple c = AppHost.couple("13920000101", "13920000102", true);
        ForwardActivity list = AppHost.openScreen(first.id.love_date_list, null);
        save(list, list.findViewById(R.id.btn_more), "初吻");
        assertEquals("初吻", memoryDays(c.partnerId).getJSONObject(0).getString("title"));
        assertEquals("初吻", rowTitle(list, 3));

        ListAdapter adapter = LoverScreens.adapter(list, R.id.ptr_total);
        save(list, adapter.getView(3, null, new FrameLayout(list)), "第一次约会");
        assertEquals("第一次约会", rowTitle(list, 3));
        assertEquals(1, memoryDays(c.myId).size());

        save(list, adapter.getView(3, null, new FrameLayout(list)), null);
        assertEquals(0, memoryDays(c.myId).size());
        assertEquals(3, LoverScreens.adapter(list, R.id.ptr_total).getCount());
    }

    @Test
    public void aMemoryDayNeedsATitleOfAtMostTenCharacters() {
        AppHost.Couple c = AppHost.couple("13920000111", "13920000112", true);
        ForwardActivity add = LoverScreens.addScreen(0, null);
        EditText title = add.findViewById(R.id.memoryday_edit);
        View ok = add.findViewById(R.id.function_div_right);
        title.setText("");
        ok.performClick();
        AppHost.pump(500);
        assertEquals("请输入纪念日名称", ShadowToast.getTextOfLatestToast());
        title.setText("一二三四五六七八九十一");
        ok.performClick();
        AppHost.pump(500);
        assertEquals("纪念日名称最多10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, memoryDays(c.myId).size());

        title.setText("一二三四五六七八九十");
        ok.performClick();
        AppHost.pump(500);
        assertEquals("一二三四五六七八九十", memoryDays(c.myId).getJSONObject(0).getString("title"));
    }

    @Test
    public void aLunarBirthdayIsPickedInALeapMonthAndSavedAsItsSolarDay() {
        AppHost.Couple c = AppHost.couple("13920000121", "13920000122", true);
        ForwardActivity add = LoverScreens.addScreen(2, "2020-06-01");
        TextView shown = add.findViewById(R.id.love_add_lab);
        View calendarType = add.findViewById(R.id.calender_type_btn);
        calendarType.performClick();
        assertEquals("2020年闰四月初十", shown.getText().toString());
        calendarType.performClick();
        assertEquals("2020年6月1日", shown.getText().toString());
        calendarType.performClick();
        add.findViewById(R.id.function_div_right).performClick();
        AppHost.pump(500);

        JSONObject dates = AppHost.as(c.myId, "Lover/getLoveDateList", "{}");
        assertEquals("2020-06-01", dates.getString("birthdayMe"));
        assertEquals("1", dates.getString("gonglibirthdayMe"));
        ForwardActivity list = AppHost.openScreen(first.id.love_date_list, null);
        View row = LoverScreens.adapter(list, R.id.ptr_total).getView(1, null, new FrameLayout(list));
        assertEquals("农历闰四月初十 2020年6月1日", ((TextView) row.findViewById(R.id.love_date_date)).getText().toString());
    }

    @Test
    public void daysLeftToALunarBirthdayCountToItsNextLunarReturn() {
        AppHost.Couple c = AppHost.couple("13920000131", "13920000132", true);
        AppHost.as(c.partnerId, "Lover/updateBirthday", "{\"birthday\":\"1990-8-15\",\"gongli\":\"1\"}");
        ForwardActivity list = AppHost.openScreen(first.id.love_date_list, null);
        View row = LoverScreens.adapter(list, R.id.ptr_total).getView(2, null, new FrameLayout(list));

        Lunar birth = LunarCalendar.obtainCalendar(1990, 8, 15).getLunar();
        Calendar day = Calendar.getInstance();
        int days = 0;
        Lunar l = LunarCalendar.obtainCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE)).getLunar();
        while (l.month != birth.month || l.day != birth.day || l.isLeap) {
            day.add(Calendar.DATE, 1);
            days++;
            l = LunarCalendar.obtainCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE)).getLunar();
        }
        assertEquals("还有" + days + "天", ((TextView) row.findViewById(R.id.love_date_days)).getText().toString());
    }

    @Test
    public void aLoveDateInTheFutureIsRefused() {
        AppHost.Couple c = AppHost.couple("13920000141", "13920000142", true);
        ForwardActivity add = LoverScreens.addScreen(4, "2021-03-04");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        DatePicker picker = add.findViewById(R.id.love_add_datepicker);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        AppHost.pump(800);
        assertEquals(2021, picker.getYear());
        add.findViewById(R.id.function_div_right).performClick();
        AppHost.pump(500);
        assertEquals("2021-03-04 00:00:00", AppHost.as(c.partnerId, "Lover/getLoveDate", "{}").getString("loveDate"));
    }

    @Test
    public void dayCountsHoldAcrossADaylightSavingChange() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Calendar march = Calendar.getInstance();
            march.clear();
            march.set(2024, Calendar.MARCH, 30, 23, 0);
            Calendar april = (Calendar) march.clone();
            april.set(2024, Calendar.APRIL, 2, 0, 30);
            assertEquals(3, DateComparator.daysBetween(march.getTime(), april.getTime()));
            assertEquals(-3, DateComparator.daysBetween(april.getTime(), march.getTime()));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
