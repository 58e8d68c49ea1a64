// Stand-in for the Platinum UPnP media renderer (com.plutinosoft.platinum): no UPnP network stack
// runs. The app's service starts the renderer with its ServerParams and callback; a test or the
// start class then casts a media URL with its DIDL-Lite metadata through cast(), which reaches the
// callback as a controller's SetAVTransportURI would (type 1007). A cast while no renderer runs is
// dropped, as a cast to an absent device would be.
package com.plutinosoft.platinum;

public class DlnaRenderer {
    public static final int SET_MEDIA_URI = 1007;

    private static a_2 callback;

    public static synchronized void start(ServerParams serverParams, a_2 listener) {
        callback = listener;
    }

    public static synchronized void stop() {
        callback = null;
    }

    /** Casts a media URL with its DIDL-Lite metadata; false when no renderer runs. */
    public static boolean cast(String url, String didlMetadata) {
        a_2 listener;
        synchronized (DlnaRenderer.class) {
            listener = callback;
        }
        if (listener == null) return false;
        listener.a(SET_MEDIA_URI, url, didlMetadata, null);
        return true;
    }
}
