/*
 * Reports this app's start and stop states, and the friend's stop state, to the
 * "User/updateAppState" and "User/updateFriendAppState" endpoints. Start and stop reports also go
 * out over the push channel, each carrying battery level, app version, OS version and time. A
 * start report is sent only when started is set or force is given, and only when no setup
 * requirement is missing. A stop report is skipped when its key, built from the requirement states
 * plus the stop type and bundle, matches the last saved one. Each kind of report clears the
 * other's saved key. The lazily created instance listens for location mode changes and re-reports
 * after a 3 second delay.
 */
package com.elvalin.youandme.bll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import com.elvalin.youandme.first.base.entity.in.AppStateParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetFriendOnlineStateInfo;
import com.elvalin.youandme.first.base.entity.out.UpdateAppStateInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LocationUtils;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.DateUtils;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.foreground.usage.AppUsageHelper;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用状态管理者
 */
public class AppStateManager {

    /**
     * reportAppStart returns at once while this equals 1.
     */
    public int stateFlag;
    //应用是否处于开启状态
    public boolean started;
    /**
     * Static and shared by all callers; setFriendState writes it, and getFriendTitle falls back to
     * a default-constructed info when it is null.
     */
    public static GetFriendOnlineStateInfo friendOnlineState;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the instance; it
     * runs the 10 second retries and the 3 second GPS check.
     */
    Handler handler = new Handler();

    /**
     * Created on the first getInstance call; the constructor also registers the location receiver.
     */
    private static AppStateManager instance;
    /**
     * Copied from the state info in setFriendState; hasFriendState needs it above 0.
     */
    private static int friendStateType;
    GpsModeReceiver receiver;

    /**
     * Each client is reused across reports and created when first needed; stopClient() nulls both
     * so the next report builds a new one.
     */
    ApiClient startClient;
    ApiClient stopClient;

    /**
     * Takes the outer "mydata", then descends to "payload" and its inner "mydata" when present,
     * and rebuilds a push payload with the outer "action" and "uid". For example
     * {"action":"a","uid":"u","mydata":{"payload":{"mydata":{...}}}} yields a payload around the
     * innermost object. It returns null when the outer "mydata" is absent or when any getter
     * throws JSONException, for example because "action" or "uid" is missing.
     */
    public static JSONObject parsePayload(JSONObject data) {
        try {
            if (!data.has("mydata"))
                return null;
            JSONObject jsonObject = data.getJSONObject("mydata");
            // When "payload" exists but holds no "mydata", the payload object itself is used.
            if (jsonObject.has("payload")) {
                jsonObject = jsonObject.getJSONObject("payload");
                if (jsonObject.has("mydata")) {
                    jsonObject = jsonObject.getJSONObject("mydata");
                }
            }
            String action = data.getString("action");
            String timeStamp = data.getString("uid");

            if (jsonObject == null || action == null || timeStamp == null)
                return null;

            return ApnInfoBuild.buildApnPayload(action, jsonObject, timeStamp, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins each requirement name with ':' and its missing flag, in enum order and with no
     * separator between entries, then appends '_' and the argument. With GPS off and type 1 this
     * gives "Always:falseGPS:trueAutoGuide:falseAppusage:false_1". A change in any requirement
     * therefore changes the key and lets an otherwise identical stop report through.
     */
    private static String buildStateKey(String append) {
        String result = "";
        for (int i = 0; i < SetupRequirement.values().length; i++) {
            result += SetupRequirement.values()[i].toString();
            result += ":";
            result += isRequirementMissing(SetupRequirement.values()[i]);
        }
        result += "_";
        result += append;
        return result;
    }

    /**
     * Sends at most one type 6 stop report ("stop_app_loc_set"), for the first missing requirement
     * in the order AutoGuide, GPS, Always, Appusage. The bundle carries error 11, 12, 13 or 15
     * respectively. Nothing is sent when none is missing. A repeat with the same key and bundle is
     * dropped by sendAppStop's dedup.
     */
    public static void reportPermissionErrors() {
        if (isRequirementMissing(SetupRequirement.AutoGuide)) {
            try {
                JSONObject object = new JSONObject();
                object.put("error", 11);
                AppStateManager.getInstance().sendAppStop(6, object, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isRequirementMissing(SetupRequirement.GPS)) {
            try {
                JSONObject object = new JSONObject();
                object.put("error", 12);
                AppStateManager.getInstance().sendAppStop(6, object, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isRequirementMissing(SetupRequirement.Always)) {
            try {
                JSONObject object = new JSONObject();
                object.put("error", 13);
                AppStateManager.getInstance().sendAppStop(6, object, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isRequirementMissing(SetupRequirement.Appusage)) {
            try {
                JSONObject object = new JSONObject();
                object.put("error", 15);
                AppStateManager.getInstance().sendAppStop(6, object, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * GPS is missing when the GPS check is false, and Always when location permission is absent.
     * Appusage is missing without usage access. AutoGuide is missing only when no guide is saved
     * and SDK_INT is 29 or higher, so on SDK 28 it never blocks.
     */
    private static boolean isRequirementMissing(SetupRequirement setupRequirement) {
        boolean result = false;
        switch (setupRequirement) {
            case GPS:
                boolean isLocationEnabled = LocationUtils.isGpsEnabled(MyApplication.instance().getApplicationContext());
                result = !isLocationEnabled;
                break;
            case AutoGuide:
                if (AutoGuideManager.isAutoGuideSaved()) {
                    result = false;
                } else {
                    if (Build.VERSION.SDK_INT < 29) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
                break;
            case Always:
                AutoGuideManager.getInstance();
                boolean hasLocationPermission = AutoGuideManager.hasLocationPermission(null);
                result = !hasLocationPermission;
                break;
            case Appusage:
                boolean appUsageEnable = AppUsageHelper.getInstance().hasUsagePermission(MyApplication.instance().getApplicationContext());
                result = !appUsageEnable;
                break;
        }
        return result;
    }

    /**
     * Checks in enum order and stops at the first missing requirement; sendAppStart refuses to
     * report while this returns true.
     */
    public static boolean hasMissingRequirement() {
        for (int i = 0; i < SetupRequirement.values().length; i++) {
            if (isRequirementMissing(SetupRequirement.values()[i])) {
                return true;
            }
        }
        return false;
    }

    public static AppStateManager getInstance() {
        if (instance == null)
            instance = new AppStateManager();
        return instance;
    }

    /**
     * Drops the clients of the reports under way, so the next report runs on a fresh client.
     */
    public static void stopClient() {
        // Any request already sent keeps its own listener; only later reports use a new client.
        getInstance().startClient = null;
        getInstance().stopClient = null;
    }

    public enum JumpSource {
        reg, login, socialLogin
    }
    /**
     * Posts event 60 carrying the source, then asks for a forced start of type 0, which maps to
     * "start_app_default" and is still skipped while stateFlag is 1.
     */
    public static void reportJump(JumpSource jumpSource) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("jumpFrom", jumpSource);
        EventBusUtil.post(new EventMessage(60, result));
        getInstance().reportAppStart(0, true);
    }

    /**
     * The receiver is registered on the application context, so it is tied to the application
     * rather than to any screen.
     */
    public AppStateManager() {
        receiver = new GpsModeReceiver();
        registerLocationReceiver();
    }

    /**
     * Declaration order fixes both the layout of buildStateKey and the order in which
     * hasMissingRequirement checks requirements.
     */
    public enum SetupRequirement {
        Always,
        GPS,
        AutoGuide,
        Appusage
    }

    /**
     * Retries through sendAppStart after 10 seconds on failure, a null reply, reason -1 or
     * updateResult 0. There is no retry limit. A retry rebuilds the report with a fresh time and
     * battery level. With force false the retry sets started again first, because the first call
     * already cleared started.
     */
    private void postStartState(final AppStateParams params, final int startType, final boolean force, final BaseFragment fg, final RequestListener rl, final String key) {
        // A fragment turns on the request's cache argument; without one the request is not cached.
        final boolean cache = fg != null;
        if (startClient == null)
            startClient = new ApiClient(true);
        startClient.request(params, UpdateAppStateInfo.class, fg, cache, "User/updateAppState", new RequestListener() {
            @Override
            public void onFailed(Throwable error, final String content, ApiClient ac) {
                super.onFailed(error, content, ac);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!force)
                            started = true;
                        sendAppStart(startType, force, fg, rl);
                    }
                }, 10000L);
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);

                if (null == info) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!force)
                                started = true;
                            sendAppStart(startType, force, fg, rl);
                        }
                    }, 10000L);
                    return;
                }

                // A reason of -1 is handled like a failure and scheduled for retry.
                if (info.reason == -1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!force)
                                started = true;
                            sendAppStart(startType, force, fg, rl);
                        }
                    }, 10000L);
                    return;
                }

                // An updateResult of 0 means the server did not accept the state, so it is retried
                // as well.
                if (((UpdateAppStateInfo) info).updateResult == 0) {
                    // 延迟重试
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!force)
                                started = true;
                            sendAppStart(startType, force, fg, rl);
                        }
                    }, 10000L);
                    return;
                }
                        //记录已上报的启动状态
                        AppPrefs.getInstance().put("last_app_start_state", key);
                        // rl only ever hears of success; failures keep looping through retries and
                        // never reach it.
                        if (rl != null)
                            rl.onSucc(info);
                    }
        });
    }

    /**
     * Returns the default title when no friend state has been set yet.
     */
    public static String getFriendTitle(){
        if (AppStateManager.friendOnlineState == null) {
            return new GetFriendOnlineStateInfo().getTitle();
        }
        return AppStateManager.friendOnlineState.getTitle();
    }
    /**
     * All three are needed: a positive type, a stored state and a non-null description.
     */
    public boolean hasFriendState() {
        return (friendStateType > 0 && friendOnlineState != null && friendOnlineState.stateDesc != null);
    }
    /**
     * 应用停止上报
     *
     * @param type 停止类型
     */
    public void reportAppStop(final int type, final BaseFragment fg, final RequestListener rl) {
        // A plain stop report carries no bundle, so its dedup key is the requirement states plus
        // the type.
        sendAppStop(type, null, fg, rl);
    }

    /**
     * Runs in this order: login gate, clearing of the start key, dedup, type mapping, push send,
     * and finally the backend request. With a non-null bundle, its JSON text also goes into the
     * dedup key.
     */
    public void sendAppStop(final int type, final JSONObject jsonObject, final BaseFragment fg, final RequestListener rl) {

        //用户未登录或者未设置陪伴时中断操作
        if (DefaultConfig.getInstance().getCurrentFriend().getUserId() == null || DefaultConfig.getInstance().getMe().getUserId() == null) {
            return;
        }
        if (AppUtils.isEnabled()) {
            LogUtil.log("test_app_state");
        }

        // 清除上次的启动状态
        AppPrefs.getInstance().put("last_app_start_state", "");

        // Guards against a null stored value so contentEquals below cannot throw.
        String lastAppStopState = AppPrefs.getInstance().getString("last_app_stop_state", "");
        if (lastAppStopState == null) {
            lastAppStopState = "";
        }

        String checkState = buildStateKey(String.valueOf(type));
        if (jsonObject != null)
            checkState += "_" + jsonObject.toString();

        // An identical key means this exact stop was already recorded, so nothing is sent until a
        // start or a failed request clears the saved key.
        if (lastAppStopState.contentEquals(checkState)) {
            return;
        }
        // The key is saved before sending; every failure path below calls
        // AppPrefs.clearLastAppStopState.
        AppPrefs.getInstance().put("last_app_stop_state", checkState);

        // The cast truncates the level, so 5.9 becomes 5.0.
        float powFloat = (int) DeviceReporter.getBatteryLevel();
        int type0 = type;
        // 停机时电量低于 6 为关机
        if (type == 1 && (powFloat > 0 && powFloat < 6)) {
            type0 = 2;
        }
        String actionType;
        // Types outside 1 to 6, including 0, map to "stop_app_unknow".
        if (type0 == 1) {
            actionType = "stop_app_killed";
        } else if (type0 == 2) {
            actionType = "stop_app_low_pow_shutdown";
        } else if (type0 == 3) {
            actionType = "stop_app_logout";
        } else if (type0 == 4) {
            actionType = "stop_app_unbind";
        } else if (type0 == 5) {
            actionType = "stop_app_save_power";
        } else if (type0 == 6) {
            actionType = "stop_app_loc_set";
        } else {
            actionType = "stop_app_unknow";
        }
        String osVer = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String appVer = String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext()));
        String osTag = "a";
        int timestamp = DateUtils.currentTimeSeconds();
        float pow = powFloat;
        String time = DateUtil.formatDateTime(new Date());

        JSONObject apnPayloadMyData = new JSONObject();
        try {
            apnPayloadMyData.put("time", time);
            apnPayloadMyData.put("pow", pow);
            apnPayloadMyData.put("type", actionType);
            apnPayloadMyData.put("os", osTag);
            apnPayloadMyData.put("ver", appVer);
            apnPayloadMyData.put("osver", osVer);
            apnPayloadMyData.put("ts", timestamp);
            if (jsonObject != null)
                apnPayloadMyData.put("bundle", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The later read of payload.mydata.time assumes the built payload has that nesting.
        final JSONObject apn = ApnInfoBuild.buildApnPayload("apn_stop_app", apnPayloadMyData);

        //通过推送通道发送 apn，不做成功失败处理
        PushDispatcher.getInstance().sendPushMessage(apn);
        try {
            //发送状态到后台接口
            final long appState_timestampmillis = DateUtils.parseDateTime(apn.getJSONObject("payload").getJSONObject("mydata").getString("time"));
            AppStateParams params = new AppStateParams();
            params.friendId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
            params.appState = actionType;
            params.apnName = "apn_stop_app";
            params.prefix = DateUtils.formatDateCompact(appState_timestampmillis);
            params.bundle = apn.toString();
            if (stopClient == null)
                stopClient = new ApiClient(true);
            // A cached request with callbacks to rl happens only when both the fragment and rl are
            // given. Otherwise the request is uncached and rl is never called, even when rl is
            // non-null.
            if (fg != null && rl != null)
                stopClient.request(params, UpdateAppStateInfo.class, fg, true, "User/updateAppState", new RequestListener() {
                            @Override
                            public void onFailed(Throwable error, String content, ApiClient ac) {
                                super.onFailed(error, content, ac);
                                AppPrefs.clearLastAppStopState();
                                rl.onFailed(error, content, ac);
                            }

                            @Override
                            public void onSucc(BaseInfo info) {
                                super.onSucc(info);

                                if (info == null) {
                                    AppPrefs.clearLastAppStopState();
                                    return;
                                }

                                // A null reply or an updateResult of 0 clears the saved key but
                                // does not notify rl; rl hears only of real failures and of
                                // accepted replies.
                                if (((UpdateAppStateInfo) info).updateResult == 0) {
                                    AppPrefs.clearLastAppStopState();
                                    return;
                                }

                                rl.onSucc(info);
                            }
                        }
                );
            else
                stopClient.request(params, UpdateAppStateInfo.class, null, false, "User/updateAppState", new RequestListener() {
                            @Override
                            public void onFailed(Throwable error, String content, ApiClient ac) {
                                super.onFailed(error, content, ac);
                                AppPrefs.clearLastAppStopState();
                            }

                            @Override
                            public void onSucc(BaseInfo info) {
                                super.onSucc(info);
                                if (info == null) {
                                    AppPrefs.clearLastAppStopState();
                                    return;
                                }

                                if (((UpdateAppStateInfo) info).updateResult == 0) {
                                    AppPrefs.clearLastAppStopState();
                                }
                            }
                        }
                );
            LogUtil.log("notifyAppStopForType_stop");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录app开启的标识
     *
     * @param force  为 true，则强制启动，不检测应用状态
     */
    public void reportAppStart(int action, boolean force) {
        // Unlike sendAppStart, this entry point never passes a fragment or a listener.
        if (stateFlag==1) {
            return;
        }
        sendAppStart(action, force , null, null);
    }

    /**
     * Returns early unless started or force is set, both user ids exist and no requirement is
     * missing. Clearing the stop key lets the next stop report go out even if it matches the last
     * one. Only a successful post stores the start key, which holds just the type.
     */
    public void sendAppStart(final int type, final boolean force, final BaseFragment fg, final RequestListener rl) {

        if (!started && !force)
            return;
        //用户未登录或者未设置陪伴时中断操作
        if (DefaultConfig.getInstance().getCurrentFriend().getUserId() == null || DefaultConfig.getInstance().getMe().getUserId() == null) {
            return;
        }
        //发送启动应用的状态前，做应用权限检测，防止某个关键权限被用户关闭。
        if (hasMissingRequirement())
            return;

        AppPrefs.getInstance().put("last_app_stop_state", "");
        String checkState = String.valueOf(type);
        // A non-forced start consumes the started flag, so a second non-forced call is dropped
        // until a retry sets it again.
        if (!force)
            started = false;

        String actionType;
        // Any type outside 1 to 5, including the 0 used by reportJump and the GPS receiver,
        // becomes "start_app_default".
        if (type == 1) {
            actionType = "start_app_weakup";
        } else if (type == 2) {
            actionType = "start_app_login";
        } else if (type == 3) {
            actionType = "start_app_reg";
        } else if (type == 4) {
            actionType = "start_app_loc_set";
        }else if (type == 5) {
            actionType = "start_app_bg_set";
        } else {
            actionType = "start_app_default";
        }

        float powFloat = (int) DeviceReporter.getBatteryLevel();
        String osVer = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String appVer = String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext()));
        String osTag = "a";
        int timestamp = DateUtils.currentTimeSeconds();
        float pow = powFloat;
        String time = DateUtil.formatDateTime(new Date());

        JSONObject apnPayloadMyData = new JSONObject();
        try {
            apnPayloadMyData.put("time", time);
            apnPayloadMyData.put("pow", pow);
            apnPayloadMyData.put("type", actionType);
            apnPayloadMyData.put("os", osTag);
            apnPayloadMyData.put("ver", appVer);
            apnPayloadMyData.put("osver", osVer);
            apnPayloadMyData.put("ts", timestamp);

            final JSONObject apn = ApnInfoBuild.buildApnPayload("apn_start_app", apnPayloadMyData);

            //通过推送通道发送 apn，不做成功失败处理
            PushDispatcher.getInstance().sendPushMessage(apn);

            //发送状态到后台接口
            AppStateParams params = new AppStateParams();
            params.friendId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
            params.appState = actionType;
            params.apnName = "apn_start_app";
            params.bundle = apn.toString();

            // Without a fragment the post is uncached, but rl is still passed and can be called on
            // success.
            if (fg != null && rl != null)
                postStartState(params, type, force, fg, rl, checkState);
            else
                postStartState(params, type, force, null, rl, checkState);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for location mode changes; the 3 second delay lets the new provider state settle
     * before it is read.
     */
    private class GpsModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // When GPS is on, a forced start of type 0 goes out. reportPermissionErrors
                    // runs either way, so switching GPS off sends the error 12 stop unless
                    // AutoGuide is found missing first.
                    boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (isGpsProviderEnabled) {
                        reportAppStart(0, true);
                    }
                    reportPermissionErrors();
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    result.put("gpsEnabled", isGpsProviderEnabled);
                    // Event 20 carries the GPS state to subscribers.
                    EventBusUtil.post(new EventMessage(20, result));
                }
            }, 3000L);

        }
    }

    /**
     * Writes the static fields; a null argument clears the state but keeps the old type, and
     * hasFriendState then returns false.
     */
    public void setFriendState(GetFriendOnlineStateInfo stateInfo) {
        this.friendOnlineState = stateInfo;
        if (this.friendOnlineState != null){
            this.friendStateType = stateInfo.stateType;
        }
    }

    protected void registerLocationReceiver() {
        // This action string is the platform's location mode changed broadcast.
        MyApplication.instance().getApplicationContext().registerReceiver(receiver,
                new IntentFilter("android.location.MODE_CHANGED"));
    }

    /**
     * 上报对方应用的停止状态
     * @param action 1 被回收，2 低电量关机
     */
    public void updateFriendAppState(final int action, final JSONObject localPushMessage, final RequestListener rl) {

        //用户未登录或者未设置陪伴时中断操作
        if (DefaultConfig.getInstance().getCurrentFriend().getUserId() == null || DefaultConfig.getInstance().getMe().getUserId() == null) {
            return;
        }

        // Only actions 1 and 2 are reported; any other value returns without sending.
        String tmpAppState;
        if (action == 1) {
            tmpAppState = "stop_app_killed";
        } else if (action == 2) {
            tmpAppState = "stop_app_low_pow_shutdown";
        } else {
            return;
        }

        try {
            //发送状态到后台接口
            final long appState_timestampmillis = DateUtils.parseDateTime(localPushMessage.getJSONObject("payload").getJSONObject("mydata").getString("time"));
            AppStateParams params = new AppStateParams();
            params.friendId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
            params.appState = tmpAppState;
            params.apnName = "apn_stop_app";
            params.bundle = localPushMessage.toString();
            params.prefix = DateUtils.formatDateCompact(appState_timestampmillis);
            // A new client with no listener is used on each call, so the reply is not handled
            // here.
            ApiClient ac = new ApiClient(true);
            ac.request(params, BaseInfo.class, null, false, "User/updateFriendAppState", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
