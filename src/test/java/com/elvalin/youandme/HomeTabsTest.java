package com.elvalin.youandme;

import android.app.Activity;
import android.view.View;

import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Test
    public void signedInUserLandsOnTheMapTabAndSwitchesTabs() {
        AppHost.Couple c = AppHost.couple("13900000001", "13900000002", true);
        // the start of a launch with the terms accepted (MyApplication.onCreate)
        MyApplication.instance().onInitAllSDK();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.idle(1500);
        Activity next = AppHost.follow(main);
        assertEquals(FragmentDeveloper.class, next.getClass());
        FragmentDeveloper home = (FragmentDeveloper) next;
        assertTrue(home.activiteFragment instanceof GDMapFragment);

        // a message that arrives while the map shows lights the chat tab's badge
        View badge = home.findViewById(R.id.tab_chat_badge);
        assertEquals(View.GONE, badge.getVisibility());
        AppHost.as(c.partnerId, "User/sendmessage", "{\"body\":\"hi\",\"type\":1,\"receiverId\":\"" + c.myId + "\"}");
        ApnInfoBuild.sendKVPushNotify(); // the poller's next round
        AppHost.until("the badge", () -> badge.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tab_chat).performClick();
        AppHost.pump(500);
        assertTrue(home.activiteFragment instanceof IMChatFragment);
        assertEquals(View.GONE, badge.getVisibility());
        home.findViewById(R.id.tab_love).performClick();
        AppHost.pump(500);
        assertTrue(home.activiteFragment instanceof LoveMainFragment);
        home.findViewById(R.id.tab_setting).performClick();
        AppHost.pump(500);
        assertTrue(home.activiteFragment instanceof SettingMainFragment);
        assertEquals(FragmentDeveloper.TAB_LOVE, home.lastItem);
    }
}
