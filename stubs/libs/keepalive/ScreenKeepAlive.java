// Stand-in for the keep-alive helper keepalive.ScreenKeepAlive: a plain stand-in that shows no
// keep-alive screen; stop() has nothing to close.
package keepalive;

import android.content.Context;

public class ScreenKeepAlive {
    private static ScreenKeepAlive instance;

    private ScreenKeepAlive() {
    }

    public static synchronized ScreenKeepAlive getInstance(Context context) {
        if (instance == null) instance = new ScreenKeepAlive();
        return instance;
    }

    public void stop() {
    }
}
