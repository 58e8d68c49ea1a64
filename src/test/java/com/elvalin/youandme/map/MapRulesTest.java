package com.elvalin.youandme.map;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.FriendLocationHelper;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.fragment.lover.RoadPathMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.SettingUserWebActivity;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.location.LandMarkerManager;
import com.elvalin.youandme.lib.util.location.LandmarkMonitor;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.util.UserTrialManager;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.WorkInfoQuota;
import com.elvalin.youandme.util.maps.LatLng2;
import com.elvalin.youandme.util.roadpath.GpsFix;
import com.elvalin.youandme.util.roadpath.RoadPath;
import com.elvalin.youandme.util.roadpath.RoadPathDao;
import com.elvalin.youandme.util.roadpath.RoadPoint;
import com.elvalin.youandme.util.roadpath.RoadPointUploader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static com.elvalin.youandme.AppHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the map jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {
    @Before
    public void newProcess() {
        AppHost.newProcess();
    }

    @Test
    public void distanceIsShownInMetresBelowAKilometreAndInKilometresAbove() {
        assertEquals("850米", FriendLocationHelper.formatDistance(850f));
        assertEquals("999米", FriendLocationHelper.formatDistance(999.9f));
        assertEquals("1.0公里", FriendLocationHelper.formatDistance(1000f));
        assertEquals("12.3公里", FriendLocationHelper.formatDistance(12345f));
    }

    /** The account's settings apply even when the activity info lacks a key. */
    @Test
    public void accountSettingsApplyBesideAnIncompleteActivity() {
        GetValidApn apn = new GetValidApn();
        apn.setActInfo("{\"title\":\"七夕\"}");
        apn.setAccountTokenInfo("{\"periodhw\":3}");
        ValidApnManager.getInstance().applyValidApn(apn);
        assertEquals(3, ValidApnManager.getInstance().configInfo.periodHw);
    }

    @Test
    public void roadPathKeepsOnlyAccurateFixesThatMovedFarEnough() {
        AppHost.couple("13910000071", "13910000072", true);
        assertTrue(RoadPoint.isInvalid(new GpsFix(30.0, 120.0, 1f, 96f)));
        assertTrue(RoadPoint.isInvalid(new GpsFix(0, 0, 1f, 10f)));
        assertFalse(RoadPoint.isInvalid(new GpsFix(30.0, 120.0, 1f, 95f)));

        RoadPath path = RoadPath.create();
        path.onLocation(new GpsFix(30.0, 120.0, 1f, 10f));
        path.onLocation(new GpsFix(30.0003, 120.0, 1f, 10f));   // ~33 m: a stay
        path.onLocation(new GpsFix(30.01, 120.0, 1f, 200f));    // inaccurate
        assertEquals(1, path.points.size());
        path.onLocation(new GpsFix(30.001, 120.0, 1f, 10f));    // ~111 m at walking speed: a new point
        assertEquals(2, path.points.size());
        assertEquals(111, path.distance, 1);
        path.onLocation(new GpsFix(30.0018, 120.0, 10f, 10f));  // ~89 m, but 10 m/s needs 150 m
        assertEquals(2, path.points.size());
        assertEquals(350.0, path.lastPoint().minDistanceForSpeed(20f), 1e-6);
    }

    @Test
    public void pendingPathsGoUpInOneBatchAndLeaveTheQueue() {
        AppHost.Couple c = AppHost.couple("13910000081", "13910000082", true);
        for (int i = 0; i < 2; i++) {
            RoadPath path = RoadPath.create();
            path.onLocation(new GpsFix(31.0 + i, 121.0, 1f, 10f));
            path.onLocation(new GpsFix(31.001 + i, 121.0, 1f, 10f));
            RoadPathDao.getInstance().insertPoints(path);
        }
        assertEquals(4, RoadPathDao.getInstance().queryRecentPaths(10, c.myId).size());
        RoadPointUploader.getInstance().uploadPending();
        AppHost.pump(2000);
        JSONArray paths = as(c.partnerId, "RoadPath/getRoadPathByDay", "{\"friendId\":\"" + c.myId + "\"}").getJSONArray("roadPathList");
        assertEquals(2, paths.size());
        assertEquals(2, paths.getJSONObject(0).getJSONArray("points").size());
        assertEquals(0, RoadPathDao.getInstance().queryRecentPaths(10, c.myId).size());
    }

    @Test
    public void landmarkCrossingIsReportedOnlyWhenTheInsideStateFlips() {
        AMapLocationClient.feed((AMapLocation) null); // no fix of the device: the test gives the one checked
        AppHost.Couple c = AppHost.couple("13910000091", "13910000092", true);
        String id = as(c.partnerId, "Marker/updateLandMarkerLoc", "{\"action\":\"insert\",\"title\":\"Gym\",\"latGCJ\":\"30.5\",\"lngGCJ\":\"114.3\",\"distance\":200}").getString("identify");
        LocationCache.saveLatLng("iy_me_group_values", "locationLast", new LatLng2(30.6, 114.3), "caches");
        MapHomeTest.openMap();
        AppHost.pump(2000);
        LandMarkerList gym = LandMarkerManager.getInstance().findLandMarker(id);
        LatLng inside = new LatLng(30.5001, 114.3), outside = new LatLng(30.6, 114.3);
        LandmarkMonitor monitor = LandmarkMonitor.getInstance();
        monitor.notifyRegionChange(false, gym, outside, 10f);   // already outside: nothing
        monitor.notifyRegionChange(true, gym, inside, 10f);     // arrives
        monitor.notifyRegionChange(true, gym, inside, 10f);     // still inside: nothing
        monitor.notifyRegionChange(false, gym, outside, 10f);   // leaves
        AppHost.pump(2000);
        JSONArray log = as(c.partnerId, "Marker/getLandMarkLog", "{}").getJSONArray("logList");
        assertEquals(log.toJSONString(), 2, log.size());
        assertTrue(log.toJSONString().contains("到达了 Gym") && log.toJSONString().contains("离开了 Gym"));
    }

    @Test
    public void aFreeAccountIsRefusedALandmarkBeyondItsLimit() {
        AppHost.Couple c = AppHost.couple("13910000093", "13910000094", true);
        for (int i = 0; i < 2; i++) {
            as(c.myId, "Marker/updateLandMarkerLoc", "{\"action\":\"insert\",\"title\":\"P" + i + "\",\"latGCJ\":\"30." + i + "\",\"lngGCJ\":\"114.3\"}");
        }
        GDMapFragment map = MapHomeTest.openMap();
        AppHost.pump(2000);
        map.mapHelper.aMap.performMapLongClick(new LatLng(30.7, 114.3));
        AppHost.pump(1000);
        map.getView().findViewById(R.id.btn_circle_adress).performClick();
        AppHost.pump(2000);
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("最多可以添加2个地标"));
    }

    @Test
    public void pastItsFirstWeekAFreeAccountAsksForTheLivePositionOnceAnHour() {
        AppHost.Couple c = AppHost.couple("13910000095", "13910000096", true);
        LocationCache.putLong("iy_app_group_values", "firstAppInstallTime", System.currentTimeMillis() / 1000 - 8 * 86400, "global");
        ReflectionHelpers.setStaticField(WorkInfoQuota.class, "instance", null);
        GDMapFragment map = MapHomeTest.openMap();
        AppHost.pump(2000);
        for (int i = 0; i < 2; i++) {
            map.landView.btnLocationHeart.performClick();
            AppHost.pump(1000);
        }
        String asked = as(c.partnerId, "User/getKVPush", "{}").toJSONString();
        int first = asked.indexOf("tryUse");
        assertTrue(asked, asked.startsWith("tryUse\\\":1", first) && asked.indexOf("tryUse\\\":0", first) > first);
    }

    @Test
    public void pastItsTrialAFreeAccountMeetsTheStoreAndAsVipOpensTheRoadPath() {
        BackendServer server = AppHost.backend();
        AppHost.Couple c = AppHost.couple("13910000097", "13910000098", true);
        server.registeredDaysAgo(c.myPhone, 8);
        GDMapFragment map = MapHomeTest.openMap();
        AppHost.until("the trial's end", () -> !UserTrialManager.getInstance().isTrialActive());
        map.getView().findViewById(R.id.btn_map_film).performClick();
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(map.getString(R.string.store_navi_dialog_title)));
        AppHost.dialog().findViewById(R.id.ok).performClick();
        assertTrue(AppHost.follow(map.getActivity()) instanceof SettingUserWebActivity);

        String order = as(c.myId, "AStore/alipayOrder", "{\"productId\":\"vip_month\"}").getString("orderid");
        server.payOrder(order);
        as(c.myId, "AStore/alipayVerify", "{\"orderid\":\"" + order + "\"}");
        FriendLocationManager.refreshAccountInfo();
        AppHost.until("the VIP state", () -> UserDefault.instance().getVipState() == UserDefault.VipState.Normal);
        map.getView().findViewById(R.id.btn_map_film).performClick();
        AppHost.fragment(AppHost.follow(map.getActivity()), RoadPathMainFragment.class);
    }
}
