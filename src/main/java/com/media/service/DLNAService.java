package com.media.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvalin.youandme.lib.util.LogUtil;
import com.media.dlna.notify.DlnaCallback;
import com.media.dlna.notify.DlnaStateHolder;
import com.plutinosoft.platinum.DlnaRenderer;
import com.plutinosoft.platinum.ServerParams;

/**
 * Runs the DLNA media renderer with the ServerParams of the extra "EXTRA_SERVER_PARAMS"; what a
 * controller casts to it reaches DlnaCallback.
 */
public class DLNAService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServerParams params = intent == null ? null : (ServerParams) intent.getSerializableExtra("EXTRA_SERVER_PARAMS");
        if (params != null) {
            LogUtil.log("dmr_start:" + params.getFriendlyName());
            DlnaRenderer.start(params, DlnaCallback.INSTANCE.getListener());
            DlnaStateHolder.INSTANCE.setState(DlnaStateHolder.PlayerState.RUNNING);
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        DlnaRenderer.stop();
        DlnaStateHolder.INSTANCE.setState(DlnaStateHolder.PlayerState.IDLE);
        super.onDestroy();
    }
}
