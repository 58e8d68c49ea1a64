package com.elvalin.youandme.util.roadpath;

import com.elvalin.youandme.first.base.entity.in.QURoadPathUploadParams;
import com.elvalin.youandme.util.roadpath.location.TrackingResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads the finished road paths stored in iy_roadpath_pre_upload (RoadPath/uploadRoadPathV2)
 * and deletes their rows once the server has them. One upload runs at a time.
 */
public class RoadPointUploader {
    /** How many of the newest stored paths go in one upload. */
    private static final int MAX_PATHS = 10;

    private static RoadPointUploader instance;
    private boolean uploading;

    public static synchronized RoadPointUploader getInstance() {
        if (instance == null) {
            instance = new RoadPointUploader();
        }
        return instance;
    }

    public synchronized void uploadPending() {
        if (uploading) {
            return;
        }
        String me = RoadPath.getMyId();
        if (me == null) {
            return;
        }
        ArrayList rows = RoadPathDao.getInstance().queryRecentPaths(MAX_PATHS, me);
        if (rows.isEmpty()) {
            return;
        }
        LinkedHashMap<String, JSONObject> paths = new LinkedHashMap<>();
        final ConcurrentHashMap<Long, String> lookup = new ConcurrentHashMap<>();
        try {
            for (Object o : rows) {
                RoadPathRow row = (RoadPathRow) o;
                JSONObject path = paths.get(row.pathId);
                if (path == null) {
                    path = new JSONObject();
                    path.put("pathId", row.pathId);
                    path.put("startTime", row.createTime);
                    path.put("endTime", row.endTime);
                    path.put("receiver", row.receiver);
                    path.put("pointCount", row.pointCount);
                    path.put("utcOn", row.utcOn);
                    path.put("utcDiff", row.utcDiff);
                    path.put("points", new JSONArray());
                    paths.put(row.pathId, path);
                }
                JSONObject point = new JSONObject();
                point.put("lat", row.latitude);
                point.put("lng", row.longitude);
                point.put("time", row.startTime);
                path.getJSONArray("points").put(point);
                lookup.put(row.uploadId, row.pathId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        QURoadPathUploadParams params = new QURoadPathUploadParams();
        params.setPaths(new JSONArray(paths.values()).toString());
        uploading = true;
        new RoadPathUploader().upload(params, lookup, new TrackingResultCallback() {
            @Override
            public void onFailure(RoadPathUploader who, Exception e) {
                uploading = false;
            }

            @Override
            public void onSuccess(RoadPathUploader who, Object result, ConcurrentHashMap uploadLookup) {
                Long first = null, last = null;
                for (Object key : uploadLookup.keySet()) {
                    Long id = (Long) key;
                    first = first == null || id < first ? id : first;
                    last = last == null || id > last ? id : last;
                }
                if (first != null) {
                    RoadPathDao.getInstance().deleteRange(first, last);
                }
                uploading = false;
            }
        });
    }
}
