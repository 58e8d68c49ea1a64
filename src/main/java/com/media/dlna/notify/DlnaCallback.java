/*
 * Singleton holding one listener that logs every callback it receives and, for type 1007, turns
 * the URL and metadata into a MediaInfo and hands it to DlnaController for playback.
 */
package com.media.dlna.notify;

import android.util.Log;

import com.media.media.MediaInfo;
import com.media.dlna.support.DlnaController;
import com.media.dlna.support.MediaInfoParser;
import com.plutinosoft.platinum.a_2;

public enum DlnaCallback {

    INSTANCE;

    String tag = "CallbackInstance";

    /**
     * Created once with the enum constant, so getListener returns the same instance on every call.
     */
    private final a_2 listener = new a_2() {
        @Override
        public void a(int dmr_type, String param1, String param2, String param3) {
            Log.d(tag, "dmr_type: " + dmr_type + "\nparam1: " + param1 + "\nparam2: " + param2 + "\nparam3: " + param3);
            // Only type 1007 is handled: param1 is the media URL, param2 its metadata
            if (dmr_type == 1007) {
                // Parsing and playback run on whatever thread invokes this callback.
                MediaInfo mediaInfo = MediaInfoParser.parseMediaInfo(param1, param2);
                DlnaController.playMedia(mediaInfo);
            }
        }
    };


    public a_2 getListener() {
        return listener;
    }
}
