package com.elvalin.youandme.map;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.service.YMCoreService;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.location.LandmarkMonitor;
import com.elvalin.youandme.util.maps.LatLng2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.elvalin.youandme.AppHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Answering a request, background sharing, setting a landmark and its arrival, my road path upload. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    @Before
    public void newProcess() {
        AppHost.newProcess();
    }

    @Test
    public void answersThePartnersLocationRequest() {
        AppHost.Couple c = AppHost.couple("13910000011", "13910000012", true);
        Robolectric.buildService(YMCoreService.class).create();
        AMapLocationClient.feed(31.2304, 121.4737, 10f);
        MyApplication.instance().mBDLocationClient.toggleLocation();
        AppHost.pump(1000);
        as(c.partnerId, "User/getKVPush", "{}");
        as(c.partnerId, "User/requestLocationWIthUserId", "{\"friendUserId\":\"" + c.myId + "\",\"latitude\":31.0,\"longitude\":121.0}");
        MapFlow.pollPushes();
        AppHost.pump(2000);
        String pushes = as(c.partnerId, "User/getKVPush", "{}").toJSONString();
        assertTrue(pushes, pushes.contains("apn_response_location") && pushes.contains("31.2304"));
    }

    @Test
    public void sharesMyPositionInTheBackground() {
        AppHost.Couple c = AppHost.couple("13910000021", "13910000022", true);
        AMapLocationClient.feed(22.5431, 114.0579, 10f);
        MyApplication.instance().mBDLocationClient.toggleLocation();
        AppHost.pump(3000);
        JSONObject state = as(c.partnerId, "UserEx/getLocationState", "{}");
        assertEquals(22.5431, state.getDoubleValue("lat"), 1e-6);
        assertEquals(114.0579, state.getDoubleValue("lng"), 1e-6);
    }

    @Test
    public void arrivingAtAWatchedLandmarkReachesTheOwnersLog() {
        AMapLocationClient.feed((AMapLocation) null); // no fix of the device: the test gives the one checked
        AppHost.Couple c = AppHost.couple("13910000031", "13910000032", true);
        as(c.partnerId, "Marker/updateLandMarkerLoc", "{\"action\":\"insert\",\"title\":\"Office\",\"latGCJ\":\"30.2741\",\"lngGCJ\":\"120.1551\",\"distance\":200}");
        LocationCache.saveLatLng("iy_me_group_values", "locationLast", new LatLng2(30.30, 120.1551), "caches");
        MapHomeTest.openMap();
        AppHost.pump(2000);
        LandmarkMonitor.getInstance().onLocationUpdate(30.2742, 120.1551, 10f);
        AppHost.pump(2000);
        JSONArray log = as(c.partnerId, "Marker/getLandMarkLog", "{}").getJSONArray("logList");
        assertEquals(1, log.size());
        assertTrue(log.getJSONObject(0).getString("title"), log.getJSONObject(0).getString("title").contains("到达了 Office"));
    }

    @Test
    public void setsALandmarkOnThePartnerFromTheMap() {
        AppHost.Couple c = AppHost.couple("13910000033", "13910000034", true);
        GDMapFragment map = MapHomeTest.openMap();
        AppHost.pump(2000);
        map.mapHelper.aMap.performMapLongClick(new LatLng(30.7, 114.3));
        AppHost.pump(1000);
        map.getView().findViewById(R.id.btn_circle_adress).performClick();
        AppHost.pump(1500);
        ((TextView) map.landMarkerView.findViewById(R.id.tv_landmarker_name)).setText("School");
        ((CheckBox) map.landMarkerView.findViewById(R.id.cb_enter)).setChecked(true);
        map.getView().findViewById(R.id.btn_circle_adress).performClick();
        AppHost.pump(1500);
        String list = as(c.partnerId, "Marker/getLandMarkerList", "{}").toJSONString();
        assertTrue(list, list.contains("School") && list.contains("\"owner\":\"" + c.myId + "\""));
    }
}
