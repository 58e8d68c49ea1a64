package com.elvalin.youandme.map;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvalin.youandme.AppHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The partner's phone state of a day: the states the partner's app reported, one row each. */
@RunWith(RobolectricTestRunner.class)
public class DStateTest {
    @Test
    public void partnersReportedStatesOfTodayShow() {
        AppHost.Couple c = AppHost.couple("13910009001", "13910009002", true);
        String bundle = "{\\\"payload\\\":{\\\"mydata\\\":{\\\"type\\\":\\\"%s\\\",\\\"screen\\\":1,\\\"wifi\\\":1,\\\"cell\\\":0}}}";
        for (String state : new String[]{"start_app_default", "stop_app_killed"}) {
            assertEquals(1, as(c.partnerId, "User/updateAppState", "{\"friendId\":\"" + c.myId + "\",\"appState\":\"" + state
                    + "\",\"apnName\":\"apn_start_app\",\"bundle\":\"" + String.format(bundle, state) + "\"}").getIntValue("updateResult"));
        }

        ForwardActivity a = AppHost.openScreen(first.id.dstate_main_fragment, null);

        ListAdapter rows = ((ListView) a.findViewById(R.id.usage_list)).getAdapter();
        assertEquals(2, rows.getCount());
        assertTrue(rows.getItem(0).toString(), rows.getItem(0).toString().endsWith(" 屏幕亮 Wi-Fi开 移动网络关"));
        assertTrue(rows.getItem(1).toString(), rows.getItem(1).toString().contains("--:-- 屏幕亮"));
    }
}
