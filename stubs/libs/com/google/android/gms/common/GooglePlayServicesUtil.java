// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common): the
// services are not on this device, so the check answers 1 (service missing), never 0 (success).
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return 1;
    }
}
