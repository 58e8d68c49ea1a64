package com.elvalin.youandme.lover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.lover.GameActivity;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.service.LoveDateNotifyService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.xhinliang.lunarcalendar.Lunar;
import com.xhinliang.lunarcalendar.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Love home, reminders and couple games. */
@RunWith(RobolectricTestRunner.class)
public class LoverHomeTest {
    @Test
    public void loveHomeShowsDaysInLoveAndTheUnreadDiaryBadge() {
        AppHost.Couple c = AppHost.couple("13920000001", "13920000002", true);
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DATE, -100);
        String date = new SimpleDateFormat("yyyy-M-d").format(d.getTime());
        AppHost.as(c.partnerId, "Lover/setLoveDate", "{\"loveDate\":\"" + date + "\"}");
        AppHost.as(c.partnerId, "Lover/updateDiary", "{\"body\":\"hi\",\"weather\":\"晴\"}");

        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.idle(1500);
        FragmentDeveloper home = (FragmentDeveloper) AppHost.follow(main);
        home.findViewById(R.id.tab_love).performClick();
        AppHost.pump(1500);

        assertEquals("100", ((TextView) home.findViewById(R.id.day_num_text)).getText().toString());
        assertEquals(home.getString(R.string.love_days_unit), ((TextView) home.activiteFragment.getView().findViewById(R.id.distance_text)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.invite_layout).getVisibility());
        home.findViewById(R.id.shareText).performClick();
        shadowOf((AlertDialog) AppHost.dialog()).clickOnItem(0);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        AppHost.until("the share", () -> !qzone.getShared().isEmpty());
        assertEquals("我们已经相爱100天啦", qzone.getShared().get(qzone.getShared().size() - 1).get("text"));
        GridView grid = home.findViewById(R.id.main_grid);
        View diaryCell = grid.getAdapter().getView(1, null, grid);
        TextView badge = diaryCell.findViewById(R.id.message_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void aMemoryDayAndALunarBirthdayTomorrowPostReminders() {
        atNoon(() -> {
            AppHost.Couple c = AppHost.couple("13920000011", "13920000012", true);
            Calendar d = Calendar.getInstance();
            d.add(Calendar.DATE, 1);
            d.add(Calendar.YEAR, -2);
            AppHost.as(c.myId, "Lover/updateMemoryDay",
                    "{\"title\":\"见面\",\"lovedate\":\"" + new SimpleDateFormat("yyyy-M-d").format(d.getTime()) + "\",\"gongli\":\"0\"}");
            AppHost.as(c.partnerId, "Lover/updateBirthday",
                    "{\"birthday\":\"" + solarDayOfTomorrowsLunarDate(1995) + "\",\"gongli\":\"1\"}");
            List<String> texts = tickReminders("2021-03-04");
            assertTrue(texts.toString(), texts.contains("明天是见面2周年纪念日哦"));
            assertTrue(texts.toString(), texts.contains("明天是Ta生日哦"));
        });
    }

    /** With no memory days saved, the love day's own anniversary is still reminded. */
    @Test
    public void aLoveAnniversaryTomorrowIsRemindedWithoutMemoryDays() {
        atNoon(() -> {
            AppHost.couple("13920000013", "13920000014", true);
            Calendar d = Calendar.getInstance();
            d.add(Calendar.DATE, 1);
            d.add(Calendar.YEAR, -3);
            List<String> texts = tickReminders(new SimpleDateFormat("yyyy-MM-dd").format(d.getTime()));
            assertTrue(texts.toString(), texts.contains("明天是你们相爱3周年哦"));
        });
    }

    /** The service reminds from 10:00 on: runs the day at noon, local time. */
    private static void atNoon(Runnable day) {
        TimeZone saved = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
        try {
            day.run();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** Sets the love date on the add screen, starts the reminder service and lets it tick once. */
    private static List<String> tickReminders(String loveDate) {
        AppHost.openScreen(first.id.love_date_list, null);
        // the love date as the add screen sets it: the reminders below read it on the tick
        LoverScreens.addScreen(4, loveDate).findViewById(R.id.function_div_right).performClick();
        AppHost.pump(500);

        // the app starts its services once the privacy terms are accepted
        MyApplication.instance().onInitAllSDK();
        Intent started;
        do {
            started = shadowOf(MyApplication.instance()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LoveDateNotifyService.class.getName()));
        Robolectric.buildService(LoveDateNotifyService.class, started).create();
        MyApplication.instance().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppHost.pump(300);

        NotificationManager nm = (NotificationManager) MyApplication.instance().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    /** The solar day, in the given year, of the lunar month and day that tomorrow has. */
    private static String solarDayOfTomorrowsLunarDate(int year) {
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DATE, 1);
        Lunar tomorrow = LunarCalendar.obtainCalendar(t.get(Calendar.YEAR), t.get(Calendar.MONTH) + 1, t.get(Calendar.DATE)).getLunar();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, Calendar.JANUARY, 1);
        while (true) {
            Lunar l = LunarCalendar.obtainCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE)).getLunar();
            if (l.month == tomorrow.month && l.day == tomorrow.day && !l.isLeap) {
                return new SimpleDateFormat("yyyy-M-d").format(day.getTime());
            }
            day.add(Calendar.DATE, 1);
        }
    }

    @Test
    public void theGamesListOpensAGamePage() {
        AppHost.couple("13920000021", "13920000022", true);
        ForwardActivity games = AppHost.openScreen(first.id.lover_game, null);
        ListAdapter adapter = LoverScreens.adapter(games, R.id.list_game);
        assertTrue(adapter.getCount() > 0);
        View row = adapter.getView(0, null, new FrameLayout(games));
        String title = ((TextView) row.findViewById(R.id.tv_game_title)).getText().toString();

        ListView lv = ((PullToRefreshListView) games.findViewById(R.id.list_game)).getRefreshableView();
        lv.performItemClick(row, 1, 1);
        Intent next = shadowOf(games).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        Activity page = AppHost.launch(GameActivity.class, next);
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
