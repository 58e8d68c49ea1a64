package com.elvalin.youandme.map;

import android.app.Activity;
import android.widget.ListView;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The partner's app usage of a day: the day's apps, then one app's sessions. */
@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {
    @Test
    public void partnersAppsOfTodayListAndOpenTheirSessions() {
        AppHost.couple("13910009101", "13910009102", true);
        long t = System.currentTimeMillis() - 3 * 3600 * 1000L;
        AppHost.backend().publishAppUsage("13910009102", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()),
                "[{\"pkg\":\"org.example.reader\",\"title\":\"Reader\",\"usageCount\":2,\"usageTime\":660000,\"utcDiff\":0,"
                        + "\"events\":[{\"eventId\":1,\"startTS\":" + t + ",\"endTS\":" + (t + 600000) + "},"
                        + "{\"eventId\":2,\"startTS\":" + (t + 3600000) + ",\"endTS\":" + (t + 3660000) + "}]}]");

        ForwardActivity a = AppHost.openScreen(first.id.appusage_main_fragment, null);
        ListView list = (ListView) a.findViewById(R.id.usage_list);
        AppHost.until("the day's apps", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Reader  2次  11分钟", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Activity detail = AppHost.follow(a);
        AppHost.idle(500);
        String shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Reader") && shown.contains("10分钟") && shown.contains("1分钟"));
    }
}
