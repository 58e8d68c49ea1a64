package com.elvalin.youandme;

import android.app.Activity;

import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Test
    public void signedInUserLandsOnTheMapTabAndSwitchesTabs() {
        AppHost.couple("13900000001", "13900000002", true);
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.idle(1500);
        Activity next = AppHost.follow(main);
        assertEquals(FragmentDeveloper.class, next.getClass());
        FragmentDeveloper home = (FragmentDeveloper) next;
        assertTrue(home.activiteFragment instanceof GDMapFragment);

        home.findViewById(R.id.tab_chat).performClick();
        AppHost.pump(500);
        assertTrue(home.activiteFragment instanceof IMChatFragment);
        home.findViewById(R.id.tab_love).performClick();
        AppHost.pump(500);
        assertTrue(home.activiteFragment instanceof LoveMainFragment);
        home.findViewById(R.id.tab_setting).performClick();
        AppHost.pump(500);
        assertTrue(home.activiteFragment instanceof SettingMainFragment);
        assertEquals(FragmentDeveloper.TAB_LOVE, home.lastItem);
    }
}
