/*
 * syncService acts on the first call only. It starts DLNAService when DlnaStateHolder reports
 * IDLE, or stops it and starts it again half a second later when RUNNING. Each start sends
 * ServerParams with a fixed device name and a device id kept in app preferences. playMedia
 * forwards a URL and title through FilmPlayerManager and drops media that has no URL.
 */
package com.media.dlna.support;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elvalin.youandme.lib.base.org.json.JSONObject;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.quplayer.FilmPlayerManager;
import com.media.media.MediaInfo;
import com.media.dlna.notify.DlnaStateHolder;
import com.media.service.DLNAService;
import com.plutinosoft.platinum.ServerParams;

import java.text.ParseException;
import java.util.UUID;

/**
 * Starts and stops the DLNA renderer service and hands received media to the player.
 */
public class DlnaController {

    /**
     * Set before the service is touched and never cleared in this class, so later syncService
     * calls return at once.
     */
    public static boolean serverStarted = false;
    static Handler handler = new Handler();

    public static final String buildStateJson(String dmrTitle, Integer state) {
        JSONObject ret = new JSONObject();
        ret.put("title", dmrTitle);
        // The state is stored as a string: ("TV", 2) gives title "TV" and state "2", and a null
        // state gives "null".
        ret.put("state", String.valueOf(state));
        return ret.toString();
    }

    public static void syncService(Context context) {

        if (serverStarted) return;
        serverStarted = true;

        DlnaStateHolder.PlayerState ps = DlnaStateHolder.INSTANCE.getState();

        switch (ps) {
            case IDLE:
                DlnaController.startService(context);
                break;
            case RUNNING:
                // restart a running service after a short delay
                DlnaController.stopService(context);
                // The start runs on the handler's thread 500 ms later, after this method has
                // returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DlnaController.startService(context);
                    }
                }, 500);

                break;
        }
    }

    public static final com.elvalin.youandme.lib.base.org.json.JSONObject parseJson(String json) {

        com.elvalin.youandme.lib.base.org.json.JSONObject ret = null;
        try {
            ret = new com.elvalin.youandme.lib.base.org.json.JSONObject(json);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when the constructor throws ParseException.
        return ret;
    }

    private static ServerParams buildServerParams() {

        String dmrDeviceName = "情侣我和你 - 点我一起看\uD83C\uDFAC";
        String deviceId = AppPrefs.getInstance().getString("dmr_device_id", null);
        // The id is created once and saved, so the renderer keeps the same id across launches.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            AppPrefs.getInstance().putString("dmr_device_id", deviceId);
        }
        ServerParams serverParams = new ServerParams(dmrDeviceName, false, deviceId);
        return serverParams;
    }


    public static void playMedia(MediaInfo mediaInfo) {
        LogUtil.log("dmr_recvMediaUrl");
        LogUtil.log("dmr_title:" + mediaInfo.title + "\r\nwithUrl:" + mediaInfo.url);

        // Without a URL nothing is published; a missing title becomes "" so publishFilmEvent never
        // gets null.
        if(mediaInfo.url==null){
            return;
        }
        if (mediaInfo.title == null) {
            mediaInfo.title = "";
        }
        FilmPlayerManager.publishFilmEvent(mediaInfo.url, mediaInfo.title);
    }

    private static void startService(Context context) {
        LogUtil.log("dmr_startService");

        Intent in = new Intent(context, DLNAService.class);
        // Each start carries fresh ServerParams built from the fixed name and the stored id.
        in.putExtra("EXTRA_SERVER_PARAMS", buildServerParams());
        context.startService(in);
    }

    private static void stopService(Context context) {
        LogUtil.log("dmr_stopService");

        Intent in = new Intent(context, DLNAService.class);
        context.stopService(in);
    }

}
