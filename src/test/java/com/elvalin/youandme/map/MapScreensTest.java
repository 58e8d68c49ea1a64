package com.elvalin.youandme.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.JsBridge;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.SettingLoctionGuideSolutionActivity;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.quplayer.QUSimpleVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city chooser of the place search, the location guide videos, the map test screen. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    @Before
    public void newProcess() {
        AppHost.newProcess();
    }

    private static PoiItem place(String id, double lat, double lng, String name, String city) {
        PoiItem p = new PoiItem(id, new LatLonPoint(lat, lng), name, "Lake Road 1");
        p.setCityName(city);
        return p;
    }

    @Test
    public void aPlaceFoundOnlyInOtherCitiesIsSearchedInTheCityPicked() {
        AppHost.couple("13990000001", "13990000002", true);
        PlaceBook.add(place("B0FFSQUARE", 31.2304, 121.4737, "People Square", "Shanghai"));
        PlaceBook.add(place("B0FFMIRRORHUI", 23.11, 114.40, "Mirror Lake", "Huizhou"));
        PlaceBook.add(place("B0FFMIRRORHZ", 30.26, 120.13, "Mirror Lake", "Hangzhou"));
        DefaultConfig.getInstance().getMe().setLatitude(31.2304);
        DefaultConfig.getInstance().getMe().setLongitude(121.4737);
        ForwardActivity s = AppHost.openScreen(first.id.location_search, null);
        ((EditText) s.findViewById(R.id.et_city)).setText("Mirror Lake");
        AppHost.pump(500);
        s.findViewById(R.id.btnSearch).performClick();
        AppHost.pump(1000);

        Intent started = shadowOf(s).peekNextStartedActivityForResult().intent;
        Activity cities = AppHost.follow(s);
        AppHost.pump(500);
        String shown = AppHost.texts(cities.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Mirror Lake") && shown.contains("Huizhou") && shown.contains("Hangzhou"));
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(cities.isFinishing());
        shadowOf(s).receiveResult(started, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        AppHost.pump(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("B0FFMIRRORHZ", shadowOf(s).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void guidePageOpensTheVideoScreenWhichPlaysTheDownloadedVideo() {
        AppHost.couple("13990000011", "13990000012", true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SettingLoctionGuideSolutionActivity.class);
        in.putExtra("title", "定位指南");
        in.putExtra("type", 0);
        SettingLoctionGuideSolutionActivity page = AppHost.launch(SettingLoctionGuideSolutionActivity.class, in);
        AppHost.pump(500);
        String url = AppHost.backend().baseUrl() + "/page/img/guide_autostart_" + System.nanoTime() + ".mp4";
        JsBridge bridge = (JsBridge) shadowOf((WebView) page.findViewById(R.id.wv_guide)).getJavascriptInterface("nativeObject");
        bridge.callFunctionTask("task_auto_guide", "xiaomi",
                "[{\"title\":\"Allow autostart\",\"url\":\"" + url + "\",\"set\":0},{\"title\":\"Lock the app\",\"url\":\"" + url + "\",\"set\":0}]");
        AppHost.pump(300);
        Activity video = AppHost.follow(page);
        AppHost.pump(3000);

        assertTrue(AppHost.texts(video.getWindow().getDecorView()).contains("Allow autostart"));
        assertEquals(video.getString(R.string.continueWatch), ((TextView) video.findViewById(R.id.next)).getText().toString());
        File cached = new File(CacheManager.getInstance().getFilePath("files", url));
        assertTrue("downloaded", cached.length() > 0);
        QUSimpleVideoView player = (QUSimpleVideoView) video.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(cached).toString(), shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void testMapScreenCentresOnTheFixedPoint() {
        AppHost.couple("13990000021", "13990000022", true);
        ForwardActivity screen = AppHost.openScreen(first.id.test_map, null);
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("Test Map"));
        CameraPosition camera = ((MapView) screen.findViewById(R.id.test_map_gd_map_view)).getMap().getCameraPosition();
        assertEquals(31.2304, camera.target.latitude, 1e-9);
        assertEquals(121.4737, camera.target.longitude, 1e-9);
        assertEquals(17f, camera.zoom, 1e-6);
    }
}
