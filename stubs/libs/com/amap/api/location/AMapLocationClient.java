// Stand-in for AMap's AMapLocationClient (com.amap.api.location). No location device or network
// positioning is reached: the client reports the position that the start class or a test last fed
// with AMapLocationClient.feed(...), on the main looper, once at start and then every interval of
// its option (or only once with setOnceLocation(true), after which it stops). While nothing has
// been fed, a report carries ERROR_CODE_FAILURE_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public class AMapLocationClient {
    private static AMapLocation fed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Sets the position that every client reports from now on (GPS fix, given accuracy in meters). */
    public static void feed(double latitude, double longitude, float accuracy) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        feed(location);
    }

    /** Sets the fix that every client reports from now on; null forgets it. */
    public static synchronized void feed(AMapLocation location) {
        fed = location == null ? null : new AMapLocation(location);
    }

    private static synchronized AMapLocation current() {
        return fed == null ? null : new AMapLocation(fed);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts reporting; a running client restarts with its current option. */
    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver() {
        AMapLocation location = current();
        if (location == null) {
            location = new AMapLocation("lbs");
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position available");
        } else {
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
