/*
 * Coordinates location exchange and membership status between the user and the current partner,
 * around one shared instance that init creates or rebinds to the latest map fragment and
 * FriendLocationHelper. Static refresh methods fetch expiry, account and level data over ApiClient
 * and persist it into DefaultConfig, UserDefault and AppPrefs; a failed level fetch reschedules
 * itself. scheduleRealLocationPush packs the user's own position and device state into a push
 * payload, while handleFriendLocation applies an incoming partner position to config, markers and
 * the map. The locationPending flag on the shared instance links the two: once set, the next
 * outgoing push is marked as a reply and clears the flag.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.elvalin.youandme.bll.FriendLocationHelper;
import com.elvalin.youandme.bll.FriendLocationVipView;
import com.elvalin.youandme.bll.LocationWarningBanner;
import com.elvalin.youandme.first.base.entity.in.GetFriendInfoParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ExpireDateInfo;
import com.elvalin.youandme.first.base.entity.out.GetAccountInfo;
import com.elvalin.youandme.first.base.entity.out.GetFriendLevelInfo;
import com.elvalin.youandme.first.base.entity.out.IYLocationStateEntity;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.lib.base.net.apn.info.RealLocationApnInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DelayedTaskManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.KeyValueStore;
import com.elvalin.youandme.lib.util.LocationUtils;
import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.receiver.MySensorHelper;
import com.elvalin.youandme.util.locationui.LocationController;
import com.elvalin.youandme.util.maps.LatLng2;
import com.elvalin.youandme.view.UserAnnotationViewHelper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendLocationManager {

    public static boolean debugEnabled = false;

    /**
     * Holds the shared instance read by getInstance and hasInstance; it stays null until init is
     * called with a non-null fragment.
     */
    private static FriendLocationManager instance;

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Map fragment whose controller handleFriendLocation updates and whose mapContainer it hides;
     * init replaces it on each later call.
     */
    public GDMapFragment mapFragment;

    /**
     * Consumed by scheduleRealLocationPush: when true, the next push gets isapn 1 and the flag is
     * reset to false, otherwise the push gets isapn 2.
     */
    public boolean locationPending;

    /**
     * Helper that saves the partner's position, updates the distance label and issues the actual
     * location requests for the request methods below.
     */
    public FriendLocationHelper locationBll;

    public FriendLocationManager(GDMapFragment mapFragment, FriendLocationHelper friendLocation) {
        this.locationBll = friendLocation;
        this.mapFragment = mapFragment;
    }

    /**
     * A null fragment is ignored entirely, so an existing instance keeps its old fragment and
     * helper. The first call creates the instance under a class lock with a second null check so
     * concurrent first calls build only one; every later call just rebinds both references on the
     * existing instance.
     */
    public static void init(GDMapFragment mapFragment, FriendLocationHelper friendLocation) {
        if (mapFragment == null) return;
        if (instance == null) {
            synchronized (FriendLocationManager.class) {
                if (instance == null) {
                    instance = new FriendLocationManager(mapFragment, friendLocation);
                }
            }
        } else {
            instance.locationBll = friendLocation;
            instance.mapFragment = mapFragment;
        }
    }

    public static String newRequestId() {
        // Hashes a fresh random UUID string, so each call yields an unrelated id;
        // scheduleRealLocationPush passes it as the uid of its message.
        return Md5Util.md5(UUID.randomUUID().toString());
    }

    /**
     * A null message is sent as an empty string. With org.json, putting a null value removes the
     * key, so a null mydata or uid leaves that key out rather than storing null. A JSONException
     * is only printed, and the object is returned with whatever keys were put before it.
     */
    public static JSONObject buildMessage(String action, String uid, String message, JSONObject mydata) {
        message = (message == null) ? "" : message;
        JSONObject json = new JSONObject();
        try {
            json.put("mydata", mydata);
            json.put("action", action);
            json.put("message", message);
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Both clients are created lazily on first use and then reused for every later
     * refreshAccountInfo call.
     */
    private static ApiClient expireDateRequest;
    private static ApiClient accountInfoRequest;

    /**
     * Sends two independent requests that share one params object carrying the current partner's
     * user id; neither waits for the other, and failures are only passed to the base listener.
     */
    public static void refreshAccountInfo() {
        //数据请求
        GetFriendInfoParams params = new GetFriendInfoParams();
        params.setFriendId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        //获取过期时间
        if (expireDateRequest == null) {
            expireDateRequest = new ApiClient(true);
        }
        expireDateRequest.request(params, ExpireDateInfo.class, null, false, "Store/expireDateV2", new RequestListener() {
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient tc) {
                super.onFailed(t, strMsg, tc);
            }

            @Override
            public void onSucc(BaseInfo body) {
                super.onSucc(body);
                // Only reason 1 is treated as success; the VIP days and expiry are committed to
                // UserDefault before event_vip_show is broadcast, so listeners read the new
                // values.
                if (body.reason == 1) {
                    ExpireDateInfo info = (ExpireDateInfo) body;
                    UserDefault.instance().setVipDays(Integer.parseInt(info.getVipDays()));
                    UserDefault.instance().setVipExpire(info.getVipExpire());
                    UserDefault.instance().commit();

                    EventBroadcaster.getInstance().send("event_vip_show");
                }
            }
        });

        //获取账号信息
        if (accountInfoRequest == null) {
            accountInfoRequest = new ApiClient(true);
        }
        accountInfoRequest.request(params, GetAccountInfo.class, null, false, "Setting/getAccountInfo", new RequestListener() {
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient tc) {
                super.onFailed(t, strMsg, tc);
            }

            @Override
            public void onSucc(BaseInfo body) {
                super.onSucc(body);
                if (body.reason == 1) {
                    GetAccountInfo info = (GetAccountInfo) body;
                    JSONObject jsonObject = null;
                    // If the account info string is not valid JSON, the exception is printed and
                    // no token is applied.
                    try {
                        jsonObject = new JSONObject(info.getAccountInfo());
                        ValidApnManager.getInstance().applyAccountToken(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 刷新关系过期时间
     *
     */
    public static void refreshFriendLevelForced() {
        refreshFriendLevel(true);
    }

    /**
     * A missing partner, missing self or null partner id schedules a retry instead of requesting.
     * Without force, a positive friendExpire on self counts as already known and no request is
     * sent; forced calls always request once the ids are present.
     */
    public static void refreshFriendLevel(boolean force) {
        UserConfig currentFriend = DefaultConfig.getInstance().getCurrentFriend();
        UserConfig me = DefaultConfig.getInstance().getMe();
        if (currentFriend == null || me == null) {
            retryRefreshFriendLevel();
            return;
        }
        if (currentFriend.getUserId() == null) {
            retryRefreshFriendLevel();
            return;
        }
        if (!force && me.getFriendExpire() > 0) {
            return;
        }

        //数据请求
        GetFriendInfoParams params = new GetFriendInfoParams();
        params.setFriendId(currentFriend.getUserId());

        //获取过期时间
        ApiClient request = new ApiClient(true);
        request.request(params, GetFriendLevelInfo.class, null, false, "UserEx/getFriendLevel", new RequestListener() {
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient tc) {
                super.onFailed(t, strMsg, tc);
                // A network failure schedules a forced retry six seconds later, and that retry can
                // fail and reschedule again, so attempts repeat until one succeeds.
                retryRefreshFriendLevel();
            }

            @Override
            public void onSucc(BaseInfo body) {
                if (body.reason == 1) {
                    GetFriendLevelInfo info = (GetFriendLevelInfo) body;
                    // The IS_VIP flag is only ever written true here; an expire of 0 leaves any
                    // earlier true value in place.
                    if (info.getExpire() > 0) {
                        AppPrefs.getInstance().putBoolean("IS_VIP", true);
                    }
                    // Expiry goes onto both self and the partner; the partner record and the whole
                    // config are stored before the base success handler runs.
                    DefaultConfig.getInstance().getMe().setFriendExpire(info.getExpire());
                    DefaultConfig.getInstance().getCurrentFriend().setVipDays(info.getVipDays());
                    DefaultConfig.getInstance().getCurrentFriend().setFreeUpRoadPath(info.getFreeUpRoadPath());
                    DefaultConfig.getInstance().getCurrentFriend().setVipExpire(info.getExpire());
                    DefaultConfig.getInstance().getCurrentFriend().Store();

                    DefaultConfig.getInstance().Store();

                    super.onSucc(body);

                } else {
                    // A reply with a reason other than 1 is retried the same way as a network
                    // failure.
                    retryRefreshFriendLevel();
                }
            }
        });
    }

    //打开通知设置
    public static void openNotificationSettings(Context context) {
        // From API level 26 the app's notification settings page opens directly; older versions
        // fall back to the general app settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else {
            SettingsPageHelper.openAppSettings(context);
        }
    }

    /**
     * Refreshes what the map shows about the account and the pair: VIP days, account token and
     * the partner's level. Needs a partner.
     */
    public static void refreshState() {
        // Does nothing when the partner id is null or empty. Level refresh is not forced, so it is
        // skipped once self already has a positive friendExpire.
        if (TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId())) {
            return;
        }
        refreshAccountInfo();
        refreshFriendLevel(false);
    }

    public static FriendLocationManager getInstance() {
        return instance;
    }

    public static boolean isVip() {
        // Reads the flag set by refreshFriendLevel, defaulting to false when it was never written.
        return AppPrefs.getInstance().getBoolean("IS_VIP", false);
    }

    /**
     * Below API level 26 the answer is true without checking. On newer versions only devices whose
     * manufacturer string matches one name, ignoring case, are actually queried through
     * NotificationManagerCompat; all others report true.
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        boolean devicePush = true;
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            devicePush = NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
        }
        return devicePush;
    }

    public static boolean hasInstance() {
        return instance != null;
    }


    //上传自己的位置给朋友
    public static void scheduleRealLocationPush(String threadKey, final LatLng2 latLng, final float radius) {
        // Invalid coordinates or a past-time state in UserDefault stop the push before anything is
        // scheduled; threadKey is not read.
        if (!LocationUtils.isValidCoordinate(latLng.getLatitude(), latLng.getLongitude())) {
            return;
        }
        if (UserDefault.instance().isPastTime()) return;
        // The work runs through RequestThrottler under the key once_push_reallocation with
        // argument 1L.
        RequestThrottler.getInstance().runOnce("once_push_reallocation", 1L, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                float currentAngle = MySensorHelper.instance().getAngle();
                JSONObject info = new JSONObject();
                try {
                    info.put("latitude", latLng.getLatitude());
                    info.put("longitude", latLng.getLongitude());
                    info.put("angle", currentAngle);
                    info.put("radius", radius);
                    // locFG is 0 while the app is in the background by AppStateHelper and 1
                    // otherwise.
                    info.put("locFG", AppStateHelper.isAwayFromApp() ? 0 : 1);
                    // buildLocationState is called before the pow, charge, stay, course and speed
                    // getters below are read.
                    UserAnnotationViewHelper.instance().buildLocationState();
                    // 1: reply to a pending request, 2: unsolicited update
                    int isapn = 1;
                    // Reading and clearing locationPending in one branch means only the first push
                    // after a pending request is sent as a reply.
                    if (FriendLocationManager.getInstance() != null && FriendLocationManager.getInstance().locationPending) {
                        FriendLocationManager.getInstance().locationPending = false;
                    } else {
                        isapn = 2;
                    }
                    info.put("pow", UserAnnotationViewHelper.instance().getPow());
                    info.put("charge", UserAnnotationViewHelper.instance().getIsCharge());
                    info.put("time", DateUtils.currentTimeSeconds());
                    info.put("stay", UserAnnotationViewHelper.instance().getStayTime());
                    info.put("isapn", isapn);
                    info.put("course", UserAnnotationViewHelper.instance().getCourse());
                    info.put("speed", UserAnnotationViewHelper.instance().getSpeed());
                } catch (JSONException e) {
                }
                // The location data is nested twice: as mydata inside an apn_response_real_loc
                // message, which is then the payload of an apnPayload envelope passed to
                // PushDispatcher.
                final JSONObject dataJson = FriendLocationManager.buildMessage("apn_response_real_loc", FriendLocationManager.newRequestId(), null, info);
                JSONObject msgJson = new JSONObject();
                try {
                    msgJson.put("type", "apnPayload");
                    msgJson.put("payload", dataJson);
                    PushDispatcher.getInstance().sendPushMessage(msgJson);
                    // After the push is handed off, event_real_location_warring is broadcast and
                    // uploadUserExInfo is called with 25L.
                    EventBroadcaster.getInstance().send("event_real_location_warring");
                    FriendLocationHelper.uploadUserExInfo(25L);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The Handler is created on the calling thread, so the forced refresh runs on that thread's
     * looper after 6000 ms (1000 * 6).
     */
    public static void retryRefreshFriendLevel() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFriendLevelForced();
            }
        }, 1000 * 6);
    }

    /**
     * Coordinates that fail isValidCoords are dropped at once; otherwise any active warning banner
     * is shown before the throttled update runs.
     */
    public void handleFriendLocation(final RealLocationApnInfo apnInfo) {
        if (!LocationUtils.isValidCoords(apnInfo.getLatitude(), apnInfo.getLongitude())) {
            return;
        }
        if (LocationWarningBanner.isActive()) {
            LocationWarningBanner.getInstance().show();
        }

        RequestThrottler.getInstance().runOnce("recv_from_friends_response_location", 1L, new RequestThrottler.ThrottledTask() {

            @Override
            public void runOnceTask() {

                // Exactly 0,0 is treated as no fix, even if the earlier check passed it.
                if (apnInfo.getLatitude() == 0 && apnInfo.getLongitude() == 0) {
                    return;
                }
                locationBll.saveFriendLocation(apnInfo.getLatitude(), apnInfo.getLongitude(), false);
                DefaultConfig instance = DefaultConfig.getInstance();
                UserConfig currentFriend = instance.getFriends().getCurrentFriend();
                // Partner state is updated only when a current partner with a non-empty id exists;
                // the map still pans to the new point below even when this block is skipped.
                if (currentFriend != null && !TextUtils.isEmpty(currentFriend.getUserId())) {
                    currentFriend.setLatitude(apnInfo.getLatitude());
                    currentFriend.setLongitude(apnInfo.getLongitude());
                    float newAngle = apnInfo.getAngle();
                    currentFriend.setAngle(newAngle);
                    // The new position and angle are stored in DefaultConfig before the marker is
                    // placed, so the marker is drawn from the saved partner record.
                    instance.Store();
                    GDMapController.getInstanceWithFragment(mapFragment).putUserMarker(currentFriend);
                    // Copies the status fields from the push into a state entity, which
                    // endRequestUserState receives after the compass is rotated.
                    IYLocationStateEntity states = new IYLocationStateEntity();
                    states.charge = apnInfo.getCharge();
                    states.pow = apnInfo.getPow();
                    states.time = apnInfo.getTime();
                    states.stay = apnInfo.getStay();
                    states.course = apnInfo.getCourse();
                    states.isapn = apnInfo.getIsapn();
                    states.speed = apnInfo.getSpeed();
                    states.lat = apnInfo.getLatitude();
                    states.lng = apnInfo.getLongitude();
                    states.angle = apnInfo.getAngle();
                    LocationController locationController = UserAnnotationViewHelper.instance().getViewHolderByUserId(currentFriend.getUserId());
                    // The compass is rotated only for an angle that isValidAngle accepts, using
                    // the partner's sex for the view.
                    if (UserAnnotationViewHelper.instance().isValidAngle(newAngle)) {
                        locationController.animateCompassRotation(newAngle, currentFriend.getSex());
                    }
                    UserAnnotationViewHelper.instance().endRequestUserState(states);
                }
                // Panning is passed as true only when the stored panto_type value equals
                // yes_panto; otherwise false is passed.
                boolean panto = false;
                String strPanTo = KeyValueStore.getInstance().get("panto_type");
                if ("yes_panto".equals(strPanTo)) {
                    panto = true;
                }
                // The map keeps its current zoom, so a zoom the user chose is not reset by
                // incoming positions.
                float mapZoom = GDMapController.getInstanceWithFragment(mapFragment).getZoom();
                GDMapController.getInstanceWithFragment(mapFragment).animateTo(apnInfo.getLatitude(),
                        apnInfo.getLongitude(),
                        mapZoom, panto);

                // Cancels the pending location_friend_error task, hides the map container and
                // refreshes the distance label once a position has arrived.
                DelayedTaskManager.getInstance().cancel("location_friend_error");
                mapFragment.mapContainer.setVisibility(View.GONE);
                locationBll.updateDistanceLabel();
            }
        });
    }

    public boolean isNotLimited() {
        // True when isVipQuotaAvailable reports false.
        return !WorkInfoQuota.getInstance().isVipQuotaAvailable();
    }

    public UserDefault.VipState getVipState2() {
        return UserDefault.instance().getVipState();
    }

    public void requestLocation(String threadKey) {
        // Same call as requestLocationWithDelay except that the third argument is 0 rather than
        // 60.
        locationBll.requestFriendLocationWithOptions(threadKey, true, 0, true);
    }

    public void requestLocationWithVipCheck(String threadKey) {
        // Normal state requests with 60 and true. Any other state first bumps the location_count
        // counter, but only while isEndVipKeyAndLimitV2 reports false for the limit 30, then
        // spends one normal quota unit to request with 0 and true; with no quota left it requests
        // with 0 and false and shows the VIP view if the warning banner is active.
        if (getInstance().getVipState2() == UserDefault.VipState.Normal) {
            //处理正常状态的定位
            locationBll.requestFriendLocationWithType(threadKey, 60, true);
        } else {
            if (!UserDefault.instance().isEndVipKeyAndLimitV2(UserDefault.versionByKey("location_count"), 30)) {
                UserDefault.instance().incVipKeyInt(UserDefault.versionByKey("location_count"));
            }
            if (WorkInfoQuota.getInstance().isNormalQuotaAvailable()) {
                WorkInfoQuota.getInstance().onNormalUsed();
                locationBll.requestFriendLocationWithType(threadKey, 0, true);
            } else {
                if (LocationWarningBanner.isActive()) {
                    FriendLocationVipView.getInstance2().show();
                }
                locationBll.requestFriendLocationWithType(threadKey, 0, false);
            }
        }
    }

    public void requestLocationWithDelay(String threadKey) {
        locationBll.requestFriendLocationWithOptions(threadKey, true, 60, true);
    }
}
