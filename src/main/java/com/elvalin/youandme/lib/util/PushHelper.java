/*
 * Starts MiPush with an app id and key, then passes the UID from getEasemobUID() to MiPushClient.V
 * once that UID exists. The delayedRegister runnable re-posts itself every 8 seconds on the main
 * looper until the UID is non-null. The static aliasRegistered flag keeps V to one call per
 * retryRegister cycle, and pushDisabled makes a pending run do nothing.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.os.Handler;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushHelper {
    private static boolean aliasRegistered;
    private static boolean pushDisabled;

    private static Runnable delayedRegister = new Runnable() {
        @Override
        public void run() {
            if (pushDisabled) {
                return;
            }

            UserConfig config = DefaultConfig.getInstance().getMe();
            String easemobUID = config.getEasemobUID();

            if (config.getEasemobUID() == null) {
                scheduleRegister();
            } else {
                if (!aliasRegistered) {
                    aliasRegistered = true;
                    MiPushClient.V(MyApplication.instance(), easemobUID, null);
                }
            }
        }
    };

    public static void initPush(Context context){
        MiPushClient.H(context,
                "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        retryRegister();
    }

    public static void retryRegister() {
        aliasRegistered = false;

        scheduleRegister();
    }

    public static void setPushDisabled(boolean disabled) {
        pushDisabled = disabled;
        // Clears aliasRegistered but schedules nothing, so a later retryRegister is what restarts
        // registration.
        aliasRegistered = false;
    }

    private static void scheduleRegister() {
        Handler mHandler = new Handler(MyApplication.instance().getMainLooper());
        mHandler.postDelayed(delayedRegister, 1000 * 8);
    }

    public static void unsetAlias(String xmppUser) {
        MiPushClient.j0(MyApplication.instance(), xmppUser, null);

        // Re-enables push and starts a fresh registration cycle after the MiPushClient.j0 call.
        pushDisabled = false;
        retryRegister();
    }
}
