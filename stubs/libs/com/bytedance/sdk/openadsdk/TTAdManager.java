// Stand-in for the Pangle (CSJ/GroMore) ad SDK (TTAdManager): hands out the ad loader of the stand-in.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
