package com.elvalin.youandme.bll;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.ResponseLocationParams;
import com.elvalin.youandme.first.base.entity.in.UserExUploadParams;
import com.elvalin.youandme.first.base.entity.in.UserRequestLocationParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetRoadPathIdentifyInfo;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.RealLocationApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.RequestLocationApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.ResponseLocationApnInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.service.ServiceManager;
import com.elvalin.youandme.lib.util.JobTask;
import com.elvalin.youandme.lib.util.KeyValueStore;
import com.elvalin.youandme.lib.util.DelayedTaskManager;
import com.elvalin.youandme.lib.util.LocationUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.lib.util.location.EventBus;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.lib.util.location.MapLocationManager;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.MySensorHelper;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.util.LocationPoller;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.location.LocationInfo;
import com.elvalin.youandme.util.maps.LatLng2;

/**
 * The partner-location controller behind the map: asks the partner for a position
 * (User/requestLocationWIthUserId), takes the replies (pushes apn_response_real_loc and
 * apn_response_location) to FriendLocationManager, keeps my own marker on my fixes, the distance
 * between us, the "new road path" badge, and uploads my extra info (User/updateUserInfo).
 * The static part answers the partner's requests on this device (answerLocationRequest).
 */
public class FriendLocationHelper {
    /** My newest fix, set by MyBDLocationReceiver before it posts the fix. */
    public static double pendingLatitude, pendingLongitude;

    /** How long the "locating" overlay waits for the partner's answer. */
    private static final long FRIEND_LOCATION_TIMEOUT_MS = 30000L;

    public GDMapFragment fragment;
    public String lastIdentify;
    public boolean hasPannedToMe;
    public JobTask meLocationListener;
    private boolean resumed;

    private final Runnable friendLocationError = new Runnable() {
        @Override
        public void run() {
            if (fragment != null && fragment.mapContainer != null) {
                fragment.mapContainer.setVisibility(View.GONE);
            }
        }
    };

    private final ApnReceiver apnReceiver = new ApnReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent.getExtras() == null) {
                return;
            }
            BaseApnInfo info = (BaseApnInfo) intent.getExtras().get("apn");
            if (info == null || info.getAction() == null || FriendLocationManager.getInstance() == null) {
                return;
            }
            if (info instanceof RealLocationApnInfo) {
                FriendLocationManager.getInstance().handleFriendLocation((RealLocationApnInfo) info);
            } else if (info instanceof ResponseLocationApnInfo) {
                ResponseLocationApnInfo response = (ResponseLocationApnInfo) info;
                RealLocationApnInfo real = new RealLocationApnInfo();
                real.setLatitude(response.getLatitude());
                real.setLongitude(response.getLongitude());
                real.setAngle(response.getAngle());
                real.setIsapn(1);
                real.setTime((int) (System.currentTimeMillis() / 1000));
                FriendLocationManager.getInstance().handleFriendLocation(real);
            }
        }
    };

    public FriendLocationHelper(GDMapFragment fragment) {
        this.fragment = fragment;
        FriendLocationManager.init(fragment, this);
        MySensorHelper.instance();
        meLocationListener = new JobTask(JobTask.JobType.LocationMe) {
            @Override
            public void markFinished(Object obj) {
                super.markFinished(obj);
                state = JobState.idle;
                if (obj instanceof LocationInfo) {
                    applyPendingLocation();
                }
            }
        };
        ApnInfoBuild.registerBroadCast(apnReceiver);
    }

    /**
     * The map is on screen: the core service (background location, polling, location requests
     * of the partner) is started.
     */
    public static void onMapReady() {
        ServiceManager.startPollingAndMonitorService();
    }

    /**
     * Sends my device and position info, at most once per the given number of seconds.
     */
    public static void uploadUserExInfo(long seconds) {
        RequestThrottler.getInstance().runOnce("upload_user_ex_info", seconds, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                UserConfig me = DefaultConfig.getInstance().getMe();
                if (me == null || me.getUserId() == null) {
                    return;
                }
                UserExUploadParams params = new UserExUploadParams();
                params.setIm(LocationPrefs.getInstance().getBoolean("KEY_IS_XMPP_LOGIN", false) ? "1" : "0");
                params.setOsver(Build.VERSION.RELEASE);
                params.setOslang(java.util.Locale.getDefault().getLanguage());
                params.setDevice(Build.MODEL);
                params.setLoc(me.getAddress() == null ? "" : me.getAddress());
                double lat = pendingLatitude != 0 ? pendingLatitude : valueOf(me.getLatitude());
                double lng = pendingLongitude != 0 ? pendingLongitude : valueOf(me.getLongitude());
                params.setLatitude(lat);
                params.setLongitude(lng);
                params.setOriLat(lat);
                params.setOriLng(lng);
                params.setAngle(me.getAngle() == null ? 0f : me.getAngle());
                params.setRadius(String.valueOf(DefaultConfig.getInstance().getApp().getRadius()));
                new ApiClient().request(params, BaseInfo.class, null, false, "User/updateUserInfo", new RequestListener<BaseInfo>());
            }
        });
    }

    public static void uploadUserExInfoDefault() {
        uploadUserExInfo(300L);
    }

    /**
     * The polling alarm fired while road paths are recorded: the background client locates again.
     */
    public static void resetLocationTimer() {
        if (MyApplication.instance().mBDLocationClient != null) {
            MyApplication.instance().mBDLocationClient.toggleLocation();
        }
    }

    /**
     * The partner asked for my position (push apn_request_location): locate for the asked window
     * (my fixes are pushed to the partner while it lasts) and answer with my last position.
     */
    public static void answerLocationRequest(RequestLocationApnInfo request) {
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (friend == null || TextUtils.isEmpty(friend.getUserId())) {
            return;
        }
        if (FriendLocationManager.getInstance() != null) {
            FriendLocationManager.getInstance().locationPending = true;
        }
        UserDefault.instance().apnRealLocationBegin(request);
        UserConfig me = DefaultConfig.getInstance().getMe();
        ResponseLocationParams params = new ResponseLocationParams();
        params.setFriendUserId(friend.getUserId());
        params.setLatitude(pendingLatitude != 0 ? pendingLatitude : valueOf(me.getLatitude()));
        params.setLongitude(pendingLongitude != 0 ? pendingLongitude : valueOf(me.getLongitude()));
        params.setOriLat(params.getLatitude());
        params.setOriLng(params.getLongitude());
        params.setAngle(me.getAngle() == null ? 0f : me.getAngle());
        params.setRadius(String.valueOf(DefaultConfig.getInstance().getApp().getRadius()));
        params.setLocType(request.getLocType() == null ? 0 : request.getLocType());
        params.setDistance("0");
        if (params.getLatitude() == 0 && params.getLongitude() == 0) {
            return;
        }
        new ApiClient().request(params, BaseInfo.class, null, false, "User/responseLocationWIthUserId", new RequestListener<BaseInfo>());
    }

    private static double valueOf(Double d) {
        return d == null ? 0 : d;
    }

    public void requestFriendLocation(String friendId) {
        requestFriendLocationWithOptions(friendId, true, 0, false);
    }

    public void requestFriendLocationWithType(String friendId, int type, boolean quotaAvailable) {
        requestFriendLocationWithOptions(friendId, true, type, quotaAvailable);
    }

    /**
     * Asks the partner's device to locate for "times" seconds (0: one answer) and shows the
     * "locating" overlay until the answer comes (FriendLocationManager.handleFriendLocation hides
     * it) or the wait runs out.
     */
    public void requestFriendLocationWithOptions(String friendId, boolean showLoading, int times, boolean tryUse) {
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        UserConfig me = DefaultConfig.getInstance().getMe();
        UserRequestLocationParams params = new UserRequestLocationParams();
        params.setFriendUserId(friendId);
        params.setTimes(String.valueOf(times));
        params.setLatitude(String.valueOf(valueOf(me.getLatitude())));
        params.setLongitude(String.valueOf(valueOf(me.getLongitude())));
        params.setLocType(0);
        params.setIsApn(1);
        params.setTryUse(tryUse ? 1 : 0);
        if (showLoading && fragment != null && fragment.mapContainer != null) {
            fragment.mapContainer.setVisibility(View.VISIBLE);
            // FriendLocationManager cancels this timeout by its key when the answer comes.
            DelayedTaskManager.getInstance().cancel("location_friend_error");
            DelayedTaskManager.getInstance().post("location_friend_error", friendLocationError, FRIEND_LOCATION_TIMEOUT_MS);
        }
        if (times > 0) {
            LocationPoller.getInstance().start();
        }
        new ApiClient().request(params, BaseInfo.class, null, false, "User/requestLocationWIthUserId", new RequestListener<BaseInfo>() {
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient client) {
                super.onFailed(t, strMsg, client);
                friendLocationError.run();
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                if (info.reason == null || info.reason != 1) {
                    friendLocationError.run();
                }
            }
        });
    }

    /**
     * My newest position becomes my marker; the map pans to it once after "locate me"
     * (panto_type yes_panto_me), which ends the locate that cleared favoritesReady. Listens again
     * for the next fix.
     */
    public void applyPendingLocation() {
        UserConfig me = DefaultConfig.getInstance().getMe();
        if (me != null && LocationUtils.isValidCoordinate(pendingLatitude, pendingLongitude)) {
            me.setLatitude(pendingLatitude);
            me.setLongitude(pendingLongitude);
            DefaultConfig.getInstance().Store();
        }
        if (fragment != null && me != null && me.getLatitude() != null && me.getLongitude() != null) {
            GDMapController controller = GDMapController.getInstanceWithFragment(fragment);
            controller.putUserMarker(me);
            if (!hasPannedToMe && "yes_panto_me".equals(KeyValueStore.getInstance().get("panto_type"))
                    && LocationUtils.isValidCoordinate(me.getLatitude(), me.getLongitude())) {
                hasPannedToMe = true;
                controller.animateTo(me.getLatitude(), me.getLongitude(), controller.getZoom(), true);
            }
            // The locate is done: the collect button works again once the favourites are loaded.
            fragment.favoritesReady = fragment.favoritePois != null;
            updateDistanceLabel();
        }
        EventBus.getInstance().unregister(meLocationListener);
        EventBus.getInstance().register(EventBus.Channel.GD, meLocationListener);
    }

    /**
     * Asks the server for the newest road path id; a different one than the road path screen last
     * showed lights the badge.
     */
    public void checkNewRoadPath() {
        new ApiClient().request(new BaseParams(), GetRoadPathIdentifyInfo.class, null, false, "/RoadPath/getRoadPathIdentify", new RequestListener<BaseInfo>() {
            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                if (info.reason == null || info.reason != 1) {
                    return;
                }
                String identify = ((GetRoadPathIdentifyInfo) info).identify;
                if (TextUtils.isEmpty(identify)) {
                    return;
                }
                lastIdentify = identify;
                setHasNewRoadPath(!identify.equals(AppPrefs.getInstance().getString("lastRpIdentify", null)));
            }
        });
    }

    public void setHasNewRoadPath(boolean hasNew) {
        if (fragment != null && fragment.userFaceView != null) {
            fragment.userFaceView.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Straight-line distance from me to the point: "850米", "12.3公里".
     */
    public String formatDistanceTo(LatLng2 position) {
        UserConfig me = DefaultConfig.getInstance().getMe();
        if (position == null || me == null || me.getLatitude() == null || me.getLongitude() == null
                || !LocationUtils.isValidCoordinate(me.getLatitude(), me.getLongitude())) {
            return "";
        }
        float meters = AMapUtils.calculateLineDistance(new LatLng(me.getLatitude(), me.getLongitude()),
                new LatLng(position.getLatitude(), position.getLongitude()));
        return formatDistance(meters);
    }

    public static String formatDistance(float meters) {
        if (meters < 1000) {
            return String.format(java.util.Locale.US, "%d米", (int) meters);
        }
        return String.format(java.util.Locale.US, "%.1f公里", meters / 1000f);
    }

    /**
     * The partner's profile changed or is incomplete (no OS yet): the account view is fetched
     * again and the partner's marker redrawn from what is stored.
     */
    public void onFriendInfoChanged(Object info) {
        ValidApnManager.refreshValidApn(MyApplication.instance().getApplicationContext());
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (fragment != null && friend != null && !TextUtils.isEmpty(friend.getUserId())) {
            GDMapController.getInstanceWithFragment(fragment).putUserMarker(friend);
        }
    }

    public void onPause() {
        resumed = false;
        EventBus.getInstance().unregister(meLocationListener);
    }

    public void onResume() {
        if (resumed) {
            return;
        }
        resumed = true;
        MapLocationManager.getInstance().requestLocationWithPermission();
        refresh();
    }

    /**
     * Redraws both markers from the stored positions and listens for my next fix.
     */
    public void refresh() {
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (fragment != null && friend != null && !TextUtils.isEmpty(friend.getUserId())) {
            GDMapController.getInstanceWithFragment(fragment).putUserMarker(friend);
        }
        applyPendingLocation();
    }

    public void release() {
        DelayedTaskManager.getInstance().cancel("location_friend_error");
        EventBus.getInstance().unregister(meLocationListener);
        ApnInfoBuild.unregisterBroadCast(apnReceiver);
        fragment = null;
    }

    public void saveFriendLocation(double latitude, double longitude, boolean animate) {
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (friend == null) {
            return;
        }
        friend.setLatitude(latitude);
        friend.setLongitude(longitude);
        DefaultConfig.getInstance().Store();
        if (animate && fragment != null) {
            GDMapController controller = GDMapController.getInstanceWithFragment(fragment);
            controller.animateTo(latitude, longitude, controller.getZoom(), true);
        }
        if (fragment != null) {
            fragment.favoritesReady = fragment.favoritePois != null;
        }
    }

    /**
     * Shows the distance between me and my partner in the map's title.
     */
    public void updateDistanceLabel() {
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (fragment == null || fragment.getView() == null || friend == null
                || friend.getLatitude() == null || friend.getLongitude() == null
                || !LocationUtils.isValidCoordinate(friend.getLatitude(), friend.getLongitude())) {
            return;
        }
        String distance = formatDistanceTo(new LatLng2(friend.getLatitude(), friend.getLongitude()));
        TextView title = (TextView) fragment.getView().findViewById(R.id.tv_main_title);
        if (title != null && !TextUtils.isEmpty(distance)) {
            title.setText(distance);
        }
        LogUtil.log("youandme", "distance to friend " + distance);
    }
}
