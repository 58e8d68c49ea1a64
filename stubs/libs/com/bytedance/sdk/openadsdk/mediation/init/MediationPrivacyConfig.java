// Stand-in for the Pangle (CSJ/GroMore) ad SDK (mediation.init.MediationPrivacyConfig): the app's
// privacy choices for mediated ads.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
