/*
 * Keeps the user's landmark list as one MapGetLandMarkerInfo in the JSON cache, mirrors it onto
 * the map controller and LandmarkMonitor, and turns geofence enter/leave broadcasts into upload
 * jobs and trigger events. fetchLandMarkers asks the server for the list, sending the cached
 * hashCache; on success the map and monitor are cleared and rebuilt through updateLandMarkers,
 * which also writes the new list back to the cache. The add, remove, replace, find and state
 * methods all read and rewrite that same cache entry. The receiver registered in the constructor
 * looks landmarks up there through updateLandMarkerState.
 */
package com.elvalin.youandme.lib.util.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.elvalin.youandme.first.base.entity.in.MapGetLandMarkerListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.first.base.entity.out.MapGetLandMarkerInfo;
import com.elvalin.youandme.first.base.entity.out.TigerLandMarkerJobList;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.CalendarDate;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.DeviceReporter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LandMarkerManager {

  /**
   * Created lazily by getInstance; every construction registers one more receiver with
   * LandmarkMonitor.
   */
  private static LandMarkerManager instance;
  private EventReceiver receiver;
  /**
   * Filled by broadcastLandMarker, keyed by the landmark's hashCode written as a decimal string.
   */
  private static HashMap<String, LandMarkerList> landMarkerCache = new HashMap();

  public LandMarkerManager() {
    new ArrayList<>();
    // Handles one enter or leave event for a single landmark and reports it both as a stored-state
    // job and as a trigger event.
    receiver = new EventReceiver() {
      @Override
      public String getAction(Intent intent) {
        return super.getAction(intent);
      }

      @Override
      public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Bundle bundle = intent.getExtras();
        LandMarkerList landMarkerList = null;
        // The landmark comes as JSON text in the "json" extra; a missing extra or a parse error
        // leaves landMarkerList null and the event is dropped below.
        String json = intent.getStringExtra("json");


        if (json != null) {
          try {
            landMarkerList = (LandMarkerList) JsonHelper.jsonToBean(LandMarkerList.class, new JSONObject(json));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        if (landMarkerList == null) {
          return;
        }
        // The event's flag, radius and coordinates come from extras; lat1/lng1 are the coordinates
        // carried by the broadcast, while lat2/lng2 are the landmark's own GCJ coordinates.
        boolean isOn = bundle.getBoolean("enter");
        double lat1 = bundle.getDouble("lat");
        double lng1 = bundle.getDouble("lng");
        double lat2 = DeviceReporter.parseDouble(landMarkerList.getLatGCJ());
        double lng2 = DeviceReporter.parseDouble(landMarkerList.getLngGCJ());
        float r = bundle.getFloat("radius");

        // Both branches log, update the stored state and post "did_inout_landmark", differing only
        // in "in" or "out"; the time is sent in whole seconds, so 5,999 ms becomes 5.
        if (!isOn) {
          LogUtil.log("youandme", CalendarDate.now().formatDate() + "离开" + landMarkerList.title);
          updateLandMarkerState(false, landMarkerList.identify);
          DeviceReporter.postTriggerEvent("did_inout_landmark",
              DeviceReporter.getEncodedMarkerInfo(landMarkerList.title, "out",
                  CalendarDate.now().getTimeInMillis() / 1000L, lat2, lng2, r, lat1, lng1));
        } else {
          LogUtil.log("youandme", CalendarDate.now().formatDate() + "进入" + landMarkerList.title);
          updateLandMarkerState(true, landMarkerList.identify);
          DeviceReporter.postTriggerEvent("did_inout_landmark",
              DeviceReporter.getEncodedMarkerInfo(landMarkerList.title, "in",
                  CalendarDate.now().getTimeInMillis() / 1000L, lat2, lng2, r, lat1, lng1));
        }
      }
    };
    LandmarkMonitor.getInstance().registerReceiver(receiver);
  }

  /**
   * Appends to the cached list and writes it back, with no duplicate check; nothing happens when
   * no list is cached yet or info is null.
   */
  public void addLandMarker(LandMarkerList info) {
    MapGetLandMarkerInfo localCache = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
    if (localCache == null) {
      return;
    }
    if (info == null) {
      return;
    }
    localCache.landMarkerList.add(info);
    JsonCacheHelper.getInstance().putInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", localCache);
  }

  /**
   * Registers landmarks with the monitor, draws them on the map and then replaces the cached entry
   * with info, so the cache matches what was drawn; null info changes nothing.
   */
  public void updateLandMarkers(MapGetLandMarkerInfo info) {
    if (info == null) {
      return;
    }
    String myID = DefaultConfig.getInstance().getMe().getUserId();
    // A landmark is handed to broadcastLandMarker when any of its leave, enter or visible flags is
    // "1"; that method then skips landmarks the current user owns.
    for (LandMarkerList landMarkerList : info.landMarkerList) {
      if (landMarkerList.leave.equalsIgnoreCase("1") || landMarkerList.enter.equalsIgnoreCase("1")
          || landMarkerList.visible.equalsIgnoreCase("1")) {
        broadcastLandMarker(landMarkerList);
      }
      // Drawing is skipped when no controller exists, but the landmark is still cached at the end.
      if (GDMapController.getInstance3() != null) {
        GDMapController.getInstance3().addLandMarker(landMarkerList);

        // Owning at least one landmark makes the fragment's geoNoneContainer visible; the owner id
        // is compared ignoring case.
        if (landMarkerList.owner.equalsIgnoreCase(myID)) {
          if (GDMapController.getInstance3() != null && GDMapController.getInstance3().fragment != null && GDMapController.getInstance3().fragment.geoNoneContainer != null)
            GDMapController.getInstance3().fragment.geoNoneContainer.setVisibility(View.VISIBLE);
        }
      }
    }
    JsonCacheHelper.getInstance().putInfo(
          "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", info);
  }

  public void refreshMap() {
    clearMarkers();
  }


  /**
   * Looks up every cached landmark whose identify matches, ignoring case, and queues one upload
   * job per match; with no cache or no match nothing is queued.
   */
  public void updateLandMarkerState(boolean enter, String landMarkerID) {
    MapGetLandMarkerInfo localCache = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
    if (localCache == null) {
      return;
    }

    for (LandMarkerList landMarkerList : localCache.landMarkerList) {
      if (!landMarkerList.identify.equalsIgnoreCase(landMarkerID)) {
        continue;
      }
      // createJob may return null, in which case nothing is queued for that landmark.
      TigerLandMarkerJobList list = TigerLandMarkerJobManager.getInstance().createJob(landMarkerList, enter);
      if (list != null) {
        TigerLandMarkerJobManager.getInstance().uploadWhenOnline(list);
      }
    }
  }

  public static synchronized LandMarkerManager getInstance() {
    if (instance == null) {
      instance = new LandMarkerManager();
    }
    return instance;
  }

  /**
   * Removes the first cached landmark whose identify matches info's, and rewrites the cache only
   * when one was found.
   */
  public void removeLandMarker(LandMarkerList info) {
    MapGetLandMarkerInfo localCache = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
    LandMarkerList targetLandMarker = null;
    for (LandMarkerList landMarkerList : localCache.landMarkerList) {
      if (landMarkerList.identify.equalsIgnoreCase(info.identify)) {
        targetLandMarker = landMarkerList;
        break;
      }
    }
    if (targetLandMarker != null) {
      localCache.landMarkerList.remove(targetLandMarker);
      JsonCacheHelper.getInstance().putInfo(
          "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", localCache);
    }
  }

  /**
   * Returns the first cached landmark whose identify matches, ignoring case, or null when none
   * does.
   */
  public LandMarkerList findLandMarker(String identify) {
    MapGetLandMarkerInfo localCache = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
    LandMarkerList target = null;
    for (LandMarkerList landMarkerList : localCache.landMarkerList) {
      if (landMarkerList.identify.equalsIgnoreCase(identify)) {
        target = landMarkerList;
        break;
      }
    }
    return target;
  }

  /**
   * Reads the cache before clearing, then redraws from it; when nothing is cached,
   * updateLandMarkers returns at once and the map and monitor are left empty.
   */
  public void reloadLandMarkers() {
    MapGetLandMarkerInfo localCache = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
    refreshMap();
    if (GDMapController.getInstance3() != null) {
      GDMapController.getInstance3().removeAllLandMarkers();
    }
    updateLandMarkers(localCache);
  }

  public  void clearMarkers() {
    LandmarkMonitor.getInstance().clearLandmarks();
  }

  /**
   * Rebuilds the map from the cache, then asks the job manager to upload all pending jobs.
   */
  public static synchronized void reset() {
    getInstance().reloadLandMarkers();
    TigerLandMarkerJobManager.getInstance().uploadAll();
  }

  /**
   * First redraws from local data so the map is filled at once, then reloads from the server.
   */
  public void fetchLandMarkers() {
    if (GDMapController.getInstance3() != null) {
      GDMapController.getInstance3().loadLandMarkers();
      AMapMapHelper gdMapHelper = GDMapController.getInstance3();
      if (gdMapHelper != null) {
        // If a landmark is selected, its marker's info window is reopened after the redraw; the
        // looked-up marker, even null, becomes both the selected and the temporary marker.
        String title = gdMapHelper.fragment.selectedIdentify;
        if (title != null) {
          Object o = gdMapHelper.markers.get(title);
          if (o != null) {
            Marker m = (Marker) gdMapHelper.markers.get(gdMapHelper.fragment.selectedIdentify);
            if (m != null && !m.isInfoWindowShown()) {
              m.showInfoWindow();
            }
          }
          gdMapHelper.fragment.selectedMarker = o;
          gdMapHelper.tempMarker = o;
        }
      }
    }
    MapGetLandMarkerInfo mapGetLandMarkerInfo = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
    MapGetLandMarkerListParams params = new MapGetLandMarkerListParams();
    params.userID = DefaultConfig.getInstance().getMe().getUserId();
    // hashCache is sent only when a list is cached, so with no cache the server is asked without
    // it.
    if (mapGetLandMarkerInfo != null) {
      params.hashCache = mapGetLandMarkerInfo.hashCache;
    }
    ApiClient apiClient = new ApiClient(true);
    apiClient.request(params, MapGetLandMarkerInfo.class, null, false, "Marker/getLandMarkerList", new RequestListener() {
      @Override
      public void onSucc(BaseInfo info) {
        if (GDMapController.getInstance3() != null) {
          GDMapController.getInstance3().fragment.networkErrorText.setVisibility(View.GONE);
        }
        // The error text is hidden first, so even a reason of -1 clears it before returning with
        // the map unchanged.
        if (info.reason == -1) {
          return;
        }
        MapGetLandMarkerInfo mapGetLandMarkerInfo = (MapGetLandMarkerInfo) info;
        // Reason -3 also drops the cached entry; updateLandMarkers below then stores the newly
        // received list in its place.
        if (mapGetLandMarkerInfo.reason == -3) {
          refreshMap();
          if (GDMapController.getInstance3() != null) {
            GDMapController.getInstance3().removeAllLandMarkers();
          }
          JsonCacheHelper.getInstance().removeKey("JS_CACHE_GET_LAND_MARKER_INFO_ENTITY");
        }
        // Every successful reply clears the map and monitor before the received list is applied,
        // so landmarks that are gone from the reply do not stay drawn.
        refreshMap();
        if (GDMapController.getInstance3() != null) {
          GDMapController.getInstance3().removeAllLandMarkers();
        }
        LandmarkMonitor.getInstance().updateLandmarks(mapGetLandMarkerInfo.landMarkerList);
        updateLandMarkers(mapGetLandMarkerInfo);
        AMapMapHelper gdMapHelper = GDMapController.getInstance3();
        // The selection is restored as in fetchLandMarkers, but tempMarker is left as it is.
        if (gdMapHelper != null) {
          String title = gdMapHelper.fragment.selectedIdentify;
          if (title != null) {
            Object o = gdMapHelper.markers.get(title);
            if (o != null) {
              Marker m = (Marker) gdMapHelper.markers.get(gdMapHelper.fragment.selectedIdentify);
              if (m != null && !m.isInfoWindowShown()) {
                m.showInfoWindow();
              }
            }
            gdMapHelper.fragment.selectedMarker = o;
          }
        }
      }

      @Override
      public void onFailed(Throwable e, String msg, ApiClient apiClient) {
      }
    });
  }

  /**
   * Landmarks owned by the current user are skipped; any other landmark is cached by hash and
   * added to LandmarkMonitor.
   */
  public void broadcastLandMarker(LandMarkerList landMarkerList) {
    if (landMarkerList.owner.equalsIgnoreCase(DefaultConfig.getInstance().getMe().getUserId())) {
      return;
    }
    Intent intent = new Intent("com.location.apis.geofencedemo.broadcast");
    intent.putExtra("json", JsonHelper.toJson(landMarkerList).toString());
    landMarkerCache.put(String.valueOf(landMarkerList.hashCode()), landMarkerList);
    LandmarkMonitor.getInstance().addLandmark(landMarkerList);
  }

  /**
   * Puts targetLandMarker in place of the first cached landmark with the same identify, keeping
   * its position; the cache is rewritten even when no match is found.
   */
  public void replaceLandMarker(LandMarkerList targetLandMarker) {
    MapGetLandMarkerInfo localCache = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
    LandMarkerList findLand = null;
    for (LandMarkerList landMarkerList : localCache.landMarkerList) {
      if (landMarkerList.identify.equalsIgnoreCase(targetLandMarker.identify)) {
        findLand = landMarkerList;
        // lastIndexOf finds the position by equals, and set keeps the list size unchanged.
        int pos = localCache.landMarkerList.lastIndexOf(findLand);
        localCache.landMarkerList.set(pos, targetLandMarker);
        break;
      }
    }
    JsonCacheHelper.getInstance().putInfo(
        "JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", localCache);
  }

}
