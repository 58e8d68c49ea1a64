package com.elvalin.youandme.lib.util.location;

import com.elvalin.youandme.first.base.entity.in.MapTigerLandRegionParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.first.base.entity.out.TigerLandMarkerJobInfo;
import com.elvalin.youandme.first.base.entity.out.TigerLandMarkerJobList;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.LogUtil;

import java.util.ArrayList;

/**
 * Queue of landmark arrive/leave reports (Marker/tigerLandMarkerLoc). A report is kept in the JSON
 * cache until the server has taken it, so one made while offline goes out with the next upload.
 */
public class TigerLandMarkerJobManager {
    private static final String CACHE_KEY = "JS_CACHE_TIGER_LAND_MARKER_JOBS";
    private static TigerLandMarkerJobManager instance;
    private final ArrayList<String> sending = new ArrayList<>();

    public static synchronized TigerLandMarkerJobManager getInstance() {
        if (instance == null) {
            instance = new TigerLandMarkerJobManager();
        }
        return instance;
    }

    /**
     * A report for the landmark's owner, or null when the owner did not ask to hear about this
     * kind of move (enter/leave not "1").
     */
    public TigerLandMarkerJobList createJob(LandMarkerList landMarker, boolean enter) {
        if (landMarker == null || landMarker.identify == null) {
            return null;
        }
        String wanted = enter ? landMarker.enter : landMarker.leave;
        if (!"1".equals(wanted)) {
            return null;
        }
        TigerLandMarkerJobList job = new TigerLandMarkerJobList();
        job.setMarkerID(landMarker.identify);
        job.setMarkerName(landMarker.title);
        job.setFriendID(landMarker.owner);
        job.setAction(enter ? "enter" : "leave");
        job.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));
        return job;
    }

    public synchronized void uploadWhenOnline(TigerLandMarkerJobList job) {
        TigerLandMarkerJobInfo queue = load();
        queue.tigerLandMarkerJobList.add(job);
        JsonCacheHelper.getInstance().putInfo(CACHE_KEY, queue);
        uploadAll();
    }

    /**
     * Sends every queued report; each one leaves the queue when the server answers it.
     */
    public synchronized void uploadAll() {
        for (final TigerLandMarkerJobList job : load().tigerLandMarkerJobList) {
            final String key = job.markerID + "_" + job.action + "_" + job.timeStamp;
            if (sending.contains(key)) {
                continue;
            }
            sending.add(key);
            MapTigerLandRegionParams params = new MapTigerLandRegionParams();
            params.setAction(job.action);
            params.setFriendID(job.friendID);
            params.setMarkerID(job.markerID);
            params.setMarkerName(job.markerName);
            params.setTimeStamp(job.timeStamp);
            new ApiClient(true).request(params, BaseInfo.class, null, false, "Marker/tigerLandMarkerLoc", new RequestListener() {
                @Override
                public void onFailed(Throwable t, String strMsg, ApiClient client) {
                    super.onFailed(t, strMsg, client);
                    synchronized (TigerLandMarkerJobManager.this) {
                        sending.remove(key);
                    }
                }

                @Override
                public void onSucc(BaseInfo info) {
                    super.onSucc(info);
                    LogUtil.log("landmark", "tigerLandMarkerLoc " + key + " reason " + info.reason);
                    remove(key);
                }
            });
        }
    }

    private synchronized void remove(String key) {
        sending.remove(key);
        TigerLandMarkerJobInfo queue = load();
        for (int i = 0; i < queue.tigerLandMarkerJobList.size(); i++) {
            TigerLandMarkerJobList job = queue.tigerLandMarkerJobList.get(i);
            if (key.equals(job.markerID + "_" + job.action + "_" + job.timeStamp)) {
                queue.tigerLandMarkerJobList.remove(i);
                break;
            }
        }
        JsonCacheHelper.getInstance().putInfo(CACHE_KEY, queue);
    }

    private TigerLandMarkerJobInfo load() {
        TigerLandMarkerJobInfo queue = (TigerLandMarkerJobInfo) JsonCacheHelper.getInstance().getInfo(CACHE_KEY, TigerLandMarkerJobInfo.class);
        if (queue == null) {
            queue = new TigerLandMarkerJobInfo();
        }
        if (queue.tigerLandMarkerJobList == null) {
            queue.tigerLandMarkerJobList = new ArrayList<>();
        }
        return queue;
    }
}
