/*
 * Receives platform LocationManager fixes, logs them and passes each non-null Location to
 * EventBus.flushSecondary. Provider enable and disable events are only logged, and status changes
 * are ignored.
 */
package com.elvalin.youandme.receiver;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.location.EventBus;

/**
 * 系统原始定位监听
 */
public class OrignLocationListener implements LocationListener {



    /**
     * 接受经纬度
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) return;

        LogUtil.verbose("youandme", "OG定位" + String.format(location.toString()));
        // Null fixes return above, so flushSecondary always gets a real Location.
        EventBus.getInstance().flushSecondary(location);


        LogUtil.notice("定位服务", "Orgin定位请求发起...");
    }


    @Override
    public void onProviderDisabled(String provider) {
        LogUtil.warn("youandme", "关闭orginLocation");

    }

    @Override
    public void onProviderEnabled(String provider) {
        LogUtil.info("youandme", "启用orginLocation");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


}
