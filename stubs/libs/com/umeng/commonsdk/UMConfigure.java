// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk.UMConfigure): nothing is sent; the
// initialisation is accepted and ignored.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
    }
}
