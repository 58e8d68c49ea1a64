package com.elvalin.youandme.map;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragment.first;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpUsageTest {
    @Test
    public void usage() {
        AppHost.couple("13910000095", "13910000096", true);
        android.app.Activity a = MapFlow.open(first.id.appusage_main_fragment);
        AppHost.pump(2000);
        System.out.println("USAGE " + AppHost.texts(a.getWindow().getDecorView()));
    }
}
