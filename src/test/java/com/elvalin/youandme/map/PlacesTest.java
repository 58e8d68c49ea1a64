package com.elvalin.youandme.map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.location.CollectionFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvalin.youandme.AppHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place search, and favourites saved from the map, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    @Before
    public void newProcess() {
        AppHost.newProcess();
    }

    /** Searches on the search screen; the result it hands back to the map. */
    static Intent search(String words) {
        PoiItem lake = new PoiItem("B0FFWESTLAKE", new LatLonPoint(30.2590, 120.1300), "West Lake", "Longjing Road 1");
        lake.setProvinceName("Zhejiang");
        lake.setCityName("Hangzhou");
        lake.setAdName("Xihu");
        PlaceBook.add(lake);
        ForwardActivity s = AppHost.openScreen(first.id.location_search, null);
        ((EditText) s.findViewById(R.id.et_city)).setText(words);
        s.findViewById(R.id.btnSearch).performClick();
        AppHost.pump(2000);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        return shadowOf(s).getResultIntent();
    }

    @Test
    public void searchReturnsTheFoundPlace() {
        AppHost.couple("13910000051", "13910000052", true);
        Intent result = search("West");
        assertEquals("West Lake", result.getStringExtra("name"));
        assertEquals("B0FFWESTLAKE", result.getStringExtra("uid"));
        assertEquals(30.259, result.getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void savesListsAndDeletesAFavourite() {
        AppHost.Couple c = AppHost.couple("13910000061", "13910000062", true);
        AMapLocationClient.feed(30.25, 120.15, 10f);
        Intent result = search("West");
        GDMapFragment map = MapHomeTest.openMap();
        AppHost.pump(2100); // past the locate the map runs 1.5 s after it opens
        map.onActivityResult(103, Activity.RESULT_OK, result);
        AppHost.pump(300);
        assertTrue(AppHost.texts(map.getView()).contains("West Lake"));
        map.getView().findViewById(R.id.btn_collection).performClick();
        AppHost.pump(1500);
        assertTrue(as(c.myId, "Lbs/poiFavoriteList", "{}").toJSONString().contains("B0FFWESTLAKE"));

        ForwardActivity list = AppHost.openScreen(first.id.collec_location, null);
        AppHost.pump(1500);
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("West Lake"));
        CollectionFragment screen = (CollectionFragment) list.getSupportFragmentManager().getFragments().get(0);
        screen.onMenuItemClick(0, null, 0);
        AppHost.dialog().findViewById(R.id.ok).performClick();
        AppHost.pump(1500);
        assertEquals(0, as(c.myId, "Lbs/poiFavoriteList", "{}").getJSONArray("poiList").size());
    }
}
