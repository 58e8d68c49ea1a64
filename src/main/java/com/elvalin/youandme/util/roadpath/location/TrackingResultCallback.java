package com.elvalin.youandme.util.roadpath.location;

import com.elvalin.youandme.util.roadpath.RoadPathUploader;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Outcome of one road path upload (RoadPathUploader.upload). On success the lookup that was
 * passed to upload comes back, so the caller knows which stored rows were sent.
 */
public interface TrackingResultCallback {
    void onFailure(RoadPathUploader who, Exception e);

    void onSuccess(RoadPathUploader who, Object result, ConcurrentHashMap uploadLookup);
}
