/*
 * Requests a splash ad through the TTAdSdk ad SDK and shows it in a separate screen, falling back
 * to an interstitial when the ad fails to load or closes. requestSplash stores the request time
 * and a weak reference to the requesting activity, then asks CsjAdManager to start the SDK with
 * loadCallback, which sizes and loads the ad. A successful load stores the ad and starts
 * CSJKaiPingActivity. showSplash puts the ad view into that screen and remembers the screen so the
 * listeners can finish it. splashShown is true from render success until close or failure, and it
 * is read by CsjAdManager.isAnyAdShowing.
 */
package com.elvalin.youandme.util.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.ads.display.DisplayUtils;
import com.elvalin.youandme.util.csj.activity.CSJKaiPingActivity;

import java.lang.ref.WeakReference;

/**
 * 开屏展示管理
 */
public class SplashAdManager {
    private static SplashAdManager instance;
    /**
     * The activity that asked for the splash, used to size the slot, create the loader, open the
     * splash screen and start the fallback interstitial; weak so a closed activity is not kept
     * alive.
     */
    private WeakReference<Activity> requestActivityRef;
    /**
     * The screen passed to showSplash, which is finished on close or on failure.
     */
    private WeakReference<Activity> splashActivityRef;
    private CSJSplashAd splashAd;
    private TTAdNative.CSJSplashAdListener loadListener;
    private CSJSplashAd.SplashAdListener showListener;

    /**
     * Held in memory only, so it is 0 after each process start and the first check compares the
     * whole current time in seconds against the stored interval.
     */
    private Long lastRequestTime = 0L;
    private boolean splashShown = false;

    public SplashAdManager() {

    }

    /**
     * Rebuilt before each load, in the same way as the interstitial's listeners.
     */
    private void initListeners() {
        // 加载监听
        loadListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                LogUtil.log("splash load success");
                splashAd = ad;

                // 打开开屏页面
                Activity activity = getRequestActivity();
                if (activity != null) {
                    // The splash screen is opened from the requesting activity; if that activity
                    // is gone, the ad stays stored but no screen opens.
                    openSplashActivity(getRequestActivity());
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                LogUtil.log("splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // The toast appears only when AppUtils.isEnabled is true, the same flag that turns
                // on SDK debug output.
                if (AppUtils.isEnabled()) {
                    ToastUtil.showLongToast(getContext(), "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                }
                // On failure the splash screen is closed if one is open, and an interstitial is
                // tried from the request activity; if that activity is gone, the interstitial is skipped.
                splashShown = false;

                Activity activity = getSplashActivity();
                if (activity != null) {
                    activity.finish();
                }

                // 尝试显示插屏
                if (InterstitialVideoAd.getInstance().isAdAllowed()) {
                    Activity act = getRequestActivity();
                    if (act != null) {
                        InterstitialVideoAd.getInstance().startAd(act);
                    }
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtil.log("splash render success");
                // The show listener is attached only after rendering, and splashShown turns true
                // here rather than at load, so isAnyAdShowing stays false while the ad is still
                // loading.
                ad.setSplashAdListener(showListener);
                splashShown = true;
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                LogUtil.log("splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // Unlike a load failure, a render failure closes the splash screen without trying
                // an interstitial.
                splashShown = false;

                Activity activity = getSplashActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

        };

        showListener = new CSJSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogUtil.log("splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                LogUtil.log("splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                LogUtil.log("splash close");
                // Cleared before the interstitial attempt, because startAd refuses to run while
                // isAnyAdShowing is true.
                splashShown = false;

                Activity activity = getSplashActivity();
                if (activity != null) {
                    activity.finish();
                }

                // 尝试显示插屏
                if (InterstitialVideoAd.getInstance().isAdAllowed()) {
                    Activity act = getRequestActivity();
                    if (act != null) {
                        InterstitialVideoAd.getInstance().startAd(act);
                    }
                }
            }
        };
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public boolean canShowSplash() {
        if (CsjAdManager.isTestMode()) {
            return true;
        }

        // Same checks as the interstitial except its on/off switch. Then the seconds since
        // lastRequestTime must exceed the stored splash interval: a request 20 s ago with an
        // interval of 30 gives 20 > 30, which is false, so showAd tries the interstitial instead.
        if (AppPrefs.isUserTokenValid()) {
            return false;
        }
        if (!AppPrefs.isCsjSucceed()) {
            return false;
        }
        if (!DefaultConfig.isLoginMe()) {
            return false;
        }

        long now = System.currentTimeMillis();
        long interval = (now - lastRequestTime) / 1000;
        return interval > AppPrefs.getCsjSplashInterval();
    }

    public Activity getSplashActivity() {
        if (splashActivityRef == null) {
            return null;
        }
        return splashActivityRef.get();
    }

    public Context getContext() {
        return MyApplication.instance().getApplicationContext();
    }

    public Activity getRequestActivity() {
        if (requestActivityRef == null) {
            return null;
        }
        return requestActivityRef.get();
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    // 去请求，load
    public void requestSplash(Activity activity) {
        // Skipped while a splash or interstitial is on screen, and in that case the request time
        // is not updated.
        if (CsjAdManager.getInstance().isAnyAdShowing()) {
            return;
        }

        // 记下本次请求时间和当前activity
        lastRequestTime = System.currentTimeMillis();
        requestActivityRef = new WeakReference<>(activity);

        // 调用init去请求广告
        CsjAdManager.getInstance().init(activity, loadCallback);
    }

    // 显示
    public void showSplash(Activity activity) {
        if (splashAd == null) {
            // With no loaded ad, the splash screen closes itself at once.
            activity.finish();
            return;
        }

        splashActivityRef = new WeakReference<>(activity);

        // The activity's layout must contain a ViewGroup with id fl_container.
        ViewGroup container = activity.findViewById(R.id.fl_container);
        View splashView = splashAd.getSplashView();
        // A view can have only one parent, so the ad view is detached from any earlier container
        // before it is added here.
        DisplayUtils.removeFromParent(splashView);
        // Clears whatever the container held before, so only this ad view is shown.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(splashView);
    }

    private final AdInitCallback loadCallback = new AdInitCallback() {
        @Override
        public void onInitSuccess() {
            Context context = getContext();

            int width = DisplayUtils.getScreenWidth(context);
            int screenHeight = DisplayUtils.getScreenHeight(context);
            int statusBarHeight = CsjAdManager.getInstance().getStatusBarHeight(getRequestActivity());
            // The requested image height adds the requesting activity's status bar height to the
            // screen height, for example 2340 + 80 = 2420 with a width of 1080.
            int height = screenHeight + statusBarHeight;
            String codeId = AppPrefs.getCsjGMScreenSalt();

            if (CsjAdManager.isTestMode()) {
                codeId = "103762260";
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(width, height)
                    .setOrientation(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(true)
                            .setSplashPreLoad(true)
                            .setBidNotify(true)
                            .build())
                    .build();

            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getRequestActivity());

            initListeners();
            // 5000 is the load timeout passed to the SDK, and the result arrives in loadListener.
            ttAdNative.loadSplashAd(adSlot, loadListener, 5000);
        }

        @Override
        public void onInitFail() {
            LogUtil.log("error_csj_sdk_error");
        }
    };

    public void openSplashActivity(Activity activity) {
        Intent intent = new Intent(activity, CSJKaiPingActivity.class);
        // Switches to the splash screen without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
