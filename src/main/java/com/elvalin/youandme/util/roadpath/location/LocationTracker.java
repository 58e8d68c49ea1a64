package com.elvalin.youandme.util.roadpath.location;

import com.elvalin.youandme.first.base.entity.in.UserUploadLocationParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.location.LocationInfo;
import com.elvalin.youandme.util.roadpath.GpsFix;
import com.elvalin.youandme.util.roadpath.RoadPathSwitch;
import com.elvalin.youandme.util.roadpath.RoadPathTracker;

/**
 * Background handling of my own fixes: uploads each one the receiver lets through
 * (User/uploadlocation) and feeds it to the road path recorder, whose one-minute slice runs while
 * the mode is track.
 */
public class LocationTracker {
    /** With no fix for this long, the watchdog asks the location client again. */
    private static final long GPS_SILENCE_MS = 3 * 60 * 1000L;

    private static LocationTracker instance;

    public enum TrackMode {
        idle,
        track
    }

    public TrackMode mode = TrackMode.idle;
    private long lastFixTime;

    public static synchronized LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    public static boolean isRoadPathEnabled() {
        return RoadPathSwitch.isEnabled();
    }

    public static void log(String msg) {
        LogUtil.log("LocationTracker", msg);
    }

    public static void uploadLocation(LocationInfo location) {
        if (location == null) {
            return;
        }
        UserUploadLocationParams params = new UserUploadLocationParams();
        params.setLatitude(String.valueOf(location.getLatitude()));
        params.setLongitude(String.valueOf(location.getLongitude()));
        params.setOriLat(String.valueOf(location.getLatitude()));
        params.setOriLng(String.valueOf(location.getLongitude()));
        params.setRadius(String.valueOf(location.getAccuracy()));
        new ApiClient().request(params, BaseInfo.class, null, false, "User/uploadlocation", new RequestListener<BaseInfo>() {
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient client) {
                super.onFailed(t, strMsg, client);
                log("uploadlocation failed: " + strMsg);
            }
        });
        getInstance().track(location);
    }

    /**
     * Feeds the road path recorder and starts its slice timer with the first fix.
     */
    private void track(LocationInfo location) {
        lastFixTime = System.currentTimeMillis();
        RoadPathTracker.getInstance().checkPoint(new GpsFix(location.getLatitude(), location.getLongitude(),
                location.getSpeed(), location.getAccuracy()));
        if (mode != TrackMode.track) {
            mode = TrackMode.track;
            RoadPathTracker.getInstance().scheduleSlice();
        }
    }

    /**
     * Called by each road path slice: when no fix arrived for a while, the background location
     * client is started again.
     */
    public void checkGpsWatchdog() {
        if (System.currentTimeMillis() - lastFixTime < GPS_SILENCE_MS) {
            return;
        }
        log("no fix for " + (System.currentTimeMillis() - lastFixTime) / 1000 + " s, restarting location");
        if (MyApplication.instance() != null && MyApplication.instance().mBDLocationClient != null) {
            MyApplication.instance().mBDLocationClient.toggleLocation();
        }
    }
}
