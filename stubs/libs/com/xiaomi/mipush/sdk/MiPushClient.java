// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): no push service is
// reached. The registration is kept in memory, readable through getAppId(); aliases are accepted
// and ignored. H, V and j0 are the obfuscated names the app calls for register,
// set alias and unset alias.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;

    /** Registers the app for push. */
    public static synchronized void H(Context context, String id, String appKey) {
        appId = id;
    }

    /** Sets an alias for this device. */
    public static void V(Context context, String alias, String category) {
    }

    /** Removes an alias of this device. */
    public static void j0(Context context, String alias, String category) {
    }

    public static synchronized String getAppId() {
        return appId;
    }
}
