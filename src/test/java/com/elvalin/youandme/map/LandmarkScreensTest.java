package com.elvalin.youandme.map;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.util.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvalin.youandme.AppHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing a landmark on the map, deleting it from the landmark list, and reading the arrive/leave log. */
@RunWith(RobolectricTestRunner.class)
public class LandmarkScreensTest {
    @Before
    public void newProcess() {
        AppHost.newProcess();
    }

    @Test
    public void editsMyLandmarkOnTheMapThenDeletesItFromTheList() {
        AppHost.Couple c = AppHost.couple("13980000001", "13980000002", true);
        as(c.myId, "Marker/updateLandMarkerLoc", "{\"action\":\"insert\",\"title\":\"Park\",\"latGCJ\":\"30.6\",\"lngGCJ\":\"114.3\",\"leave\":\"0\"}");
        GDMapFragment map = MapHomeTest.openMap();
        AppHost.pump(3000);
        Marker park = MapHomeTest.markerAt(map, 30.6, 114.3);
        map.mapHelper.aMap.performMarkerClick(park);
        AppHost.pump(2000);
        ((TextView) map.landMarkerView.findViewById(R.id.tv_landmarker_name)).setText("Library");
        map.landMarkerView.findViewById(R.id.cb_leave).performClick();
        map.mapHelper.aMap.performMapClick(park.getPosition());   // a tap beside the editor saves it
        AppHost.pump(1500);
        String list = as(c.partnerId, "Marker/getLandMarkerList", "{}").toJSONString();
        assertTrue(list, list.contains("\"title\":\"Library\"") && list.contains("\"leave\":\"1\"") && !list.contains("Park"));

        map.getView().findViewById(R.id.btn_geo).performClick();
        Activity geo = AppHost.follow(map.getActivity());
        AppHost.pump(1000);
        ListView rows = geo.findViewById(R.id.geo_list_view);
        assertTrue(AppHost.texts(rows).contains("Library"));
        geo.findViewById(R.id.top_right_text).performClick();          // edit mode
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        geo.findViewById(R.id.delete_btn).performClick();              // delete the selected ones
        ((ConfirmDialog) AppHost.dialog()).getConfirmButton().performClick();
        AppHost.pump(3000);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("[]", as(c.partnerId, "Marker/getLandMarkerList", "{}").getJSONArray("landMarkerList").toJSONString());
        assertTrue("the map marker is gone", park.isRemoved());
    }

    @Test
    public void theLogScreenShowsThePartnersArrivalAndDepartureNewestFirst() {
        AppHost.Couple c = AppHost.couple("13980000003", "13980000004", true);
        String id = as(c.myId, "Marker/updateLandMarkerLoc", "{\"action\":\"insert\",\"title\":\"Home\",\"latGCJ\":\"30.5\",\"lngGCJ\":\"114.3\"}").getString("identify");
        as(c.partnerId, "Marker/tigerLandMarkerLoc", "{\"action\":\"enter\",\"markerID\":\"" + id + "\",\"timeStamp\":\"1700000000\"}");
        as(c.partnerId, "Marker/tigerLandMarkerLoc", "{\"action\":\"leave\",\"markerID\":\"" + id + "\",\"timeStamp\":\"1700003600\"}");
        GDMapFragment map = MapHomeTest.openMap();
        AppHost.pump(3000);
        assertEquals("unread badge", View.VISIBLE, map.loadingView.getVisibility());
        map.getView().findViewById(R.id.news_landmark_btn).performClick();
        Activity log = AppHost.follow(map.getActivity());
        AppHost.pump(1000);
        String shown = AppHost.texts(log.findViewById(R.id.data_list));
        int left = shown.indexOf("离开了 Home"), arrived = shown.indexOf("到达了 Home");
        assertTrue(shown, left >= 0 && arrived > left);
        assertFalse(shown, shown.indexOf("到达了 Home", arrived + 1) >= 0);
    }
}
