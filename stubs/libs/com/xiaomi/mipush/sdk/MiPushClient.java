// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): no push service is
// reached. The registration and the aliases set are accepted and kept in memory, readable through
// getAppId() and getAliases(). H, V and j0 are the obfuscated names the app calls for register,
// set alias and unset alias.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static String appId;
    private static final Set<String> aliases = new LinkedHashSet<String>();

    /** Registers the app for push. */
    public static synchronized void H(Context context, String id, String appKey) {
        appId = id;
    }

    /** Sets an alias for this device. */
    public static synchronized void V(Context context, String alias, String category) {
        if (alias != null) aliases.add(alias);
    }

    /** Removes an alias of this device. */
    public static synchronized void j0(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized List<String> getAliases() {
        return new ArrayList<String>(aliases);
    }
}
