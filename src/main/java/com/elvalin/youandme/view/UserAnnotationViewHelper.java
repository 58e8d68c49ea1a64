/*
 * Keeps one shared helper that draws per-user annotation views and a pop-up panel over an AMap
 * MapView, shows a friend's location state on them, and uploads the device's own state. Views are
 * created by attachAnnotationView and attachAnnotationTopPopView and found again through string
 * tags in containerView, so attach must run before any position, holder or pop-up lookup. The
 * device's own readings go into the fields through buildLocationState, are checked by isReadyData
 * and are sent by notifyLocationStateChangedWithOnlyUpload. The current friend's state goes to the
 * holder through endRequestUserState, from pushed data, from JSON cached in AppPrefs, or from a
 * server request in setOfflineView. A battery broadcast receiver and buildLocationState both write
 * the shared charging flag.
 */
package com.elvalin.youandme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.AppStateManager;
import com.elvalin.youandme.bll.FriendOnlineStatePoller;
import com.elvalin.youandme.bll.StoreWebNavigator;
import com.elvalin.youandme.first.base.entity.in.GetFriendInfoParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetFriendOnlineStateInfo;
import com.elvalin.youandme.first.base.entity.out.IYLocationStateEntity;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.util.DensityUtils2;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.KeyValueStore;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LocationUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.ShareHelper;
import com.elvalin.youandme.lib.util.ShareManager;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.receiver.MySensorHelper;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.DateUtils;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.util.OperationSender;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.locationui.LocationController;
import com.elvalin.youandme.util.locationui.LocationViewHolder;
import com.elvalin.youandme.util.maps.LatLng2;
import com.elvalin.youandme.util.roadpath.RoadPathTracker;
import com.keyboard.utils.Utils;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UserAnnotationViewHelper {

    /**
     * Highest age, in seconds, a state's time may have for isOnlineState to count it as online.
     */
    public static final double IWY_STATE_ONLINE_LIMIT_SECS = 60;
    /**
     * Created lazily by instance(); each later call returns this same object.
     */
    static UserAnnotationViewHelper _instanceHelper;

    //surround view group to layout the tooltip view
    private ViewGroup containerView;
    /**
     * Set by setThirdMapView; screenToPoint needs its map and projection and returns null without
     * them. The containerView field above is the group every tag lookup searches: it holds the
     * last group passed to an attach method, or the map_view_layer chosen by reAddView, and while
     * it is null all lookups return null or false.
     */
    public MapView mapView;

    /**
     * Tag prefix of the pop-up view, giving tags such as "key_top_pop_view:<userId>".
     */
    public static final String key_top_pop_view = "key_top_pop_view";
    //字段定义
    private float pow, angle, course;
    /**
     * The device's own state, filled by buildLocationState and sent as the upload's JSON fields;
     * stayTime and locTime are in seconds, and a course or angle of -1 marks the heading not in
     * use.
     */
    private double speed;
    private double lat, lng;
    private int stayTime, locTime;
    /**
     * ChargePowState value, written by the battery receiver, by buildLocationState and by
     * setIsCharge, and uploaded as "charge".
     */
    private int isCharge;

    private ViewGroup faceViewContainer;
    /**
     * Inflated face views kept per user id, so getFaceView inflates a user's layout once and
     * restyles the same view on later calls.
     */
    private ConcurrentHashMap<String, View> faceCacheTable = new ConcurrentHashMap<>();

    /**
     * Size in dp of the face snapshot bitmap drawn by getFaceViewSnap.
     */
    private final int final_face_width = 45;
    private final int final_face_height = 48;

    /**
     * Size in dp of each annotation view, also used to center it on its map point in setPosition.
     */
    private final int annotation_width = 70;
    private final int annotation_height = 85;

    /**
     * Size in dp of the pop-up panel, applied in setTopPopPosition.
     */
    private final int annotation_top_pop_width = 200;
    private final int annotation_top_pop_height = 150;

    /**
     * Values sent and read as "isapn"; with the silent value endRequestUserState skips the
     * distance update unless it is showing cached state.
     */
    public static final class QULocationStateApn {
        public static final int QULocationStateApnNone = 0;
        public static final int QULocationStateApnRemind = 1;
        public static final int QULocationStateApnSlient = 2;
    }

    /**
     * Values of the charge flag; a state whose charge equals DoingCharge drives the gauge in its
     * charging look.
     */
    public static final class ChargePowState {
        public static final int NoCharge = 0;
        public static final int DoingCharge = 1;
    }

    /**
     * Registers the receiver with the application context, so it lives as long as the app and does
     * not depend on any activity.
     */
    public UserAnnotationViewHelper() {
        MyApplication.instance().getApplicationContext().registerReceiver(this.powerChargeReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        LogUtil.log("qu_power_开启充电侦听");
    }

    /**
     * Keeps isCharge in line with the sticky battery broadcast; any status other than charging,
     * including unknown or a missing extra, counts as not charging.
     */
    private BroadcastReceiver powerChargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    isCharge = ChargePowState.DoingCharge;
                } else {
                    isCharge = ChargePowState.NoCharge;
                }
            }
        }
    };

    /**
     * Lazily creates the shared helper on first call; the constructor, and so the receiver
     * registration, runs only when the field is null.
     */
    public static UserAnnotationViewHelper instance() {
        if (_instanceHelper == null) {
            _instanceHelper = new UserAnnotationViewHelper();
        }
        return _instanceHelper;
    }

    /**
     * Returns null when context, drawable or user id is null; otherwise reuses the cached view for
     * the user or inflates and caches a new one, then restyles it on every call.
     */
    private View getFaceView(Context context, Drawable faceDrawable, String userId, int sex) {
        if (context == null || faceDrawable == null || userId == null) {
            return null;
        }

        View faceView = null;
        if (faceCacheTable.containsKey(userId)) {
            faceView = faceCacheTable.get(userId);
        }

        // Only sex 1 counts as female; any other value, including 0, takes the other heart icon.
        boolean isFemale = (sex == 1) ? true : false;

        if (faceView == null) {
            faceView = LayoutInflater.from(context).inflate(R.layout.item_annotation_view, null);
            faceCacheTable.put(userId, faceView);
        }

        CircularImageView faceImage = (CircularImageView) faceView.findViewById(R.id.icon_view);
        ImageView iconView = (ImageView) faceView.findViewById(R.id.shadow_view);

        // The branches differ only in the heart image; both give a white 2 dp border and a fully
        // transparent, zero-radius shadow.
        if (isFemale) {
            iconView.setImageResource(R.drawable.xin_hong);
            faceImage.setBorderColor(Color.argb(255, 255, 255, 255));
            faceImage.setBorderWidth(Utils.dip2px(2f));
            faceImage.setShadowRadius(0f);
            faceImage.setShadowColor(Color.argb(0, 255, 255, 255));
        } else {
            iconView.setImageResource(R.drawable.xin_lv);
            faceImage.setBorderColor(Color.argb(255, 255, 255, 255));
            faceImage.setBorderWidth(Utils.dip2px(2f));
            faceImage.setShadowRadius(0f);
            faceImage.setShadowColor(Color.argb(0, 255, 255, 255));
        }

        faceImage.setImageDrawable(faceDrawable);

        return faceView;
    }

    /**
     * Moves the annotation view, and its pop-up if one is found, from their current parent into
     * the map_view_layer found from the grandparent, and makes that layer containerView so later
     * lookups search it. A view with no parent, or one already in that layer, is left alone.
     */
    private void reAddView(View view, String userId) {
        if (view.getParent() == null) {
            return;
        }

        // find another anno layer
        ViewGroup dynamicAnnotationLayer = (ViewGroup) ((ViewGroup) view.getParent().getParent()).findViewById(R.id
                .map_view_layer);
        if (dynamicAnnotationLayer == view.getParent()) {
            return;
        }

        // first remove its parent layer---pop view also if exists
        ViewGroup parent = (ViewGroup) view.getParent();
        // The view is removed before the pop-up is looked up, so only the pop-up remains to be
        // found by tag in the old parent.
        parent.removeView(view);

        // if top pop layer exists---readd it also
        ViewGroup topPop = (ViewGroup) parent.findViewWithTag(annotationViewId(key_top_pop_view, userId));

        // The pop-up is added before the annotation view, so the annotation is drawn on top of it
        // in the new layer.
        parent.removeView(topPop);
        if (topPop != null) {
            dynamicAnnotationLayer.addView(topPop);
        }
        dynamicAnnotationLayer.addView(view);

        this.containerView = dynamicAnnotationLayer;
    }

    /**
     * Inflates without a parent; the caller adds the view and its layout params are FrameLayout
     * params once it sits in a FrameLayout.
     */
    public View getUserAnnotationView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_annotation_view, null);
        return view;
    }

    public View getUserAnnotationTopPopView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_annotation_top_pop_view, null);
        return view;
    }

    /**
     * Collects the annotation's child views into a LocationController so later calls can drive
     * them without further lookups; attachAnnotationView stores the result under the
     * annotation_holder tag key.
     */
    public LocationController buildHolderFromView(View view) {

        final LocationController holder = new LocationController();

        holder.annotationHolder = new LocationController.AnnotationHolder();
        holder.annotationHolder.fillImage = (ImageView) view.findViewById(R.id.annotation_fading_view);
        holder.annotationHolder.valueText = (TextView) view.findViewById(R.id.annotation_value_text);
        holder.annotationHolder.trackView = view.findViewById(R.id.annotation_track_view);
        holder.annotationHolder.iconImage = (ImageView) view.findViewById(R.id.annotation_icon_image);
        holder.annotationHolder.container = (ViewGroup) view.findViewById(R.id.annotation_container);

        holder.speedHolder = new LocationController.SpeedHolder();
        holder.speedHolder.valueText = (TextView) view.findViewById(R.id.speed_text);
        holder.speedHolder.unitText = (TextView) view.findViewById(R.id.speed_unit_text);
        holder.speedHolder.container = (ViewGroup) view.findViewById(R.id.speed_holder);

        holder.distanceHolder = new LocationController.DistanceHolder();
        holder.distanceHolder.distanceText = (TextView) view.findViewById(R.id.distance_text);
        holder.distanceHolder.iconImage = (ImageView) view.findViewById(R.id.location_icon_image);
        holder.distanceHolder.container = (ViewGroup) view.findViewById(R.id.distance_holder);
        holder.distanceHolder.badgeImage = (ImageView) view.findViewById(R.id.location_badge_image);

        holder.distanceHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击选项也是会有冲突的,so 这里要进行逻辑保护
                if (AppStateManager.getInstance().hasFriendState() == false) {
                    return;
                }

                // The distance badge is hidden while the pop-up fades in over the same place.
                holder.distanceHolder.container.setVisibility(View.INVISIBLE);
                UserAnnotationViewHelper.instance().setTopPopText(AppStateManager.friendOnlineState);


                topPopViewShow(true);
            }
        });

        holder.arrowHolder = new LocationController.ArrowHolder();
        holder.arrowHolder.arrowImage = (ImageView) view.findViewById(R.id.location_arrow_image);

        holder.compassHolder = new LocationController.CompassHolder();
        holder.compassHolder.compassImage = (ImageView) view.findViewById(R.id.compass_image);


        // All parts start hidden; endRequestUserState and setOfflineView reveal them once state
        // data arrives.
        holder.distanceHolder.container.setVisibility(View.INVISIBLE);
        holder.speedHolder.container.setVisibility(View.INVISIBLE);
        holder.annotationHolder.container.setVisibility(View.INVISIBLE);
        holder.arrowHolder.arrowImage.setVisibility(View.GONE);


        return holder;
    }

    /**
     * Wraps the pop-up's texts and button; attachAnnotationTopPopView stores it under the
     * annotation_top_holder tag key for getViewTopPopHolderByUserId.
     */
    public LocationViewHolder buildTopPopHolderFromView(View view) {

        final LocationViewHolder holder = new LocationViewHolder();

        holder.primaryText = (TextView) view.findViewById(R.id.pop_titile_text);
        holder.secondaryText = (TextView) view.findViewById(R.id.pop_desc_text);
        ImageView popImage = (ImageView) view.findViewById(R.id.pop_image);
        holder.actionButton = (Button) view.findViewById(R.id.pop_action_button);

        // Every pop-up's button shares one listener, which posts event 29 for a subscriber to
        // handle.
        holder.actionButton.setOnClickListener(btnAppStateSolveClick);

        return holder;
    }

    public void setThirdMapView(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Goes through the prefix lookup, which also sets the user's main annotation to VISIBLE as a
     * side effect.
     */
    public LocationViewHolder getViewTopPopHolderByUserId(String userId) {
        View containerView = getContainerViewByUserId(key_top_pop_view, userId);
        if (containerView == null) {
            return null;
        }

        Object holderTag = containerView.getTag(R.id.annotation_top_holder);
        if (null != holderTag) {
            return (LocationViewHolder) holderTag;
        }

        return null;
    }

    /**
     * Returns the LocationController stored on the user's annotation view, or null when the view
     * or tag is missing. Before returning it sets the rotate mode from the sex of the current
     * friend or of the current user, whichever id matches; if both match, the current user's sex
     * is applied last and wins.
     */
    public LocationController getViewHolderByUserId(String userId) {

        View containerView = getContainerViewByUserId(userId);
        if (containerView == null) {
            return null;
        }

        Object holderTag = containerView.getTag(R.id.annotation_holder);
        if (null != holderTag) {
            LocationController locationController = ((LocationController) holderTag);

            if (DefaultConfig.getInstance().getCurrentFriend().getUserId().equals(userId)) {
                locationController.setRotateMode(DefaultConfig.getInstance().getCurrentFriend().getSex());
            }

            if (DefaultConfig.getInstance().getMe().getUserId().equals(userId)) {
                locationController.setRotateMode(DefaultConfig.getInstance().getMe().getSex());
            }

            return locationController;
        }

        return null;
    }

    /**
     * Tag of a user's main annotation, "annotation_view:<userId>".
     */
    private String annotationViewId(String userId) {
        return annotationViewId("annotation_view", userId);
    }

    private String annotationHoldId(String userId) {
        // Gives "annotation_holder:<userId>".
        return String.format("annotation_holder:%s", userId);
    }

    /**
     * Joins prefix and id with a colon, e.g. prefix "key_top_pop_view" and id "42" give
     * "key_top_pop_view:42".
     */
    private String annotationViewId(String prefix, String userId) {
        return String.format("%s:%s", prefix, userId);
    }

    /**
     * Converts a geographic point to screen pixels through the map projection; returns null when
     * the map view, its map or projection, or the point is missing.
     */
    private Point screenToPoint(final LatLng2 geo) {

        if (null == this.mapView) {
            // Only logs when AppUtils.isEnabled; the null checks below still decide the result.
            if (AppUtils.isEnabled() == true) {
                LogUtil.log("test_screenpoint");
            }
        }

        if (null == this.mapView || this.mapView.getMap() == null || this.mapView.getMap().getProjection() == null) {
            return null;
        }
        if (geo == null) {
            return null;
        }

        return this.mapView.getMap().getProjection().toScreenLocation(new LatLng(geo.lat,
                geo.lng));
    }

    // remove the previous view state
    private void setPosition(final int x, final int y, String userId) {

        if (null == this.containerView) {
            return;
        }

        View view = this.containerView.findViewWithTag(annotationViewId(userId));

        if (null == view) {
            return;
        }

        reAddView(view, userId);

        setPosition(x, y, view);
    }

    // 设置顶部pop层位置
    private void setTopPopPosition(final int x, final int y, View holderView) {
        final int xOffset = DensityUtils2.dpToPx(holderView.getContext(), annotation_width / 2f + 66);
        final int yOffset = DensityUtils2.dpToPx(holderView.getContext(), 203f);

        final int width = DensityUtils2.dpToPx(holderView.getContext(), annotation_top_pop_width);
        final int height = DensityUtils2.dpToPx(holderView.getContext(), annotation_top_pop_height);

        // Casting to FrameLayout.LayoutParams requires the view to have been added to a
        // FrameLayout; right and bottom margins are kept.
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) holderView.getLayoutParams());
        params.setMargins(x - xOffset, y - yOffset, params.rightMargin, params.bottomMargin);
        params.width = width;
        params.height = height;
        holderView.setLayoutParams(params);
    }

    /**
     * Makes the view visible, then sizes it 70 x 85 dp with its left margin 35 dp and its top
     * margin 72 dp before the point, so the point lands centered horizontally, 72 dp down the
     * view. If dpToPx gives 2 px per dp, point (500, 800) yields margins 430 and 656 and a 140 x
     * 170 px view.
     */
    private void setPosition(final int x, final int y, View holderView) {

        if (holderView.getVisibility() != View.VISIBLE) {
            holderView.setVisibility(View.VISIBLE);
        }

        final int xOffset = DensityUtils2.dpToPx(holderView.getContext(), annotation_width / 2f);
        final int yOffset = DensityUtils2.dpToPx(holderView.getContext(), 72f);

        final int width = DensityUtils2.dpToPx(holderView.getContext(), annotation_width);
        final int height = DensityUtils2.dpToPx(holderView.getContext(), annotation_height);

        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) holderView.getLayoutParams());
        params.setMargins(x - xOffset, y - yOffset, params.rightMargin, params.bottomMargin);
        params.width = width;
        params.height = height;
        holderView.setLayoutParams(params);
    }

    /**
     * Entry point for placing a user's annotation at a geographic position; nothing moves when the
     * point cannot be projected.
     */
    public void setPosition(final LatLng2 latLng, String userId) {

        LogUtil.logTag("test_marker", "setPosition called, latLng=" + latLng + ", userid=" + userId + ", containerView=" + containerView);

        final Point point = screenToPoint(latLng);

        if (null == point) {
            LogUtil.logTag("test_marker", "setPosition return: point null, mapView=" + mapView);
            return;
        }

        setPosition(point.x, point.y, userId);
    }

    /**
     * Same flow for a view whose tag has the given prefix; reAddView runs with the user id, so the
     * main annotation's layer logic applies to this view as well.
     */
    public void setTopPopPosition(final LatLng2 latLng, String prefix, String userId) {

        final Point point = screenToPoint(latLng);

        if (null == point) {
            return;
        }


        if (null == this.containerView) {
            return;
        }

        // Searches containerView, which reAddView may since have changed to the dynamic layer.
        View view = this.containerView.findViewWithTag(annotationViewId(prefix, userId));

        if (null == view) {
            return;
        }

        reAddView(view, userId);
        setTopPopPosition(point.x, point.y, view);

    }

    public View getAnnotationViewByUserId(String userId) {
        if (null == this.containerView) {
            return null;
        }
        return this.containerView.findViewWithTag(annotationViewId(userId));
    }

    /**
     * Returns the user's main annotation view, or null when containerView or the id is null or no
     * view carries the tag.
     */
    public View getContainerViewByUserId(String userId) {
        if (this.containerView == null || userId == null) {

            LogUtil.logTag("test_marker", "getContainerViewByUserId return null, containerView=" + containerView + ", userid=" + userId);
            return null;
        }

        View friendAnno = this.containerView.findViewWithTag(annotationViewId(userId));

        LogUtil.logTag("test_marker", "getContainerViewByUserId containerView=" + containerView + ", userid=" + userId + ", view=" + friendAnno);


        if (null == friendAnno) {
            return null;
        }
        return friendAnno;

    }

    /**
     * Besides finding the prefixed view, this makes the user's main annotation VISIBLE, even when
     * the prefixed view is not found.
     */
    public View getContainerViewByUserId(String prefix, String userId) {
        if (null == this.containerView || prefix == null || userId == null) {
            return null;
        }

        View view = this.containerView.findViewWithTag(annotationViewId(prefix, userId));

        View mainAnno = this.containerView.findViewWithTag(annotationViewId(userId));
        if (mainAnno != null) {
            mainAnno.setVisibility(View.VISIBLE);
        }

        if (null == view) {
            return null;
        }

        return view;
    }

    /**
     * Creates the user's annotation, tags it for lookup, attaches its LocationController and adds
     * it hidden (GONE) to the group, which becomes containerView. It becomes visible on the first
     * setPosition call.
     */
    public void attachAnnotationView(ViewGroup containerView, Context context, String userId) {

        LogUtil.logTag("test_marker", "attachAnnotationView called, userid=" + userId + ", viewGroup=" + containerView);

        this.containerView = containerView;
        final int dpi = DensityUtils2.dpToPx(MyApplication.instance().getApplicationContext(), 40f);
        Drawable faceDrawabe = context.getResources().getDrawable(R.drawable.ic_dot_blue);
        final View view = UserAnnotationViewHelper.instance().getFriendAnnotationDynamicView(context,
                faceDrawabe, dpi);
        view.setTag(annotationViewId(userId));
        view.setVisibility(View.GONE);
        view.setTag(R.id.annotation_holder, buildHolderFromView(view));
        containerView.addView(view);

    }

    /**
     * Creates the pop-up panel for the user, tagged with key_top_pop_view and holding a
     * LocationViewHolder, and adds it hidden; it also makes the group containerView.
     */
    public void attachAnnotationTopPopView(ViewGroup containerView, Context context, String userId) {

        this.containerView = containerView;
        final View view = UserAnnotationViewHelper.instance().getFriendAnnotationDynamicTopPopView(context);

        view.setTag(annotationViewId(key_top_pop_view, userId));
        view.setVisibility(View.GONE);
        view.setTag(R.id.annotation_top_holder, buildTopPopHolderFromView(view));
        containerView.addView(view);

    }


    /**
     * Returns a freshly inflated annotation layout; the drawable and size arguments do not change
     * the result.
     */
    private View getFriendAnnotationDynamicView(Context context, Drawable faceDrawabe, int dpi) {

        final View userAnnotation = getUserAnnotationView(context);
        return userAnnotation;
    }

    private View getFriendAnnotationDynamicTopPopView(Context context) {

        final View userAnnotation = getUserAnnotationTopPopView(context);
        return userAnnotation;
    }

    public float getPow() {
        return pow;
    }

    public float getCourse() {
        return course;
    }

    public double getSpeed() {
        return speed;
    }

    public float getAngle() {
        return angle;
    }

    public int getStayTime() {
        return stayTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Checks that a state has every field needed to draw it: non-null fields, valid coordinates,
     * an angle from 0 to 360 and a positive time. Power in (0, 100] and a positive stay are
     * required only when sameFriend is false; setOfflineView passes true.
     */
    public boolean isValidStateInfo(IYLocationStateEntity stateInfo, boolean sameFriend) {

        if (stateInfo == null) {
            return false;
        }

        if (stateInfo.pow == null) {
            return false;
        }

        if (stateInfo.lat == null) {
            return false;
        }
        if (stateInfo.lng == null) {
            return false;
        }
        if (stateInfo.angle == null) {
            return false;
        }
        if (stateInfo.stay == null) {
            return false;
        }
        if (stateInfo.time == null) {
            return false;
        }

        if (isValidLat(stateInfo.lat, stateInfo.lng) == false) {
            return false;
        }

        if (isValidAngle(stateInfo.angle) == false) {
            return false;
        }

        if (isValidLocationTime(stateInfo.time) == false) {
            return false;
        }

        if (sameFriend == false) {
            if (isValidPow(stateInfo.pow) == false) {
                return false;
            }

            // Stay is checked with the location-time rule, which like isValidStayTime accepts any
            // value above 0.
            if (isValidLocationTime(stateInfo.stay) == false) {
                return false;
            }
        }

        return true;
    }


    // 验证数据，如果无效，基本流程无法走下去
    public boolean isReadyData() {

        if (isValidLat(this.lat, this.lng) == false) {
            return false;
        }

        if (this.isValidPow(this.pow) == false) {
            return false;
        }


        if (isValidAngle(this.angle) == false) {
            return false;
        }

        if (isValidStayTime(this.stayTime) == false) {
            return false;
        }

        if (isValidLocationTime(this.locTime) == false) {
            return false;
        }

        return true;
    }

    /**
     * Null, zero and negative times are invalid; any positive seconds value passes, without a
     * freshness check.
     */
    public boolean isValidLocationTime(Integer t) {

        if (t == null) {
            return false;
        }
        int time = t.intValue();

        if (time <= 0) {
            return false;
        }

        return true;
    }


    /**
     * Accepts 0 to 360 inclusive, so both 0 and 360 pass while -1, the marker written by
     * buildLocationState, fails.
     */
    public boolean isValidAngle(Float angle) {
        if (angle == null) {
            return false;
        }

        if (angle < 0 || angle > 360) {
            return false;
        }

        return true;
    }

    public boolean isValidLat(Double lat, Double lng) {

        if (lat == null || lng == null) {
            return false;
        }

        if (LocationUtils.isValidCoords(lat, lng) == false) {
            return false;
        }

        return true;
    }

    /**
     * Valid power is above 0 and at most 100: 0 fails, 0.5 and 100 pass, 100.5 fails.
     */
    public boolean isValidPow(Float pow) {

        if (pow == null) {
            return false;
        }

        if (pow > 100) {
            return false;
        }

        if (pow <= 0) {
            return false;
        }

        return true;
    }

    public boolean isValidStayTime(Integer stayTime) {
        if (stayTime == null) {
            return false;
        }
        if (stayTime > 0) {
            return true;
        }
        return false;
    }

    /**
     * Speeds below 1 count as not moving; endRequestUserState then falls back to stay time and to
     * the device angle.
     */
    public boolean isValidSpeed(Double speed) {

        if (speed == null) {
            return false;
        }

        if (speed < 1) {
            return false;
        }

        return true;
    }

    /**
     * Course is valid from 0 up to but not including 360, unlike isValidAngle, which also accepts
     * 360.
     */
    public boolean isValidCourse(Float course) {
        if (course == null) {
            return false;
        }

        if (course < 0) {
            return false;
        }

        if (course >= 360) {
            return false;
        }

        return true;
    }

    /**
     * Advanced state is allowed when the VIP state is Normal, when the self trial has not timed
     * out, or when the "advanceAttribute" preference is true; the checks run in that order and the
     * first true one wins.
     */
    public static boolean enabledAdvanceState() {

        if (FriendLocationManager.getInstance().getVipState2() == UserDefault.VipState.Normal) {
            return true;
        }

        if (LocationPrefs.isSelfTryVipTimeout() == false) {
            return true;
        }

        boolean enabled = AppPrefs.getInstance().getBoolean("advanceAttribute", false);

        if (enabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a location state request for the current friend and shows the locating animation. It
     * returns early when advanced state is off, the map controller or its fragment is missing, the
     * friend has no holder, or a request is already in progress.
     */
    public void beginRequestUserState(boolean moveMap) {

        LogUtil.logTag("test_marker", "beginRequestUserState called, forceMove=" + moveMap + ", containerView=" + containerView);

        if (enabledAdvanceState() == false) {

            LogUtil.logTag("test_marker", "beginRequestUserState return: enabledAdvanceState=false");

            return;
        }

        if (GDMapController.getInstance3() == null) {

            LogUtil.logTag("test_marker", "beginRequestUserState return: GDMapHelper null");

            return;
        }

        if (GDMapController.getInstance3().fragment == null) {

            LogUtil.logTag("test_marker", "beginRequestUserState return: fragment null");

            return;
        }

        final String userId = DefaultConfig.getInstance().getCurrentFriend().getUserId();

        final LocationController holder = getViewHolderByUserId(userId);

        if (null == holder) {
            LogUtil.logTag("test_marker", "beginRequestUserState return: holder null for friendId=" + userId);
            return;
        }

        // 如果在定位状态切换，就直接返回
        if (holder.getLocationState() == LocationController.LocationState.LocationStateDoing) {
            return;
        }

        // The "yes_panto" flag is read later by moveLocation to decide whether the map pans to the
        // friend.
        if (moveMap) {
            FriendLocationManager.getInstance().requestLocation(userId);

            KeyValueStore.getInstance().put("panto_type", "yes_panto");
        }


        holder.startLocating();
        // After 5 seconds, if the holder reports a timeout, the view is finished with null data,
        // which makes endRequestUserState use the cached state.
        holder.postToCompassDelayed(new Runnable() {

            @Override
            public void run() {

                // 超时的状态下，就直接返回老数据
                if (holder.getLocationState() == LocationController.LocationState.LocationStateTimeOut) {
                    UserAnnotationViewHelper.this.endRequestUserState(null, holder);
                }
            }
        }, 5 * 1000);

    }

    /**
     * Renders the user's face view to a 45 x 48 dp bitmap. Only sex 0 picks the second heart;
     * null, 1 or any other value picks the first, so 2 gives the first heart.
     */
    public Bitmap getFaceViewSnap(Context context, Drawable faceDrawabe, String userId, Integer sex) {

        // 只有sex为0时使用另一种心形图
        boolean isFemale = true;
        if ((sex != null && sex.intValue() == 1) || sex == null || sex.intValue() != 0) {
            isFemale = true;
        } else {
            isFemale = false;
        }

        View ICViewPnl = getFaceView(context, faceDrawabe, userId, isFemale ? 1 : 0);

        ICViewPnl.setDrawingCacheEnabled(true);

        final int width_face = DensityUtils2.dpToPx(context, final_face_width);
        final int height_face = DensityUtils2.dpToPx(context, final_face_height);

        Bitmap bitMap = drawBitmapFromView(ICViewPnl, width_face, height_face);

        return bitMap;
    }

    /**
     * Measures the view at exactly the given size, lays it out at the origin and draws it into a
     * new ARGB_8888 bitmap of the measured size, so the view need not be attached to a window.
     */
    private Bitmap drawBitmapFromView(View v, int width, int height) {
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(),
                v.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new android.graphics.Canvas(bmp);
        v.draw(c);
        return bmp;
    }


    /**
     * Finishes the request for the current friend using that friend's holder.
     */
    public void endRequestUserState(IYLocationStateEntity stateInfo) {
        endRequestUserState(stateInfo, getViewHolderByUserId(DefaultConfig.getInstance().getCurrentFriend().getUserId()));
    }

    /**
     * Looks up the current friend's holder itself and passes it on with onlyFirstInit false;
     * nothing happens when no holder exists.
     */
    public void endRequestUserState(IYLocationStateEntity stateInfo, LocationController userView) {
        LocationController viewHolder = getViewHolderByUserId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        if (viewHolder == null) {
            return;
        }
        endRequestUserState(stateInfo, viewHolder, false);
    }

    /**
     * Stops the locating animation and draws the friend's state. With no incoming state it loads
     * the cached one, goes to the offline view if that is not fresh, and otherwise marks it as
     * cache state unless onlyFirstInit. Online state updates gauge, speed or stay, distance,
     * compass heading and the map marker; offline state goes to setOfflineView.
     */
    public void endRequestUserState(IYLocationStateEntity stateInfo, LocationController userView, boolean onlyFirstInit) {

        LogUtil.logTag("test_marker", "endRequestUserState called, stateInfo=" + stateInfo + ", userView=" + userView + ", onlyFirstInit=" + onlyFirstInit + ", containerView=" + containerView);

        if (null == userView) {

            LogUtil.logTag("test_marker", "endRequestUserState return: userView null");

            return;
        }

        userView.stopLocating();
        // Passing true sets the map controller's compass image for the current friend to
        // INVISIBLE.
        willVisibleStateView(true);


        boolean isOnlineState = false;
        IYLocationStateEntity localState = null;

        LocationController holderView = userView;
        boolean cacheState = false;

        if (stateInfo == null) {

            // The parse never returns null: when the stored text is not a JSON object it falls
            // back to an empty entity, whose null time counts as offline.
            stateInfo = locationStateEntityFromJson(locationState());

            isOnlineState = isOnlineState(stateInfo.time);

            if (isOnlineState == false) {
                // 如果不是在线状态，就直接重置数据即可
                setOfflineView(userView, stateInfo, onlyFirstInit);
                return;
            }

            // Cached data only counts as cache state when it is not the first setup; it then
            // updates the distance even with the silent flag.
            cacheState = !onlyFirstInit;

        } else {

            isOnlineState = isOnlineState(stateInfo.time);
        }

        // Read again in both branches so the cached time can take priority over the incoming time
        // below.
        localState = locationStateEntityFromJson(locationState());

        if (isOnlineState) {

            if (isValidPow(stateInfo.pow)) {
                // Reads charge with intValue, so a state with valid power must also carry a charge
                // value.
                holderView.animateSpeedGauge(stateInfo.pow, stateInfo.charge.intValue() == UserAnnotationViewHelper
                        .ChargePowState.DoingCharge ? true : false, true);
            }
            {
                // Speed wins over stay time: speed 5 shows the speed value, speed 0.5 with stay
                // 120 shows the stay value, and neither valid hides the distance part.
                if (isValidSpeed(stateInfo.speed)) {
                    holderView.animateSpeedValue(stateInfo.speed);
                    holderView.setDistanceHidden(false);
                } else if (isValidStayTime(stateInfo.stay)) {
                    holderView.animateDistanceValue(stateInfo.stay);

                    holderView.setDistanceHidden(false);
                } else {

                    // 如果数据都不可用,就直接隐藏
                    holderView.setDistanceHidden(true);

                }
            }
            holderView.onVisibilityChanged(false);


            // A positive cached time replaces the incoming time: cached 1000 and incoming 1050
            // give 1000.
            int currTime = stateInfo.time;
            if (localState.time != null && localState.time > 0) {
                currTime = localState.time;
            }


            // Non-silent states always update the distance; silent ones do so only when drawn from
            // cache.
            if (isValidLocationTime(currTime) && stateInfo.isapn != UserAnnotationViewHelper.QULocationStateApn.QULocationStateApnSlient) {
                holderView.updateDistance(currTime);
            } else if (isValidLocationTime(currTime) && cacheState) {
                holderView.updateDistance(currTime);
            }

            // 运动状态下按行进方向旋转,否则按设备角度
            boolean isSports = (isValidSpeed(stateInfo.speed) && isValidCourse(stateInfo.course));
            if (isSports) {
                holderView.rotateCompass(stateInfo.course);
            } else {
                if (isValidAngle(stateInfo.angle)) {
                    holderView.rotateCompass(stateInfo.angle);
                }
            }

            holderView.setFriendIconHidden(true);

            moveFirendLocation(stateInfo, onlyFirstInit);

            final IYLocationStateEntity save_stateInfo = stateInfo;

            // The posted runnable runs after the views already queued on the compass, then
            // refreshes the distance with the state's own time and schedules show and hide.
            if (stateInfo.isapn != UserAnnotationViewHelper.QULocationStateApn.QULocationStateApnSlient || cacheState) {
                holderView.postToCompass(new Runnable() {
                    @Override
                    public void run() {

                        holderView.updateDistanceVisibility(false);
                        holderView.updateDistance(save_stateInfo.time);
                        holderView.scheduleShow();
                        holderView.scheduleHide();
                    }
                });
            }


            // The compass stays visible only with a valid power reading.
            if (isValidPow(stateInfo.pow)) {
                holderView.setCompassHidden(false);
            } else {
                holderView.setCompassHidden(true);
            }

        } else {
            setOfflineView(userView, stateInfo, onlyFirstInit);
        }
    }


    /**
     * Runs the display routines once each on the user's holder and alternates starting and
     * stopping the locating animation on each call.
     */
    public void testFuncAll(String userId) {
        //test new ui view funcs

        testFuncPower(userId);
        testStayTime(userId);
        testLocationTime(userId);
        testMiniArrowAngle(userId);


        if (!isStartingLoading) {
            testStartLoading(userId);
        } else {
            testStopLoading(userId);
        }
        isStartingLoading = !isStartingLoading;
    }

    /**
     * Steps the gauge by 10 per call, with the charging look on multiples of 20; after showing 100
     * the value becomes 110, so the next call resets and shows 0 as charging.
     */
    private void testFuncPower(String userId) {

        LocationController testController = this.getViewHolderByUserId(userId);
        if (testController == null) {
            return;
        }

        if (testPowerValue > 100) {
            testPowerValue = 0;
        }

        testController.animateSpeedGauge(testPowerValue, testPowerValue % 20 == 0, true);
        testPowerValue += 10;
    }

    /**
     * Next gauge value for testFuncPower; starts at 10.
     */
    private int testPowerValue = 10;


    /**
     * Rotates the compass with the fixed arguments 180 and 1.
     */
    private void testMiniArrowAngle(String userId) {
        LocationController testController = this.getViewHolderByUserId(userId);
        if (testController == null) {
            return;
        }

        testController.animateCompassRotation(180, 1);
    }

    /**
     * Counters for testStayTime and testSpeedHour, kept across calls.
     */
    private int testStayTime = 0;
    private int testSpeed = 0;

    /**
     * Shows the counter as speed and raises it by 10 for the next call.
     */
    private void testSpeedHour(String userId) {
        LocationController testController = this.getViewHolderByUserId(userId);
        if (testController == null) {
            return;
        }

        testController.animateSpeedValue(testSpeed);
        testSpeed += 10;
    }

    /**
     * Shows stay values 0, 10, 20 and 30 on the first four calls; once the counter passes 30 each
     * call shows speed instead.
     */
    private void testStayTime(String userId) {


        if (testStayTime > 30) {
            testSpeedHour(userId);
            return;
        }

        LocationController testController = this.getViewHolderByUserId(userId);
        if (testController == null) {
            return;
        }

        testController.animateDistanceValue(testStayTime);

        if (testStayTime < 60) {
            testStayTime += 10;
        } else if (testStayTime < 3600) {//3600 一个小时
            testStayTime += 60 * 10;
        } else if (testStayTime < 1 * 24 * 60 * 60) {
            testStayTime += 1 * 60 * 60;
        } else if (testStayTime < 30 * 24 * 60 * 60) {
            testStayTime += 10 * 1 * 24 * 60 * 60;
        } else {
            testStayTime += 100 * 1 * 24 * 60 * 60;
        }
    }

    /**
     * Shown time in epoch seconds and the gap subtracted after each call.
     */
    private int testLocationTime = 0;
    private int testLocationInc = 0;

    /**
     * Starts at the current time and moves further into the past on each call, with gaps growing
     * 10, 20 … 60 seconds, then 120 and 180, then 18180.
     */
    private void testLocationTime(String userId) {
        if (testLocationTime == 0) {
            testLocationTime = (int) (new Date().getTime() / 1000);
        }

        LocationController testController = this.getViewHolderByUserId(userId);
        if (testController == null) {
            return;
        }

        // Shows the distance after a 2000 ms delay and then schedules it to hide.
        testController.updateDistanceVisibility(false);
        testController.updateDistance(testLocationTime);
        testController.showDelayed(2000);
        testController.scheduleHide();


        if (testLocationInc < 60) {
            testLocationInc += 10;
        } else if (testLocationInc < 60 * 3) {
            testLocationInc += 10 * 6;
        } else if (testLocationInc < 60 * 60 * 24) {
            testLocationInc += 60 * 60 * 5;
        } else if (testLocationInc < 60 * 60 * 24 * 30) {
            testLocationInc += 10 * 60 * 60 * 24;
        } else if (testLocationInc < 946080000) {
            testLocationInc += 7776000;
        } else if (testLocationInc < -1682371072) {
            testLocationInc += 31104000;
        }


        testLocationTime -= testLocationInc;
    }

    /**
     * Toggled by testFuncAll so starting and stopping the locating animation alternate.
     */
    private boolean isStartingLoading = false;

    private void testStartLoading(String userId) {
        LocationController testController = this.getViewHolderByUserId(userId);
        if (testController == null) {
            return;
        }

        testController.startLocating();
    }

    private void testStopLoading(String userId) {
        LocationController testController = this.getViewHolderByUserId(userId);
        if (testController == null) {
            return;
        }

        testController.stopLocating();
    }

    /**
     * Asks the server for the current friend's location state and draws it in offline style. Only
     * a successful reply whose reason is 1 continues; a failed request changes nothing.
     */
    public void setOfflineView(LocationController value, IYLocationStateEntity localStateInfo, final boolean
            onlyFirstInit) {

        GetFriendInfoParams np = new GetFriendInfoParams();
        np.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        new ApiClient(true).request(np, IYLocationStateEntity.class,
                null, false, "UserEx/getLocationState", new RequestListener() {
                    @Override
                    public void onFailed(Throwable ex, String reason, ApiClient who) {
                        super.onFailed(ex, reason, who);
                    }

                    @Override
                    public void onSucc(BaseInfo who) {
                        super.onSucc(who);
                        if (who == null) {
                            return;
                        }
                        if (who.reason.intValue() != 1) {
                            return;
                        }

                        final IYLocationStateEntity resultData = (IYLocationStateEntity) who;


                        value.onVisibilityChanged(true);

                        IYLocationStateEntity stateInfo = localStateInfo;

                        // 缓存数据无效时,使用服务器返回的数据
                        if (UserAnnotationViewHelper.this.isValidStateInfo(stateInfo, true) == false && resultData != null) {
                            stateInfo = resultData;
                        }


                        //新旧数据对比
                        if (UserAnnotationViewHelper.this.isValidLocationTime(stateInfo.time)) {
                            // A valid server reply newer than the chosen state replaces it and is
                            // cached as JSON, except during first setup: local time 1000 and
                            // server time 1060 keep and save the server data.
                            if (UserAnnotationViewHelper.this.isValidStateInfo(resultData, true) && onlyFirstInit == false) {
                                // 时间较新的数据才保存到缓存
                                if (resultData.time > stateInfo.time) {

                                    String stateJSON = UserAnnotationViewHelper.this.jsonFromLocationStateEntity(resultData);

                                    if (stateJSON != null && resultData != null) {
                                        // Saved under the same key locationState reads, so the
                                        // next endRequestUserState without data starts from it.
                                        AppPrefs.getInstance().putString("annotation_location_state", stateJSON);
                                    }

                                    stateInfo = resultData;
                                }
                            }

                            value.updateDistanceVisibility(false);
                            value.updateDistance(stateInfo.time);
                            value.scheduleHide();

                        } else {
                            // Without a valid time there is no distance to show, so the part is
                            // hidden at once.
                            value.hideDelayed(0);
                        }

                        if (UserAnnotationViewHelper.this.isValidAngle(stateInfo.angle)) {
                            value.rotateCompass(stateInfo.angle);
                        }

                        if (UserAnnotationViewHelper.this.isValidPow(stateInfo.pow)) {
                            value.animateSpeedGauge(stateInfo.pow, stateInfo.charge.intValue() == UserAnnotationViewHelper.ChargePowState.DoingCharge ? true : false, true);
                            value.scheduleHide();
                        } else {
                            value.setCompassHidden(true);
                        }
                        // The offline style always hides the distance and the friend icon,
                        // whatever data was found.
                        value.setDistanceHidden(true);


                        value.setFriendIconHidden(true);
                    }

                });
    }

    /**
     * Shared by every pop-up action button; the empty map makes the event code the only payload.
     */
    private View.OnClickListener btnAppStateSolveClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HashMap<String, Object> data = new HashMap<>();
            EventMessage msg = new EventMessage(29, data);
            EventBusUtil.post(msg);
        }
    };

    /**
     * Any parse or mapping failure, or a null result, gives a new empty entity, so callers never
     * get null.
     */
    public IYLocationStateEntity locationStateEntityFromJson(String stateJSON) {

        IYLocationStateEntity entity = null;

        try {
            JSONObject jo = new JSONObject(stateJSON);
            entity = (IYLocationStateEntity) JsonHelper.jsonToBean(IYLocationStateEntity.class, jo);

            if (entity == null) {
                entity = new IYLocationStateEntity();
            }
        } catch (Exception e) {

            entity = new IYLocationStateEntity();
        }

        return entity;
    }

    /**
     * Cached JSON of the last saved friend state; setOfflineView writes it.
     */
    public String locationState() {
        return AppPrefs.getInstance().getString("annotation_location_state", "");
    }

    /**
     * Returns null when the entity cannot be converted, after printing the stack trace for a
     * thrown exception.
     */
    public String jsonFromLocationStateEntity(IYLocationStateEntity stateEntity) {

        String entity = null;

        try {
            JSONObject jo = JsonHelper.toJsonRecursive(stateEntity, null);
            if (jo == null) {
                return null;
            }

            entity = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Moves the current friend's marker to the state's position unless the coordinates are
     * invalid, the map controller or its fragment is missing, or this is the first setup.
     */
    public void moveFirendLocation(IYLocationStateEntity stateInfo, boolean onlyFirstInit) {
        boolean isValid = isValidLat(stateInfo.lat, stateInfo.lng);

        if (isValid == false) {
            return;
        }

        if (GDMapController.getInstance3() == null) {
            return;
        }

        if (GDMapController.getInstance3().fragment == null) {
            return;
        }

        if (onlyFirstInit == false) {
            moveLocation(DefaultConfig.getInstance().getCurrentFriend().getUserId(),
                    stateInfo.angle, stateInfo.lat, stateInfo.lng, true);
        }
    }


    /**
     * Logs only when AppUtils.isEnabled is true.
     */
    public static void testStateLog(String log) {
        if (AppUtils.isEnabled()) {
            LogUtil.log(log);
        }
    }

    /**
     * A first call uploads with the "none" flag and any later call with the "remind" flag.
     */
    public void notifyLocationStateChangedWithOnlyUpload(boolean init) {

        notifyLocationStateChangedWithOnlyUploadWithApn(!init ? UserAnnotationViewHelper.QULocationStateApn.QULocationStateApnRemind
                : UserAnnotationViewHelper.QULocationStateApn.QULocationStateApnNone);

    }

    /**
     * Builds the device's own state and, when it passes isReadyData, uploads it once through the
     * throttler. Nothing happens unless AutoGuideManager requires it and the current user has a
     * non-empty id.
     */
    private void notifyLocationStateChangedWithOnlyUploadWithApn(final int apn) {

        if (AutoGuideManager.isAutoGuideRequired() == false) {
            return;
        }

        if (DefaultConfig.getInstance().getMe() == null || TextUtils.isEmpty(DefaultConfig.getInstance().getMe().getUserId())) {
            return;
        }

        // 1.更新数据
        buildLocationState();

        if (isReadyData() == false) {
            return;
        }

        // Silent and non-silent uploads use different throttle keys, so one does not hold back the
        // other.
        final String taskId = (apn == QULocationStateApn.QULocationStateApnSlient) ? "IY_ONCETASK_UPDATE_LOC_SLIENT_STATE" :
                "IY_ONCETASK_UPDATE_LOC_STATE";

        // The task reads the fields when it runs, so it sends their values at that moment, not at
        // scheduling.
        RequestThrottler.getInstance().runOnce(taskId, 2L, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                JSONObject param = new JSONObject();
                try {
                    param.put("pow", UserAnnotationViewHelper.this.pow);
                    param.put("stay", UserAnnotationViewHelper.this.stayTime);
                    param.put("time", UserAnnotationViewHelper.this.locTime);
                    param.put("lat", UserAnnotationViewHelper.this.lat);
                    param.put("lng", UserAnnotationViewHelper.this.lng);
                    param.put("angle", UserAnnotationViewHelper.this.angle);
                    param.put("charge", UserAnnotationViewHelper.this.isCharge);
                    param.put("isapn", apn);
                    param.put("speed", UserAnnotationViewHelper.this.speed);
                    param.put("course", UserAnnotationViewHelper.this.course);
                    OperationSender.getInstance().sendOperationWithPv(60, param);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fills the device's own fields from the last cached location, route duration, current time,
     * sensor angle, battery and saved speed and course. Without a cached location, or with invalid
     * coordinates, every field keeps its old value.
     */
    public void buildLocationState() {

        if (AppUtils.isEnabled()) {
            testStateLog("real_state_will stay:" + stayTime + " locTime:" + locTime + " angle:" + angle + " pow:" + pow + " " +
                    "speed:" + speed + " " +
                    "course:" + course + " coord:" + lat + "," + lng);
        }

        LatLng2 latLngObj = LocationCache.getLatLng("iy_me_group_values", "locationLast", "caches");


        boolean canLocateRule =  latLngObj == null?false:true;

        if(canLocateRule == false){
            return;
        }

        boolean isValid = LocationUtils.isValidCoordinate(latLngObj.lat, latLngObj.lng);

        if (isValid == false) {
            return;
        }

        this.stayTime = RoadPathTracker.getInstance().durationSeconds();

        this.locTime = DateUtils.currentTimeSeconds();
        this.angle = MySensorHelper.instance().getAngle();

        this.lat = latLngObj.lat;
        this.lng = latLngObj.lng;


        // The battery level is cut to a whole number before being stored as a float, so 57.8
        // becomes 57.
        pow = (int) DeviceReporter.getBatteryLevel();
        isCharge = DeviceReporter.isCharging() ? UserAnnotationViewHelper.ChargePowState.DoingCharge : UserAnnotationViewHelper.ChargePowState.NoCharge;

        // Missing speed reads as 0 and missing course as -1, which leaves the device angle in use.
        this.speed = LocationPrefs.getInstance().getFloat("SELF_LOCATION_SPEED", 0.0f);

        this.course = LocationPrefs.getInstance().getFloat("SELF_LOCATION_COURSE", -1.0f);


        // 移动中使用行进方向,否则使用设备角度
        if (speed > 0.0d && this.course > 0.0f) {
            this.angle = -1.0f;
        } else {
            this.course = -1.0f;
        }

        if (AppUtils.isEnabled()) {
            testStateLog("real_state_did stay:" + stayTime + " locTime:" + locTime + " angle:" + angle + " pow:" + pow +
                    " " +
                    "speed:" + speed + " " +
                    "course:" + course + " coord:" + lat + "," + lng);
        }


    }

    /**
     * A state is online when its positive time is at most 60 seconds old: now minus 45 is online,
     * now minus 90 is offline. A time ahead of now gives a negative age and also counts as online.
     */
    public boolean isOnlineState(Integer time) {
        if (isValidLocationTime(time) == false) {
            return false;
        }

        double now = (new Date().getTime() / 1000);
        double duration = now - time;

        if (duration <= IWY_STATE_ONLINE_LIMIT_SECS) {
            return true;
        }

        return false;
    }


    /**
     * True hides the current friend's compass image (INVISIBLE) and false shows it; nothing
     * happens when the controller has no such view.
     */
    public void willVisibleStateView(boolean isVisible) {
        ImageView compassImage = GDMapController.getInstance3().getCompassView(DefaultConfig.getInstance()
                .getCurrentFriend().getUserId());

        if (null == compassImage) {
            return;
        }

        compassImage.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Copies title, description and button text from the online state into the current friend's
     * pop-up; nothing happens without a state or a pop-up holder.
     */
    public void setTopPopText(GetFriendOnlineStateInfo stateInfo) {

        if (null == stateInfo) {
            return;
        }

        LocationViewHolder viewHolder = getViewTopPopHolderByUserId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        if (null == viewHolder) {
            return;
        }

        viewHolder.primaryText.setText(stateInfo.getTitle());
        viewHolder.secondaryText.setText(stateInfo.stateDesc);
        viewHolder.actionButton.setText(stateInfo.submit);


    }


    /**
     * Fades the current friend's pop-up in or out over 500 ms with a decelerating curve. The fade
     * in is skipped when it is already VISIBLE and the fade out when it is already INVISIBLE. The
     * lookup also sets the friend's main annotation VISIBLE.
     */
    public void topPopViewShow(boolean visible) {


        if (AppUtils.isEnabled() == true) {
            LogUtil.log("vtopPopViewShow:" + visible);
        }

        if (visible) {

            final View topPopView = getContainerViewByUserId(UserAnnotationViewHelper.key_top_pop_view, DefaultConfig.getInstance(
            ).getCurrentFriend().getUserId());
            if (null == topPopView) {
                return;
            }

            if (topPopView.getVisibility() == View.VISIBLE) {
                return;
            }

            topPopView.setAlpha(0);
            topPopView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

            // Animates whole steps 0 to 10 and divides by 10, so alpha moves in tenths: value 7
            // gives 0.7.
            ValueAnimator animatorTextView = ValueAnimator.ofInt(0, 10);
            animatorTextView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float oriValue = ((int) animatorTextView.getAnimatedValue()) / 10.0f;

                    topPopView.setAlpha(oriValue);
                }
            });

            animatorTextView.addListener(new Animator.AnimatorListener() {
                @Override

                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Ensures the final state is VISIBLE once the fade ends.
                    topPopView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animatorTextView);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(500);
            animatorSet.start();

        } else {
            final View topPopView = getContainerViewByUserId(UserAnnotationViewHelper.key_top_pop_view, DefaultConfig.getInstance(
            ).getCurrentFriend().getUserId());
            if (null == topPopView) {
                return;
            }

            if (topPopView.getVisibility() == View.INVISIBLE) {
                return;
            }

            // Starts fully opaque so the fade always runs from 1 down to 0 in tenths.
            topPopView.setAlpha(1);

            ValueAnimator animatorTextView = ValueAnimator.ofInt(10, 0);
            animatorTextView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float oriValue = ((int) animatorTextView.getAnimatedValue()) / 10.0f;

                    topPopView.setAlpha(oriValue);
                }
            });

            animatorTextView.addListener(new Animator.AnimatorListener() {
                @Override

                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Leaves the pop-up INVISIBLE, which the fade-in path needs as its starting
                    // state.
                    topPopView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            AnimatorSet animatorSet = new AnimatorSet();


            animatorSet.play(animatorTextView);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }


    /**
     * Sets the visibility of the view tagged prefix:userId; does nothing when it is not found.
     */
    public void setTopPopViewVisible(int visible, String tag, String userId) {
        if (null == this.containerView) {
            return;
        }

        View view = this.containerView.findViewWithTag(annotationViewId(tag, userId));

        if (null == view) {
            return;
        }

        view.setVisibility(visible);
    }

    /**
     * False also when containerView or the tagged view is missing.
     */
    public boolean isTopPopViewVisible(String tag, String userId) {
        if (null == this.containerView) {
            return false;
        }

        View view = this.containerView.findViewWithTag(annotationViewId(tag, userId));

        if (null == view) {
            return false;
        }

        return view.getVisibility() == View.VISIBLE;
    }


    /**
     * Acts on the friend's online state: type 7 opens the store page when "weakUpAppLimit" is 1,
     * otherwise starts the poller, going through the nickname check when the current user has no
     * nickname. Other types share the state's solveText through WeChat, or show a toast when
     * WeChat is not installed.
     */
    public static void solveAppStopState(BaseFragment fragment) {

        GetFriendOnlineStateInfo resultData = AppStateManager.friendOnlineState;

        if (resultData == null) {
            return;
        }

        if (resultData.stateType == 7) {

            if (AppPrefs.getInstance().getInt("weakUpAppLimit", 0) == 1) {
                StoreWebNavigator.openStoreWebPage(fragment);
                return;
            }


            if (DefaultConfig.getInstance().getMe().getNickname() != null) {
                FriendOnlineStatePoller.getInstance().startCall(fragment);
            } else {
                FriendOnlineStatePoller.getInstance();
                FriendOnlineStatePoller.checkNickNameAndStart(fragment);
            }

        } else {
            // 再判断是否安装了微信
            boolean hasWechat = ShareManager.isWeChatInstalled(MyApplication.instance().getApplicationContext());
            if (!hasWechat) {
                ToastUtil.showToastRes(MyApplication.instance().getApplicationContext(), R.string.app_tip_wechat_uninstalled);
            } else {
                ShareHelper.shareToWechat(MyApplication.instance().getApplicationContext(), AppStateManager
                        .friendOnlineState.solveText, null);
            }
        }


    }

    /**
     * Updates the current friend's stored position and angle, places the marker and animates the
     * map to the default zoom, panning only when beginRequestUserState set "yes_panto". The
     * current friend from the config is used, not the userId argument.
     */
    public void moveLocation(String userId, float angle, double lat, double lng, boolean updateCompass) {

        final UserConfig currentFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();
        if (currentFriend == null || TextUtils.isEmpty(currentFriend.getUserId())) {
            return;
        }

        currentFriend.setLatitude(lat);
        currentFriend.setLongitude(lng);
        currentFriend.setAngle(angle);

        GDMapController.getInstance3().putUserMarker(currentFriend);

        boolean panTo = "yes_panto".equals(KeyValueStore.getInstance().get("panto_type"));

        GDMapController.getInstance3().animateToDefaultZoom(lat, lng, panTo);
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getIsCharge() {
        return this.isCharge;
    }

}
