package com.elvalin.youandme.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.MySensorHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static com.elvalin.youandme.AppHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map home with both positions, asking the partner, navigation, the partner's path, satellite, compass. */
@RunWith(RobolectricTestRunner.class)
public class MapHomeTest {
    @Before
    public void newProcess() {
        AppHost.newProcess();
    }

    /** Starts the app as the launcher does and returns the map tab it lands on. */
    static GDMapFragment openMap() {
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.idle(1500);
        Activity next = AppHost.follow(main);
        return (GDMapFragment) ((FragmentDeveloper) next).activiteFragment;
    }

    static Marker markerAt(GDMapFragment map, double lat, double lng) {
        for (Marker m : map.mapHelper.aMap.getMarkers()) {
            if (!m.isRemoved() && Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void askingThePartnerShowsBothPositionsAndTheDistance() {
        AppHost.Couple c = AppHost.couple("13910000001", "13910000002", true);
        AMapLocationClient.feed(39.9087, 116.3975, 10f);
        GDMapFragment map = openMap();
        AppHost.pump(3000);
        assertTrue("my marker", markerAt(map, 39.9087, 116.3975) != null);

        map.landView.btnLocationHeart.performClick();
        AppHost.pump(1000);
        assertTrue("the partner is asked", as(c.partnerId, "User/getKVPush", "{}").toJSONString().contains("apn_request_location"));

        as(c.partnerId, "User/responseLocationWIthUserId", "{\"friendUserId\":\"" + c.myId + "\",\"latitude\":39.9187,\"longitude\":116.3975}");
        MapFlow.pollPushes();
        AppHost.pump(3000);
        assertTrue("partner's marker", markerAt(map, 39.9187, 116.3975) != null);
        assertTrue(AppHost.texts(map.getView()).contains("1.1公里"));
    }

    @Test
    public void satelliteButtonSwitchesTheMapType() {
        AppHost.couple("13910000003", "13910000004", true);
        GDMapFragment map = openMap();
        AppHost.pump(1000);
        map.getView().findViewById(R.id.btn_map_type).performClick();
        AppHost.pump(500);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.mapHelper.aMap.getMapType());
        map.getView().findViewById(R.id.btn_map_type).performClick();
        AppHost.pump(500);
        assertEquals(AMap.MAP_TYPE_NORMAL, map.mapHelper.aMap.getMapType());
    }

    @Test
    public void partnersNewRoadPathLightsTheBadgeAndOpensByDayWithinTheFreeViews() {
        AppHost.Couple c = AppHost.couple("13910000005", "13910000006", true);
        long now = System.currentTimeMillis() / 1000;
        as(c.partnerId, "RoadPath/uploadRoadPathV2", "{\"pathId\":\"walk1\",\"startTime\":" + (now - 600) + ",\"endTime\":" + now
                + ",\"placeName\":\"Campus\",\"points\":[{\"lat\":30.0,\"lng\":120.0},{\"lat\":30.002,\"lng\":120.0}]}");
        GDMapFragment map = openMap();
        AppHost.served("Setting/workInfoV2 " + c.myId + " ->", 1);
        AppHost.pump(1500);
        assertEquals(View.VISIBLE, map.userFaceView.getVisibility());

        map.getView().findViewById(R.id.btn_map_film).performClick();
        Activity screen = AppHost.follow(map.getActivity());
        AppHost.pump(2000);
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("今天"));
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.qu_tableview);
        assertEquals("the day's header and the path's map row", 2, rows.getAdapter().getItemCount());
        assertEquals("walk1", AppPrefs.getInstance().getString("lastRpIdentify", null));

        // three more views counted on the server (the app's own call), four in all: past the free three
        as(c.myId, "Setting/incWorkLimit", "{\"roadpathViews\":3}");
        AppHost.newProcess();
        GDMapFragment again = openMap();
        AppHost.served("Setting/workInfoV2 " + c.myId + " ->", 2);
        AppHost.served("Setting/workInfo " + c.myId + " ->", 2);
        AppHost.pump(500);
        again.getView().findViewById(R.id.btn_map_film).performClick();
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(again.getString(R.string.store_navi_dialog_title)));
    }

    @Test
    public void compassFollowsThePhonesHeadingOnceTheMapLocates() {
        AppHost.couple("13910000007", "13910000008", true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        openMap();
        AppHost.pump(2000);
        SensorEvent turn = SensorEventBuilder.newBuilder(orientation, new float[]{30f, 0f, 0f}).build();
        shadowOf(sensors).sendSensorEventToListeners(turn);
        assertEquals(30f, MySensorHelper.instance().getAngle(), 0.01f);
    }

    @Test
    public void navigatesToATappedPointWithTheChosenMapApp() {
        AppHost.couple("13910000009", "13910000010", true);
        AMapLocationClient.feed(30.25, 120.15, 10f);
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        GDMapFragment map = openMap();
        AppHost.pump(2000);
        map.prefs.edit().putString("guideByWhat", "com.autonavi.minimap").commit();
        map.mapHelper.aMap.performMapLongClick(new LatLng(30.27, 120.16));
        AppHost.pump(1000);
        map.getView().findViewById(R.id.ll_click_guide).performClick();
        Intent route = shadowOf(map.getActivity()).getNextStartedActivity();
        Uri to = route.getData();
        assertEquals("androidamap", to.getScheme());
        assertEquals(30.27, Double.parseDouble(to.getQueryParameter("dlat")), 0.005);
        assertEquals(120.16, Double.parseDouble(to.getQueryParameter("dlon")), 0.005);
    }

    @Test
    public void streetViewOpensTheGuideThenBaiduMapAtTheMapCentre() {
        AppHost.couple("13910000013", "13910000014", true);
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        GDMapFragment map = openMap();
        AppHost.pump(1000);
        map.getView().findViewById(R.id.btn_map_panorama).performClick();
        Activity guide = AppHost.follow(map.getActivity());
        AppHost.pump(1000);
        guide.findViewById(R.id.openBut).performClick();
        Intent pano = shadowOf(guide).getNextStartedActivity();
        assertEquals("baidumap", pano.getData().getScheme());
        assertTrue(pano.getDataString().contains("center=" + map.mapHelper.aMap.getCameraPosition().target.latitude));
    }
}
