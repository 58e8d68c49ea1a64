/*
 * Tracks the user's remaining trial days and applies work limits and feature flags received from
 * the server. tryDays is loaded from AppPrefs when the object is built, so isTrialActive answers
 * before any network call. fetchWorkInfo requests Setting/workInfoV2 through RequestThrottler and
 * writes each field the response carries into AppPrefs, UserDefault or this manager.
 * onRoadPathViewed reports one roadpath view to Setting/incWorkLimit and ignores the reply. Both
 * network calls return early when no user id is set.
 */
package com.elvalin.youandme.util;

import com.elvalin.youandme.bll.StoreWebNavigator;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.UpdateWorkLimitParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.WorkInfoV2;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;

public class UserTrialManager {

    private static UserTrialManager instance;
    private int tryDays;

    /**
     * Holds the period from the latest successful work-info response and stays 0 until one
     * arrives.
     */
    public long period;

    public UserTrialManager()
    {
        // The key user_try_days is shared with setTryDays, which keeps the field and the stored
        // value in step.
        tryDays = AppPrefs.getInstance().getInt("user_try_days", 0);
    }


    public static UserTrialManager getInstance() {
        if (instance == null) {

            instance = new UserTrialManager();
        }
        return instance;
    }

    public boolean isTrialActive()
    {
        // Only a positive count is active; 0, which is also the value when nothing has been
        // stored, and negative counts are inactive.
        boolean isActive =  tryDays>0;
        return isActive;
    }

    public int getTryDays()
    {
        return tryDays;
    }

    public void showExpiredPrompt(BaseFragment fragment)
    {
        //免费期已过期时打开商店页面
        if(UserDefault.instance().isUserPastPeriod() == UserDefault.AppVersionState.FreeExpire)
        {
            StoreWebNavigator.openStoreWebPage(fragment);
        }
    }


    public void fetchWorkInfo()
    {
        //是否处于登录状态
        if(DefaultConfig.getInstance().getMe().getUserId()==null) return;

        //请求WorkInfo
        RequestThrottler.getInstance().runOnce("once_get_workinfov2", 5L, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                BaseParams baseParams = new BaseParams();
                new ApiClient(true).request(baseParams,
                        WorkInfoV2.class, null, false, "Setting/workInfoV2", new RequestListener() {
                            @Override
                            public void onFailed(Throwable e, String msg, ApiClient apiClient) {
                                super.onFailed(e, msg, apiClient);

                            }

                            @Override
                            public void onSucc(BaseInfo b) {
                                super.onSucc(b);

                                // A null response is ignored, so all stored values stay as they
                                // were.
                                if (b == null) {

                                    return;
                                }

                                try {
                                    // Only reason 1 is applied. The cast relies on WorkInfoV2
                                    // being the class requested above, and a failing cast is
                                    // caught below.
                                    if (b.reason == 1) {

                                        WorkInfoV2 workInfo = (WorkInfoV2) b;

                                        setTryDays(workInfo.getLimitTryDays());
                                        // Each optional field is written only when present, so a
                                        // field missing from the response keeps its earlier stored
                                        // value.
                                        if (workInfo.roadpathViews!=null) UserDefault.instance().putVipKeyAndInt("roadpath_view_limit", workInfo.roadpathViews);
                                        if (workInfo.period!=null)
                                            UserTrialManager.getInstance().period = workInfo.period;

                                        if (workInfo.advanceAttr!=null)
                                        {
                                            // The server sends flags as integers: 1 stores true,
                                            // and any other value, such as 0 or 2, stores false.
                                            AppPrefs.getInstance().putBoolean("advanceAttribute", workInfo.advanceAttr==1);
                                        }
                                        if (workInfo.locRealTime!=null)
                                        {
                                            AppPrefs.getInstance().putBoolean("locRealTime", workInfo.locRealTime==1);
                                        }
                                        if (workInfo.roadPathTryOn!=null)
                                        {
                                            AppPrefs.getInstance().putBoolean("roadPathTryOn", workInfo.roadPathTryOn==1);
                                        }
                                        if (workInfo.bgPolling!=null)
                                        {
                                            AppPrefs.getInstance().putInt("bgPolling", workInfo.bgPolling);
                                        }
                                        if (workInfo.weakupAppLimit!=null)
                                        {
                                            AppPrefs.getInstance().putInt("weakUpAppLimit", workInfo.weakupAppLimit);
                                        }
                                    }
                                } catch (Exception e) {
                                    // If applying one field throws, that exception is printed and
                                    // the fields after it are skipped, while those already written
                                    // stay.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

    }

    /**
     * The field and AppPrefs are updated together, so a new instance built later reads the same
     * count.
     */
    public void setTryDays(int tryDays) {
        this.tryDays = tryDays;
        AppPrefs.getInstance().putInt("user_try_days", tryDays);
    }


    public void onRoadPathViewed()
    {
        //是否处于登录状态
        if(DefaultConfig.getInstance().getMe().getUserId()==null) return;

        UpdateWorkLimitParams params = new UpdateWorkLimitParams();
        // Each call reports an increment of 1. The reply is not used, so the local
        // roadpath_view_limit changes only on the next fetchWorkInfo.
        params.setRoadpathViews(1);
        new ApiClient(true).request(params,
                WorkInfoV2.class, null, false, "Setting/incWorkLimit", new RequestListener() {
                    @Override
                    public void onFailed(Throwable e, String msg, ApiClient apiClient) {
                        super.onFailed(e, msg, apiClient);
                    }

                    @Override
                    public void onSucc(BaseInfo b) {
                        super.onSucc(b);
                    }
                });
    }
}
