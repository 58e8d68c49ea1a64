/*
 * Loads and shows a full-screen video interstitial through the TTAdSdk ad SDK, limited by a stored
 * interval. startAd records the time, keeps a weak reference to the activity and asks CsjAdManager
 * to start the SDK with loadCallback. On success, loadCallback builds the ad slot, recreates the
 * listeners and starts loading. When the ad loads, it is shown on the remembered activity if that
 * activity still exists. The interaction listener keeps adShowing true between onAdShow and
 * onAdClose, and isAdAllowed holds the preference checks that callers run before startAd.
 */
package com.elvalin.youandme.util.ads;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;

import java.lang.ref.WeakReference;

/**
 * 插屏视频广告
 */
public class InterstitialVideoAd {
    private static InterstitialVideoAd instance;
    /**
     * Weak, so the singleton does not keep a closed activity alive; if it has been cleared by the
     * time the ad loads, the ad is stored but not shown.
     */
    private WeakReference<Activity> activityRef;
    private TTFullScreenVideoAd interstitialAd;
    private TTAdNative.FullScreenVideoAdListener loadListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Read by CsjAdManager.isAnyAdShowing; it becomes true only at onAdShow, not when loading
     * starts.
     */
    private boolean adShowing = false;

    public InterstitialVideoAd() {

    }

    /**
     * Both listeners are rebuilt before every load, and each writes to this singleton's fields.
     */
    private void initListeners() {
        loadListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtil.log("InterstitialFull onError code = " + code + " msg = " + message);
                // A load error clears the flag so that a later startAd is not blocked.
                adShowing = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtil.log("InterstitialFull onFullScreenVideoLoaded");
                interstitialAd = ad;

                Activity activity = getActivity();
                if (activity != null) {
                    showAd(getActivity());
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtil.log("InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                LogUtil.log("InterstitialFull onFullScreenVideoCached");
                // The cached ad replaces the stored one without showing it; showing is started
                // only from onFullScreenVideoAdLoad.
                interstitialAd = ad;
            }
        };

        interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.log("InterstitialFull onAdShow");
                adShowing = true;
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtil.log("InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                LogUtil.log("InterstitialFull onAdClose");
                adShowing = false;
            }

            @Override
            public void onVideoComplete() {
                LogUtil.log("InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                LogUtil.log("InterstitialFull onSkippedVideo");
            }
        };
    }

    public static InterstitialVideoAd getInstance() {
        if (instance == null) {
            instance = new InterstitialVideoAd();
        }
        return instance;
    }

    /**
     * Run by CsjAdManager.init once the SDK has started, or straight away if it had already
     * started.
     */
    private final AdInitCallback loadCallback = new AdInitCallback() {
        @Override
        public void onInitSuccess() {
            // Sound is a stored setting, and mute is its inverse, passed to the mediation slot.
            boolean mute = !AppPrefs.isCsjChaPingSound();
            String codeId = AppPrefs.getCsjChaPingSalt();
            if (CsjAdManager.isTestMode()) {
                codeId = "103763208";
            }
            AdSlot adSlot = new AdSlot
                    .Builder()
                    .setCodeId(codeId)
                    .setOrientation(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(mute)
                            .setBidNotify(true)
                            .build())
                    .build();
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());

            initListeners();
            ttAdNative.loadFullScreenVideoAd(adSlot, loadListener);
        }

        @Override
        public void onInitFail() {
            LogUtil.log("error_csj_sdk_error");
        }
    };

    private void showAd(Activity activity) {
        if (interstitialAd == null) {
            LogUtil.log("\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a\u6216\u7b49\u5f85\u5e7f\u544a\u52a0\u8f7d\u5b8c\u6bd5\u540e\u518d\u8c03\u7528show\u65b9\u6cd5");
            return;
        }
        // The interaction listener is attached just before showing so that adShowing follows this
        // ad.
        interstitialAd.setFullScreenVideoAdInteractionListener(interactionListener);
        interstitialAd.showFullScreenVideoAd(activity);
    }

    /**
     * 是否允许显示插屏广告
     */
    public boolean isAdAllowed() {
        if (CsjAdManager.isTestMode()) {
            return true;
        }

        // Each check returns false at the first condition that fails: a valid user token, the SDK
        // not marked as succeeded, interstitials switched off, or isLoginMe false.
        if (AppPrefs.isUserTokenValid()) {
            return false;
        }
        if (!AppPrefs.isCsjSucceed()) {
            return false;
        }
        if (!AppPrefs.isCsjChaPingOn()) {
            return false;
        }
        if (!DefaultConfig.isLoginMe()) {
            return false;
        }
        // 上次展示到现在，时间还不到，不展示
        long now = System.currentTimeMillis();
        long last = AppPrefs.getInstance().getLong("csjChaPingLastTime", 0L);
        // Seconds since the last stored start. With no stored time, last is 0, so the interval is
        // very large and the check passes. For example, a start 90000 ms ago gives 90, and with a
        // stored interval of 120 the ad is refused.
        long interval = (now - last) / 1000;
        if (interval < AppPrefs.getCsjChaPingInterval()) {
            LogUtil.log("csj_test_startChaPing_allow_no");
            return false;
        }

        LogUtil.log("csj_test_startChaPing_allow_yes");
        return true;
    }

    public Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    public Context getContext() {
        return MyApplication.instance().getApplicationContext();
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public void startAd(Activity activity) {
        if (CsjAdManager.getInstance().isAnyAdShowing()) {
            LogUtil.log("csj_test_startChaPing_isAdShowing=true");
            return;
        }

        LogUtil.log("csj_test_startChaPing_isAdShowing=false");
        long now = System.currentTimeMillis();
        // The time is saved before loading, so the interval counts from the request and still
        // applies when the load later fails.
        AppPrefs.getInstance().putLong("csjChaPingLastTime", now);

        activityRef = new WeakReference<>(activity);
        // Loading continues in loadCallback after the SDK start succeeds.
        CsjAdManager.getInstance().init(activity, loadCallback);
    }
}
