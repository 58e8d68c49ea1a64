/*
 * Starts the TTAdSdk ad SDK and decides which ad to show when the app comes to the front. init
 * builds a config from stored preferences, starts the SDK and reports to an AdInitCallback; after
 * a successful start, later calls report success at once. ForegroundAds counts started activities
 * and, on the first one after none, calls showAd. showAd asks SplashAdManager first and falls back
 * to InterstitialVideoAd. isAnyAdShowing reads both managers so that neither starts an ad over the
 * other.
 */
package com.elvalin.youandme.util.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.csj.activity.CSJKaiPingActivity;

public class CsjAdManager {
    /**
     * Shared instance created on the first getInstance call; both ad classes reach the SDK through
     * it.
     */
    public static CsjAdManager instance;
    /**
     * Set only by the SDK start callback: true after success and false after failure, so a failed
     * start is tried again on the next init call.
     */
    public boolean initialized = false;

    public static CsjAdManager getInstance() {
        if (instance == null) {
            instance = new CsjAdManager();
        }
        return instance;
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight(Activity activity) {
        // The top of the window's visible display frame is taken as the status bar height, so the
        // result is 0 when nothing covers the top of the window.
        Rect frame = new Rect();
        Context context = MyApplication.instance().getApplicationContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 穿山甲 初始化
     */
    public void init(final Context context, final AdInitCallback callback) {
        // Once the SDK has started it is not started again; the callback is answered synchronously
        // instead.
        if (initialized) {
            if (callback != null) {
                callback.onInitSuccess();
            }
            return;
        }

        TTAdConfig config = buildAdConfig(context);
        // init registers the config and start begins the asynchronous start-up; the result arrives
        // only through the Callback below, and callers continue their work in onInitSuccess.
        TTAdSdk.init(context, config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d("CSJUnitTest", "\u521d\u59cb\u5316SDK\u6210\u529f");
                initialized = true;
                if (callback != null) {
                    callback.onInitSuccess();
                }

            }

            @Override
            public void fail(int code, String msg) {
                Log.d("CSJUnitTest", "\u521d\u59cb\u5316SDK\u5931\u8d25");
                // Leaving the flag false means the next init call runs init and start again.
                initialized = false;
                if (callback != null) {
                    callback.onInitFail();
                }
            }
        });
    }

    /**
     * The app id comes from preferences, SDK debug output follows AppUtils.isEnabled, mediation is
     * switched on and the privacy controller below is attached.
     */
    private static TTAdConfig buildAdConfig(Context context) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(AppPrefs.getCsjAppId())
                .debug(AppUtils.isEnabled())
                .useMediation(true)
                .customController(createCustomController());

        return builder.build();
    }

    private static TTCustomController createCustomController() {
        // Every override returns the TTCustomController default through super, as do both methods
        // of the MediationPrivacyConfig, so the SDK's own default privacy behaviour applies.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }
        };
    }

    public boolean isAnyAdShowing() {
        // True while a splash is rendered and not yet closed, or while an interstitial has shown
        // and not yet closed; both request methods check this so a new ad is not loaded over one
        // on screen.
        return SplashAdManager.getInstance().isSplashShown() || InterstitialVideoAd.getInstance().isAdShowing();
    }

    /**
     * 测试 时为true
     */
    public static boolean isTestMode() {
        // Returns false, so the isTestMode branches in the ad classes, which skip the stored
        // checks and use fixed code ids, are not taken.
        return false;
    }

    /**
     * Asks for the ads (showAd) each time the app comes to the front, once the privacy terms are
     * accepted: at launch and on every return from the background, from the first screen that
     * starts.
     */
    public static class ForegroundAds implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities between onActivityStarted and onActivityStopped; 0 means no screen
         * of the app is visible.
         */
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the old count, so only the first start after the count
            // falls to 0 asks for an ad, and moving between screens keeps the count above 0. The
            // splash activity is excluded so that returning to the app while it is on top does not
            // request another ad.
            if (started++ == 0 && PrivacyAgreementDialog.isPrivacyAccepted() && !(activity instanceof CSJKaiPingActivity)) {
                getInstance().showAd(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decremented on every stop, whether or not the matching start asked for an ad, so the
            // count stays balanced.
            started--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public void showAd(Activity activity) {
        // Splash takes priority, and an interstitial is tried only when the splash checks fail,
        // for example while still inside the splash interval.
        if (SplashAdManager.getInstance().canShowSplash()) {
            SplashAdManager.getInstance()
                    .requestSplash(activity);
        } else if (InterstitialVideoAd.getInstance().isAdAllowed()) {
            InterstitialVideoAd.getInstance().startAd(activity);
        }
    }
}
