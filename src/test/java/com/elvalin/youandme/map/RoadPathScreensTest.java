package com.elvalin.youandme.map;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.elvalin.youandme.AppHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One road path in detail, and the road path reminder setting. */
@RunWith(RobolectricTestRunner.class)
public class RoadPathScreensTest {
    @Before
    public void newProcess() {
        AppHost.newProcess();
    }

    @Test
    public void aTappedPathOpensWithItsTimesDistanceAndRoute() {
        AppHost.Couple c = AppHost.couple("13970000001", "13970000002", true);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 5);
        long start = day.getTimeInMillis() / 1000;
        as(c.partnerId, "RoadPath/uploadRoadPathV2", "{\"pathId\":\"walk7\",\"startTime\":" + start + ",\"endTime\":" + (start + 1800)
                + ",\"points\":[{\"lat\":30.0,\"lng\":120.0},{\"lat\":30.001,\"lng\":120.0},{\"lat\":30.002,\"lng\":120.0}]}");
        Activity list = AppHost.openScreen(first.id.lover_roadpath_main, null);
        AppHost.pump(1000);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.qu_tableview);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppHost.follow(list);
        AppHost.pump(1000);

        assertTrue(((TextView) detail.findViewById(R.id.startTime)).getText().toString().startsWith("08:05"));
        assertTrue(((TextView) detail.findViewById(R.id.endTime)).getText().toString().startsWith("08:35"));
        assertEquals("222 米", ((TextView) detail.findViewById(R.id.pageNumTextView)).getText().toString());
        AMap map = ((TextureMapView) detail.findViewById(R.id.mapView)).getMap();
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(3, route.size());
        assertEquals(30.002, route.get(2).latitude, 1e-9);
    }

    @Test
    public void turningTheReminderOffIsSavedOnTheServer() {
        AppHost.Couple c = AppHost.couple("13970000003", "13970000004", true);
        Activity list = AppHost.openScreen(first.id.lover_roadpath_main, null);
        list.findViewById(R.id.title_next_btn_content).performClick();
        Activity remind = AppHost.follow(list);
        AppHost.pump(1000);
        CheckBox box = (CheckBox) remind.findViewById(R.id.roadpathremind_checkbox);
        assertTrue("the server's setting (on) is shown", box.isChecked());

        box.performClick();
        remind.findViewById(R.id.title_next_btn_content).performClick();
        AppHost.pump(1000);
        assertEquals(0, as(c.myId, "RoadPath/getRPNotifySetting", "{}").getIntValue("notifyState"));
        assertEquals(remind.getString(R.string.show_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(remind.isFinishing());

        Activity again = AppHost.openScreen(first.id.roadpath_remind_fragment, null);
        assertFalse(((CheckBox) again.findViewById(R.id.roadpathremind_checkbox)).isChecked());
    }
}
