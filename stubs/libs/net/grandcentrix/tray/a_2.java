// Stand-in for the Tray preferences library (net.grandcentrix.tray): the preferences class that
// the app's AppPrefs and LocationPrefs extend, one named module with a version.
package net.grandcentrix.tray;

import android.content.Context;

public class a_2 extends net.grandcentrix.tray.b.a_2 {

    public a_2(Context context, String module, int version) {
        super(context, module, version);
    }
}
