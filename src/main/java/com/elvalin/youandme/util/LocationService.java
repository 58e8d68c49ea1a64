package com.elvalin.youandme.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.receiver.MyBDLocationReceiver;

/**
 * One AMap location client whose fixes go to MyBDLocationReceiver (my own position: cache, live
 * push to the partner, background upload, landmarks, road path). MyApplication keeps two, one for
 * the map screen and one for the background; MapLocationManager starts and stops them.
 */
public class LocationService {
    private final AMapLocationClient client;
    private final MyBDLocationReceiver receiver = new MyBDLocationReceiver();

    public LocationService(Context context) {
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(5000);
        client.setLocationOption(option);
        client.setLocationListener(receiver);
    }

    /**
     * Starts locating; a running client restarts, so a fix follows at once.
     */
    public void toggleLocation() {
        LogUtil.log("定位服务", "GD startLocation");
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }
}
