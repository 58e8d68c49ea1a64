package com.elvalin.youandme.util;

import com.xhinliang.lunarcalendar.Lunar;
import com.xhinliang.lunarcalendar.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lunar calendar tables for the date pickers and the reminder service. Row lunarInfo[year - 1900]
 * describes one lunar year: [0] is its leap month (0 when none), [m] is the solar day on which
 * lunar month m starts as month * 100 + day, counting the leap month as one more month and months
 * of the next solar year as 13, 14. The rows are built from the LunarCalendar library for the
 * years 1901-2099 (the library's range).
 */
public class LunarData {

    public static final String[] dayNames = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    public static final String[] monthNumerals = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    /** The sexagenary cycle starting at 1900 (庚子). */
    public static final String[] yearCycleNames = new String[60];

    public static final int[][] lunarInfo = new int[200][];

    static {
        String stems = "甲乙丙丁戊己庚辛壬癸";
        String branches = "子丑寅卯辰巳午未申酉戌亥";
        for (int i = 0; i < 60; i++) {
            yearCycleNames[i] = "" + stems.charAt((i + 6) % 10) + branches.charAt(i % 12);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1901, Calendar.JANUARY, 20);
        while (!isNewYear(lunarOf(c))) {
            c.add(Calendar.DATE, 1);
        }
        for (int year = 1901; year < 2100; year++) {
            List<Integer> starts = new ArrayList<>();
            int leapMonth = 0;
            Lunar lunar = lunarOf(c);
            do {
                if (lunar.isLeap) {
                    leapMonth = lunar.month;
                }
                int month = c.get(Calendar.MONTH) + 1 + (c.get(Calendar.YEAR) - year) * 12;
                starts.add(month * 100 + c.get(Calendar.DATE));
                c.add(Calendar.DATE, 29);
                lunar = lunarOf(c);
                if (lunar.day != 1) {
                    c.add(Calendar.DATE, 1);
                    lunar = lunarOf(c);
                }
            } while (!isNewYear(lunar));
            int[] row = new int[starts.size() + 1];
            row[0] = leapMonth;
            for (int i = 0; i < starts.size(); i++) {
                row[i + 1] = starts.get(i);
            }
            lunarInfo[year - 1900] = row;
        }
    }

    private static Lunar lunarOf(Calendar c) {
        return LunarCalendar.obtainCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)).getLunar();
    }

    private static boolean isNewYear(Lunar lunar) {
        return lunar.month == 1 && lunar.day == 1 && !lunar.isLeap;
    }
}
