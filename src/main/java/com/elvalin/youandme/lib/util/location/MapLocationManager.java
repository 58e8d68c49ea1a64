/*
 * Starts and stops device location for the map through the location clients held by MyApplication,
 * requesting the fine-location permission first. requestLocationWithPermission leads to
 * startLocation only after the permission request succeeds, and release or stopLocation stops both
 * the map client and the general client.
 */
package com.elvalin.youandme.lib.util.location;

import com.elvalin.youandme.callback.MediaLoadCallback;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.LocationService;
import com.elvalin.youandme.util.PermissionUtils;

/**
 * 地图定位管理类
 */
public class MapLocationManager {
  private static MapLocationManager instance;

  /**
   * Created lazily on the first call.
   */
  public static MapLocationManager getInstance() {
    if (instance == null) {
      instance = new MapLocationManager();
    }
    return instance;
  }

  /**
   * Toggles the map location client and does nothing when the application has none.
   */
  private void startLocation() {
    LogUtil.log("定位服务", "GD requestLocation");
    LocationService mBDLocationClient = MyApplication.instance().mBDLocationClientForMap;
    if (mBDLocationClient == null) {
      return;
    }
    mBDLocationClient.toggleLocation();
  }

  public void release() {
    stopLocation();
  }

  public void requestLocationWithPermission() {
    // Gives up without asking only when location requests are not allowed and the fine-location
    // permission is also missing; in every other case the permission request below runs.
    if (!PermissionUtils.isLocationRequestAllowed()) {
      if (PermissionUtils.isPermissionMissing(PermissionUtils
          .getFineLocationPermission())) {
        return;
      }

    }

    // A failed request is ignored, so location simply does not start.
    PermissionUtils.requestPermissionsCallback(
        PermissionUtils.PermissionGroups.fineLocationPermissions, new MediaLoadCallback() {
          @Override
          public void onSuccess() {
            startLocation();
          }

          @Override
          public void OnFailed() {

          }
        });

  }

  /**
   * Each client is stopped only if it exists, so either may be null.
   */
  public void stopLocation() {
    if (MyApplication.instance().mBDLocationClientForMap != null) {
      MyApplication.instance().mBDLocationClientForMap.stopLocation();
    }
    if (MyApplication.instance().mBDLocationClient != null) {
      MyApplication.instance().mBDLocationClient.stopLocation();
    }

  }
}
