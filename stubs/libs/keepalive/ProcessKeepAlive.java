// Stand-in for the keep-alive helper keepalive.ProcessKeepAlive: a plain stand-in that keeps no
// process alive; start() does nothing.
package keepalive;

import android.content.Context;

public class ProcessKeepAlive {
    private static ProcessKeepAlive instance;

    private ProcessKeepAlive() {
    }

    public static synchronized ProcessKeepAlive getInstance(Context context) {
        if (instance == null) instance = new ProcessKeepAlive();
        return instance;
    }

    public void start() {
    }
}
