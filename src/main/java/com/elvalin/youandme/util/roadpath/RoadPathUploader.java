/*
 * Sends road path upload bodies to the RoadPath/uploadRoadPathV2 endpoint through ApiClient and
 * reports the outcome to an optional callback. Before issuing the request, upload makes sure the
 * calling thread has a Looper.
 */
package com.elvalin.youandme.util.roadpath;

import android.os.Looper;

import com.elvalin.youandme.first.base.entity.in.QURoadPathUploadParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.util.roadpath.location.TrackingResultCallback;

import java.util.concurrent.ConcurrentHashMap;

public class RoadPathUploader {
    public RoadPathUploader() {
        super();
    }

    /**
     * On success the callback gets back the same uploadLookup map that was passed in. On failure
     * it gets a generic exception rather than the original error.
     */
    private void doUpload(QURoadPathUploadParams body,final ConcurrentHashMap uploadLookup, final TrackingResultCallback callback) {
        //上传
        new ApiClient(true).request(body, BaseInfo.class, null, false, "RoadPath/uploadRoadPathV2", new RequestListener() {
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient reqApi) {
                super.onFailed(t, strMsg, reqApi);
                if (callback != null) {
                    callback.onFailure(RoadPathUploader.this, new Exception("upload roadpath failed."));
                }
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                if (callback != null) {
                    callback.onSuccess(RoadPathUploader.this, null, uploadLookup);
                }
            }
        });
    }

    public void upload(QURoadPathUploadParams body, final ConcurrentHashMap uploadLookup, final TrackingResultCallback callback) {
        // On a thread with no Looper, one is prepared, and loop then blocks this thread while it
        // processes messages until the looper quits.
        if (Looper.myLooper() == null) {
            Looper.prepare();
            doUpload(body, uploadLookup, callback);
            Looper.loop();
        } else {
            doUpload(body, uploadLookup, callback);
        }
    }
}
