/*
 * Runs the main map screen. onCreate loads preferences and starts requests. initViews, called from
 * onViewCreated, binds the views and creates the map and friend-location helpers. Later methods
 * then react to marker taps, search and landmark results, sticky EventBus messages, broadcasts and
 * messages on the base fragment's handler. A sliding bottom panel shows the address of the
 * selected place: the user can mark it as a favorite through the server and a local DAO, or open a
 * route in an installed navigation app. Fields such as selectedPoi, favoritePois, currentLocation
 * and infoPanelShown, and the gates favoritesReady, actionEnabled and ready, are shared across
 * these paths. initViews relies on prefs and guideApp set up in onCreate, and onMapLoaded relies
 * on the friendLocator created in initViews.
 */
package com.elvalin.youandme.fragment.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.AppStateManager;
import com.elvalin.youandme.bll.BrandTaskHandler;
import com.elvalin.youandme.bll.FriendLocationHelper;
import com.elvalin.youandme.bll.FriendLocationVipView;
import com.elvalin.youandme.bll.FriendOnlineStatePoller;
import com.elvalin.youandme.bll.LocationPermissionView;
import com.elvalin.youandme.bll.LocationPermissionView2;
import com.elvalin.youandme.bll.LocationServiceView;
import com.elvalin.youandme.bll.LocationWarningBanner;
import com.elvalin.youandme.bll.PushBLL;
import com.elvalin.youandme.bll.StoreWebNavigator;
import com.elvalin.youandme.callback.MediaLoadCallback;
import com.elvalin.youandme.first.base.entity.in.AddCollectionParams;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.RemoveFavoParams;
import com.elvalin.youandme.first.base.entity.in.SendOperationParams;
import com.elvalin.youandme.first.base.entity.in.SettingAutoGuideParams;
import com.elvalin.youandme.first.base.entity.in.GetUserValidApnParams;
import com.elvalin.youandme.first.base.entity.out.AddCollectionInfo;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.CommentInfo;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.first.base.entity.out.MapGetLandMarkerInfo;
import com.elvalin.youandme.first.base.entity.out.CollectionInfo;
import com.elvalin.youandme.first.base.entity.out.PoiList;
import com.elvalin.youandme.first.base.entity.out.SettingAutoGuideInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.lock.UnLockActivity;
import com.elvalin.youandme.fragment.lover.LoveDiaryListFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.setting.SettingFaqFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DeviceIdManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.KeyValueStore;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LocationUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PushChannel;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ThemeResIds;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.lib.util.location.AMapMapHelper;
import com.elvalin.youandme.lib.util.location.GeocodeCache;
import com.elvalin.youandme.lib.util.location.LandMarkerManager;
import com.elvalin.youandme.lib.util.location.EventBus;
import com.elvalin.youandme.map.MapUserIdHelper;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.receiver.NetConnectivityReceiver;
import com.elvalin.youandme.util.BannerAdManager;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.DiaryListDao;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.util.FriendUpgradeReminder;
import com.elvalin.youandme.util.InviteBinder;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.util.LocalHistoryDao;
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.util.PoiCollectionDao;
import com.elvalin.youandme.util.PromoActivity;
import com.elvalin.youandme.util.RomInfoProvider;
import com.elvalin.youandme.util.ScreenAndServiceManager;
import com.elvalin.youandme.util.UserFaceManager;
import com.elvalin.youandme.util.UserTrialManager;
import com.elvalin.youandme.util.WorkInfoQuota;
import com.elvalin.youandme.util.alipay.AlipayManager;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.maps.LatLng2;
import com.elvalin.youandme.view.ChooseDialog;
import com.elvalin.youandme.view.ChooseDialogModel;
import com.elvalin.youandme.view.LandMarkerView;
import com.elvalin.youandme.view.LandView;
import com.elvalin.youandme.view.UserAnnotationViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four Animator callbacks at the end of the class are empty: the panel animator only needs
 * this class as its listener object. onTouch serves the pin button. onMapLoaded holds the checks
 * that wait for the map to finish loading.
 */
public class GDMapFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, Animator.AnimatorListener, AMap.OnMapLoadedListener {
	/**
	 * Handler what code posted once the favorites list has been cached or read back from the DAO.
	 * handle turns it into favoritesReady = true, and the collect button ignores taps until then.
	 */
	private static final int UPDATE_BTN_UI = 666;
	/**
	 * Handler what code posted after a removed favorite has been deleted from the DAO. handle
	 * resets the collect icon to its normal drawable and re-enables actionEnabled.
	 */
	private static final int SHOW_DEFAULT_UI = 2333;

	/**
	 * Static, so one client is shared by every caller of requestAutoGuideInfo. Each call replaces
	 * it with a new ApiClient before the request is sent.
	 */
	private static ApiClient autoGuideRequest;
	/**
	 * Set when a search result (request 103) is applied. onResume clears it again and stores
	 * "no_panto" under "panto_type" in the key-value store.
	 */
	private boolean returnedFromSearch;
	private EditText inputEditText;
	public LandMarkerView landMarkerView;
	/**
	 * True while the panel sits at its info position. movePanelForInfo and onPoiLoaded set it;
	 * hidePanel and expandPanelIfAllowed clear it. onMarkerSelected flips it when the same marker
	 * is tapped twice.
	 */
	public boolean infoPanelShown;
	private ViewPropertyAnimator panelAnimator;
	/**
	 * Typed as Object: onMarkerSelected stores a Marker, while the landmark-log result stores
	 * whatever mapHelper.markers returns. isSameMarker only compares when the value is a Marker.
	 */
	public Object selectedMarker;
	private ChooseDialog chooseDialog;
	private TextView titleText;
	private TextView subtitleText;
	private TextView addressText;
	/**
	 * Package name of the preferred navigation app, kept under "guideByWhat" in the "config"
	 * preferences. An empty value makes navigateToPoi open the app chooser instead of navigating
	 * directly.
	 */
	private String guideApp;
	public SharedPreferences prefs;
	public LatLng2 currentLocation;
	/**
	 * A single PoiList object that is reused for every selection. Search results and
	 * fillSelectedPoi overwrite its fields in place, and the collect button and both favorite
	 * callbacks read it.
	 */
	public PoiList selectedPoi;
	/**
	 * Records the location of the latest showPoiPanel call. Geocode callbacks compare their own
	 * request against it by reference, so an answer for an older tap is dropped.
	 */
	public LatLng2 pendingLocation;
	/**
	 * In-memory favorites list. FavoriteListCallback fills it from the server list or from the
	 * DAO, and the add and remove callbacks update it. isFavorite searches it by uid.
	 */
	public List<PoiList> favoritePois;
	private PoiCollectionDao poiDao;
	private ImageView collectIcon;
	/**
	 * Wall-clock milliseconds at which the market page was opened for rating. Zero means it was
	 * never opened; onResume only checks elapsed time when this is above zero.
	 */
	private long lastSettingsTime;
	private View containerView;
	private TextView imStatusText;
	public String pushPayload;
	public String imLoginState;
	/**
	 * Last "hasNew" flag received in a type-9 EventBus message. openRoadPath counts a VIP use of
	 * the road path view only while this is true.
	 */
	private boolean hasNewMessage;
	private FriendLocationHelper friendLocator;
	public Button collectButton;
	public AMapMapHelper mapHelper;
	private LinearLayout navigateLayout;
	/**
	 * Cleared just before a favorite add or remove request is sent, so a second tap cannot start
	 * another request. Every success, failure and non-1 reason path of both callbacks sets it back
	 * to true.
	 */
	private boolean actionEnabled;
	private RelativeLayout bottomPanel;
	public LandView landView;
	public RelativeLayout panelContainer;
	public String destinationName;
	private Button guideButton;
	public String selectedIdentify;
	public Button routeButton;
	/**
	 * False until favorites have been written to or read from the DAO. locateMyself, the heart
	 * button and PoiCacheWriter also set it false, which makes the collect button ignore taps
	 * until the next UPDATE_BTN_UI message.
	 */
	public boolean favoritesReady;
	private View divider;
	public Button geoButton;
	public ViewGroup geoNoneContainer;
	public boolean isMyself;
	public RelativeLayout inputLayer;
	private ImageView navIcon;
	private GestureDetector mGestureDetector;
	private LinearLayout topBar;
	AlipayManager payHelper;
	private ProgressDialog progressDialog;
	public TextView networkErrorText;
	public ImageView userFaceView;
	private ViewGroup featureLayout;
	private ViewGroup panoContainer;
	private ImageView adView;
	public ViewGroup overlayContainer;
	private ViewGroup adContainer;
	public Button landmarkLogButton;
	public View loadingView;
	public RelativeLayout mapContainer;
	public Button touchButton;
	public ImageView touchIcon;
	/**
	 * Set true on ACTION_DOWN and cleared by MapLongPressListener when the gesture detector
	 * reports a long press. A value still true at ACTION_UP therefore means a short tap, which
	 * shows the landmark tip toast.
	 */
	public boolean longPressed;
	/**
	 * Set by initViews so that the first refreshMapState afterwards pans the map to me exactly
	 * once, then clears itself.
	 */
	private boolean needPanto;
	/**
	 * When false, expandPanelIfAllowed leaves the panel where it is. The route button clears it,
	 * and resetLandMarkerState sets it back to true.
	 */
	public boolean panelVisibleAllowed = true;
	/**
	 * Cleared by showPoiPanel and set again by onPoiLoaded. While a geocode is pending, the
	 * collect button returns without doing anything.
	 */
	private boolean ready = true;
	/**
	 * Distance the panel moves up to hide. The value is converted with dpToPx: at density 2.0, 200
	 * dp gives a translation of -400 px.
	 */
	private int panelHeightDp = 200;
	/**
	 * True in plain map mode, where onPoiLoaded shows only the "my location" or "your location"
	 * label and hides the favorite icon. showPoiInfo sets it to false so the full address and
	 * favorite icon are shown.
	 */
	public boolean isPoiMode = true;
	/**
	 * Counts taps on the friend-locate button for the rating prompt. It is reset to zero once the
	 * prompt has been shown.
	 */
	private int tapCount = 0;

	/**
	 * Gates the satellite toggle. FreePeroid toggles at once, FreeExpire shows the expired prompt,
	 * and every other state goes on to the VIP check. A non-Normal VIP whose "vip_map" limit check
	 * returns true is sent to the store only when the map type is 1. From type 2 the toggle still
	 * runs, so switching back to type 1 remains possible.
	 */
	private View.OnClickListener satelliteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatisticsReporter.reportEvent("open_satellite");
			UserDefault.AppVersionState userState = UserDefault.instance().isUserPastPeriod();
			if (userState != UserDefault.AppVersionState.Full) {
				if (userState == UserDefault.AppVersionState.FreePeroid) {
					toggleSatellite(v);
					return;
				}
				if (userState == UserDefault.AppVersionState.FreeExpire) {
					UserTrialManager.getInstance().showExpiredPrompt(GDMapFragment.this);
					return;
				}
			}

			if (UserDefault.instance().getVipState() != UserDefault.VipState.Normal) {
				if (UserDefault.instance().isEndVipKeyAndLimit("vip_map", 16)) {
					if (AMapMapHelper.getInstance().getMapType() == 1) {
						StoreWebNavigator.openStoreWebPage(GDMapFragment.this);
						return;
					}
				} else {
					// Under the limit, each use bumps the "vip_map" counter before toggling.
					UserDefault.instance().incVipKeyInt("vip_map");
				}
			}

			toggleSatellite(v);
		}
	};

	private View.OnClickListener roadPathClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openRoadPathWithCheck();
		}
	};

	/**
	 * Registered for two actions but only acts on "event_test_im_online". It records the latest
	 * push extra and the stored connection flag as text.
	 */
	private EventReceiver pushHistoryReceiver = new EventReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);

			if (intent.getAction().equals("event_test_im_online")) {

				// imStatusText is assigned in initViews, so a broadcast that arrives before the
				// view exists is ignored.
				if (imStatusText == null) {
					return;
				}

				if (intent.hasExtra("xiaomi")) {
					if (intent.getExtras().getString("xiaomi") != null) {
						pushPayload = intent.getExtras().getString("xiaomi");
					}
				}

				// Read from the location preferences; the flag defaults to false when it was never
				// written.
				boolean isConnect = LocationPrefs.getInstance().getBoolean("KEY_IS_XMPP_LOGIN", false);

				// Stored as the text "true" or "false".
				imLoginState = String.valueOf(isConnect).toString();

				Date date = new Date();
				String time = "";
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				time = format.format(date);
			}
		}
	};

	/**
	 * Fires on "event_friend_info_response". It parses the stored xmpp JSON for the integer fields
	 * "i" and "a" and passes both to remindFriendUpgrade.
	 */
	private EventReceiver diaryPushReceiver = new EventReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			String xmpp = DefaultConfig.getInstance().getApp().getXmpp();
			try {
				// No stored xmpp data means there is nothing to parse.
				if (xmpp == null) {
					return;
				}
				// A missing field or malformed JSON throws JSONException, which the catch below
				// only prints.
				JSONObject json = new JSONObject(xmpp);
				int iValue = json.getInt("i");
				int aValue = json.getInt("a");

				FriendUpgradeReminder.getInstance().remindFriendUpgrade(getContext(), iValue, aValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public GDMapFragment() {
		// Built but never kept or registered
		new EventReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (null != networkErrorText) {
					networkErrorText.setVisibility(View.GONE);
					MyApplication.isNetWorkOn = true;
				}
			}
		};
	}

	/**
	 * Setup order matters here: the map helper is bound to this fragment first, and the location
	 * cache is synced before anything reads coordinates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AMapMapHelper.getInstance(this);
		LocationCache.syncMeAndFriendCache();
		// Starts the rating-config request, which retries every 5 s until it succeeds.
		fetchTryConfig();
		// Sends operation code "10" for the current friend through IM/sendOperation; the reply is
		// only logged.
		sendOperation("10");
		poiDao = PoiCollectionDao.getInstance();
		prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		guideApp = prefs.getString("guideByWhat", "");

		// currentLocation starts at my stored coordinates, so the navigate button already has a
		// destination before any marker is tapped.
		currentLocation = new LatLng2(DefaultConfig.getInstance().getMe().getLatitude(), DefaultConfig.getInstance().getMe().getLongitude());
		selectedPoi = new PoiList();
		favoritePois = new ArrayList<PoiList>();
		actionEnabled = true;

		// With the "lock" preference set, the unlock activity is started over this screen.
		boolean lock = SharedPrefsHelper.getBoolean(getActivity(), "lock", false);
		Intent intent = new Intent(getActivity(), UnLockActivity.class);
		if (lock) {
			superStartActivity(intent);
		}

		WorkInfoQuota.getInstance();
		// Quota refresh after 3.5 s and background refresh after 1.5 s, both posted on the UI
		// thread.
		delayOnUIThread(new Runnable() {
			@Override
			public void run() {
				WorkInfoQuota.getInstance().refresh();
			}
		}, 3500);

		delayOnUIThread(new Runnable() {
			@Override
			public void run() {
				refreshBackgroundTasks(true, true);
			}
		}, 1500);

		// pushHistoryReceiver is registered for two actions, while diaryPushReceiver listens only
		// for the friend-info event.
		EventBroadcaster.getInstance().registerReceiver(diaryPushReceiver, "event_friend_info_response");
		EventBroadcaster.getInstance().registerReceiver(pushHistoryReceiver, "event_test_im_online");
		EventBroadcaster.getInstance().registerReceiver(pushHistoryReceiver, "event_test_gps_status");

		// Fires the friend-info event once at start when xmpp data is already stored, so
		// diaryPushReceiver runs without waiting for a new push.
		if (DefaultConfig.getInstance().getApp().getXmpp() != null) {
			EventBroadcaster.getInstance().send("event_friend_info_response");
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called from onResume. A missing profile, user id or user name posts what 0, which handle
	 * turns into logout() followed by an "over" broadcast.
	 */
	private void checkUserProfile() {
		UserConfig config = DefaultConfig.getInstance().getMe();
		if ((config == null)
				|| TextUtils.isEmpty(config.getUserId())
				|| TextUtils.isEmpty(config.getUserName())) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Passes ignoreForever = false, so the "every_disabled_remind_permission_dialog" preference
	 * can suppress the request.
	 */
	public static void requestAutoGuide(final BaseFragment fragment, final boolean silent) {
		requestAutoGuideInfo(fragment, silent, false);
	}

	/**
	 * Checks run in this order: trial state first, then the "roadPathTryOn" preference, then two
	 * VIP limit checks that both use the quota's road-path increment. If none of them stops the
	 * call, the road path opens.
	 */
	private void openRoadPathWithCheck() {
		UserDefault.AppVersionState userState = UserDefault.instance().isUserPastPeriod();
		if (userState != UserDefault.AppVersionState.Full) {
			if (userState == UserDefault.AppVersionState.FreePeroid) {
				openRoadPath();
				return;
			}
			if (userState == UserDefault.AppVersionState.FreeExpire) {
				UserTrialManager.getInstance().showExpiredPrompt(this);
				return;
			}
		}

		if (AppPrefs.getInstance().getBoolean("roadPathTryOn", false)) {
			openRoadPath();
			return;
		}

		if (UserDefault.instance().getVipState() != UserDefault.VipState.Normal) {
			if (UserDefault.instance().isEndVipKeyAndLimit("roadpath_view_limit", WorkInfoQuota.getInstance().getViewRoadPathInc())) {
				StoreWebNavigator.openStoreWebPage(this);
				return;
			}
			if (UserDefault.instance().isEndVipKeyAndLimitV2("roadpath_view_limit", WorkInfoQuota.getInstance().getViewRoadPathInc())) {
				StoreWebNavigator.openStoreWebPage(this);
				return;
			}
		}

		openRoadPath();
	}

	/**
	 * Counts a VIP use only for a non-Normal VIP while hasNewMessage is true. friendLocator must
	 * already exist, because its lastIdentify is read unconditionally.
	 */
	private void openRoadPath() {
		if (UserDefault.instance().getVipState() != UserDefault.VipState.Normal && hasNewMessage) {
			UserDefault.instance().incVipKeyInt("roadpath_view_limit");
		}

		Intent intent = MyApplication.getIntent(first.id.lover_roadpath_main);
		// Forwarded as "key_last_identify" only when friendLocator has one.
		String lastIdentify = friendLocator.lastIdentify;
		if (lastIdentify != null) {
			intent.putExtra("key_last_identify", lastIdentify);
		}
		startActivity(intent);
	}

	/**
	 * reloadFriend shows or hides the permission view according to shouldShow and schedules the
	 * online-state poller, but only once that view instance exists. reloadAppState stops the
	 * app-state client and reports a fresh start.
	 */
	private void refreshBackgroundTasks(boolean reloadFriend, boolean reloadAppState) {

		if (reloadFriend) {
			if (LocationPermissionView2.getInstance() != null) {
				if (LocationPermissionView2.shouldShow(this)) {
					LocationPermissionView2.getInstance().showWithAnimation();
				} else {
					LocationPermissionView2.getInstance().hide();
				}
				FriendOnlineStatePoller.getInstance().scheduleAfter(1);
			}
		}

		if (reloadAppState) {
			AppStateManager.stopClient();
			AppStateManager.getInstance().reportAppStart(0, true);
		}
	}

	/**
	 * Runs on a background thread. It wipes drafts, diaries, history, messages, favorites and the
	 * cached settings of my id and name. It then clears the "hasDraft" flag for my user id and
	 * posts what 0, which logs out.
	 */
	private void unbindPair() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DiaryDraftDao.getInstance().clearDrafts();
				DiaryListDao.getInstance().clearAll();
				DiaryInfoDao.getInstance().clearDiaryInfo();
				LocalHistoryDao.getInstance().clear();
				MessageDao.getInstance().deleteAll();
				PoiCollectionDao.getInstance().clearAll();
				UserConfig config = DefaultConfig.getInstance().getMe();
				if (config != null && !TextUtils.isEmpty(config.getUserId())
						&& !TextUtils.isEmpty(config.getUserName())) {
					// Cached settings are keyed both by user id and by user name, so both entries
					// are deleted.
					CacheManager.getInstance().delete("setting", DefaultConfig.getInstance().getMe().getUserId());
					CacheManager.getInstance().delete("setting", DefaultConfig.getInstance().getMe().getUserName());
				}

				getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("hasDraft" + DefaultConfig.getInstance().getMe().getUserId(), false).commit();
				StatisticsReporter.reportEvent("event_unbind_pair");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Offers two modes whose tags, "choose_google_map_poi" and "choose_google_map_nav", reach
	 * navigateToGoogle through GoogleMapPickListener.
	 */
	private void showGoogleMapChooser() {
		List<ChooseDialogModel> googleMapChoose = new ArrayList<ChooseDialogModel>();
		googleMapChoose.add(new ChooseDialogModel(getResources().getString(R.string.choose_loc_type_poi), "choose_google_map_poi"));
		googleMapChoose.add(new ChooseDialogModel(getResources().getString(R.string.choose_loc_type_nav), "choose_google_map_nav"));
		chooseDialog = new ChooseDialog(googleMapChoose, getActivity(), getResources().getString(R.string.choose_map_app),
				R.layout.dialog_map_app_pick, new GoogleMapPickListener(), new DialogCheckListener());
		chooseDialog.show();
	}

	/**
	 * A quiet no-op unless a current friend with a user id exists and friendLocator has been
	 * created in initViews.
	 */
	private void requestFriendLocation() {
		UserConfig friend = DefaultConfig.getInstance().getFriends().getCurrentFriend();
		if (friend == null) {
			return;
		}

		if (friend.getUserId() == null) {
			return;
		}

		if (friendLocator == null) {
			return;
		}

		friendLocator.requestFriendLocation(friend.getUserId());
	}

	/**
	 * Clears the stored configuration, marks the map and welcome tips as already shown, then
	 * stores it again. Unlike logoutAndExit, this runs on the calling thread and leaves the diary
	 * list alone.
	 */
	public static void logout() {
		LogUtil.log("youandme", "退出App");
		StatisticsReporter.reportEvent("event_logout");
		MapUserIdHelper.recordCurrentUser();
		DefaultConfig.getInstance().Clear();
		AppConfig app = DefaultConfig.getInstance().getApp();
		app.setAlreadyShownMapTip(true);
		app.setAlreadyShownWelcomeTip(true);
		DefaultConfig.getInstance().Store();
	}

	/**
	 * Multiplies by the display density; for example 140 dp at density 3.0 gives 420 px.
	 */
	private float dpToPx(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		return dp * scale;
	}

	/**
	 * Compares positions with exact double equality, not object identity. Two different markers at
	 * identical coordinates therefore count as the same marker.
	 */
	private boolean isSameMarker(Marker marker) {
		if (marker != null && selectedMarker != null) {
			if (selectedMarker instanceof Marker) {
				Marker selectedMarker1 = (Marker) selectedMarker;
				if ((marker.getPosition().latitude == selectedMarker1.getPosition().latitude) && (marker.getPosition().longitude == selectedMarker1.getPosition().longitude)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Resets the panel to placeholder text and hides the icons at once, then asks the geocode
	 * cache for the address. The panel is filled in later by onPoiLoaded.
	 */
	private void showPoiPanel(final LatLng2 latLng2) {
		ready = false;
		addressText.setText("");
		titleText.setText(R.string.can_not_get_loc);
		subtitleText.setText("\t");
		collectIcon.setVisibility(View.GONE);
		navIcon.setVisibility(View.GONE);
		collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
		routeButton.setVisibility(View.GONE);

		pendingLocation = latLng2;
		// The callback can arrive after the user has selected somewhere else, which the reference
		// check below handles.
		GeocodeCache.getInstance().query(latLng2.getLatitude(), latLng2.getLongitude(), new GeocodeCache.Callback() {
			@Override
			public void onResult(GeocodeCache.CachedAddress result) {
				// Ignore answers for a location that is no longer selected
				if (pendingLocation != latLng2) {
					return;
				}

				onPoiLoaded(result);
			}
		});

		// Sets the route button from the current map mode before the geocode result comes back.
		updateRouteButton(mapHelper.mapMode);
	}

	/**
	 * The panel is translated by the top bar's measured height, which is 0 before layout.
	 */
	private int getPanelHeight() {
		return topBar.getHeight();
	}

	/**
	 * Checks three fixed package names in a fixed order. The list is empty when none of them is
	 * installed, and callers treat that as "no map app".
	 */
	private List<PackageInfo> getInstalledMapApps() {
		List<PackageInfo> packageInfoList = new ArrayList<PackageInfo>();
		PackageInfo baiduMap = AppUtils.getPackageInfo(getContext(), "com.baidu.BaiduMap");
		if (baiduMap != null) {
			packageInfoList.add(baiduMap);
		}

		PackageInfo aMap = AppUtils.getPackageInfo(getContext(), "com.autonavi.minimap");
		if (aMap != null) {
			packageInfoList.add(aMap);
		}

		PackageInfo googleMap = AppUtils.getPackageInfo(getContext(), "com.google.android.apps.maps");
		if (null != googleMap) {
			packageInfoList.add(googleMap);
		}
		return packageInfoList;
	}

	/**
	 * Downloads the face from my partner's profile URI and caches the bytes under the "setting"
	 * cache. A failed request or undecodable bytes schedules another attempt 5 s later, with no
	 * limit on retries.
	 */
	private void loadUserFace() {
		final UserConfig me = DefaultConfig.getInstance().getCurrentFriend();
		if ((me == null) || TextUtils.isEmpty(me.getUserFaceUri())) {
			return;
		}

		ByteDownloader byteDownloader = new ByteDownloader();
		byteDownloader.requestBytes(me.getUserFaceUri(), this, getResources(), false, new ByteCallback() {
			@Override
			public void onFailed(Throwable e, String reason, ApiClient client) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadUserFace();
					}
				}, 5000L);
			}

			@Override
			public void onSucc(byte[] bytes) {
				Bitmap bitmap = BitmapUtils.decodeBytes(bytes);
				if (bitmap == null) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadUserFace();
						}
					}, 5000L);
					return;
				}

				// Caching the bytes under their URI lets initViews find the face through
				// loadBitmap on the next start and skip this download.
				CacheManager.getInstance().saveBytes(me.getUserFaceUri(), bytes, "setting");

				Drawable drawable = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bitmap, getResources());
				me.setUserFace(drawable);
				if (landView != null) {
					landView.btnLocationYou.setBackgroundDrawable(drawable);
				}

				DefaultConfig.getInstance().Store();
				// Lets other screens showing this face pick up the new drawable.
				EventBroadcaster.getInstance().sendWithExtras("event_userface_changed", null);
			}
		});
	}

	/**
	 * The names fill the "app no longer found" message in navigateToPoi. An unknown package gives
	 * an empty name.
	 */
	private String getMapAppName(String packageName) {
		switch (packageName) {
		case "com.google.android.apps.maps":
			return "谷歌地图";
		case "com.baidu.BaiduMap":
			return "百度地图";
		case "com.autonavi.minimap":
			return "高德地图";
		default:
			return "";
		}
	}

	private int getNetworkErrorHeight() {
		return networkErrorText.getHeight();
	}

	/**
	 * The brand and channel check comes first: with a valid token on that brand and channel, the
	 * layout is hidden regardless of the "appusage" value. Otherwise an "appusage" account value
	 * of 1 shows it.
	 */
	private void applyFeatureVisibility(ViewGroup featureLayout) {
		if (AppPrefs.isUserTokenValid() && AutoGuideManager.isHuaweiOrHonorBrand() && AutoGuideManager.isHuaweiChannel()) {
			featureLayout.setVisibility(View.GONE);
			return;
		}
		if (AppPrefs.getAccountTokenInt("appusage", 0) == 1) {
			featureLayout.setVisibility(View.VISIBLE);
		} else {
			featureLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds an intent URI with my stored position and address as origin and the given point as
	 * destination, using gcj02 coordinates. The straight-line distance picks the mode: 850 m gives
	 * walking and 1200 m gives driving.
	 */
	private void navigateToBaidu(Double destinationLat, Double destinationLng) {
		UserConfig me = DefaultConfig.getInstance().getMe();
		double meLatitude = me.getLatitude();
		double meLongitude = me.getLongitude();
		String title = me.getAddress();
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.orgin);
		}

		// The fallback is written into the destinationName field itself, so later calls see it as
		// already set.
		if (TextUtils.isEmpty(destinationName)) {
			destinationName = getResources().getString(R.string.des);
		}

		float distance = AMapUtils.calculateLineDistance(new LatLng(meLatitude, meLongitude), new LatLng(destinationLat, destinationLng));
		String mode = distance > 1000 ? "driving" : "walking";
		String url = "intent://map/direction?" + "origin=" + "latlng:" + meLatitude + "," + meLongitude + "|name:" + title + "&" + "destination="
				+ "latlng:" + destinationLat + "," + destinationLng + "|name:" + destinationName + "&" + "mode=" + mode + "&coord_type=gcj02"
				+ "&src=com.elvalin.youandme|我和你"
				+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		// Both a bad URI and a missing target app end in the catch, which only prints the
		// exception.
		try {
			startActivity(Intent.getIntent(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same origin and destination rules as navigateToBaidu. The route type t is 2 beyond 1000 m
	 * and 4 otherwise, so 1500 m gives t=2 and 600 m gives t=4.
	 */
	private void navigateToAmap(Double destinationLat, Double destinationLng) {
		UserConfig me = DefaultConfig.getInstance().getMe();
		double meLatitude = me.getLatitude();
		double meLongitude = me.getLongitude();
		String title = me.getAddress();
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.orgin);
		}

		if (TextUtils.isEmpty(destinationName)) {
			destinationName = getResources().getString(R.string.des);
		}
		float distance = AMapUtils.calculateLineDistance(new LatLng(meLatitude, meLongitude), new LatLng(destinationLat, destinationLng));
		int mode = distance > 1000 ? 2 : 4;
		String path = "androidamap://route?" + "sourceApplication=" + "我和你" + "&slat="
				+ meLatitude + "&slon=" + meLongitude + "&sname=" + title + "&dlat=" + destinationLat + "&dlon=" + destinationLng + "&dname="
				+ destinationName + "&dev=" + 0
				+ "&m=" + 0
				+ "&t=" + mode;
		try {
			Intent intent = Intent.getIntent(path);
			startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * modeTag chooses between a place view of the destination and driving directions from my
	 * stored position. Any other tag does nothing.
	 */
	private void navigateToGoogle(Double destinationLat, Double destinationLng, String modeTag) {
		UserConfig me = DefaultConfig.getInstance().getMe();
		double meLatitude = me.getLatitude();
		double meLongitude = me.getLongitude();

		if (TextUtils.isEmpty(me.getAddress())) {
			getResources().getString(R.string.orgin);
		}

		if (TextUtils.isEmpty(destinationName)) {
			destinationName = getResources().getString(R.string.des);
		}

		LatLng source = new LatLng(meLatitude, meLongitude);
		LatLng dest = new LatLng(destinationLat, destinationLng);

		AMapUtils.calculateLineDistance(source, dest);

		if ("choose_google_map_poi".equals(modeTag)) {
			Uri poiUri = Uri.parse("http://ditu.google.cn/maps?mrt=loc&q=" + destinationLat + "," + destinationLng + "(目标位置)");
			Intent poiIntent = new Intent(Intent.ACTION_VIEW, poiUri);
			poiIntent.addFlags(0);
			poiIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			getActivity().startActivity(poiIntent);

		} else if ("choose_google_map_nav".equals(modeTag)) {
			// Formats with Locale.US so the decimal separator is always a dot, whatever the device
			// locale. "%f" keeps six decimals, for example "30.123456,120.654321".
			String mSaddr = String.format(Locale.US, "%f,%f", source.latitude, source.longitude);
			String mDaddr = String.format(Locale.US, "%f,%f", dest.latitude, dest.longitude);
			String googleUrl = "http://ditu.google.cn/maps?" + "saddr=" + mSaddr + "&daddr=" + mDaddr + "&directionsmode=driving";
			Uri navUri = Uri.parse(googleUrl);
			Intent navIntent = new Intent(Intent.ACTION_VIEW, navUri);
			navIntent.addFlags(0);
			navIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			getActivity().startActivity(navIntent);
		}
	}

	private void showNoMapAppTip() {
		DialogManager.getInstance().showMessageResDialog(getActivity(), R.string.no_map_app);
	}

	/**
	 * One animator is reused for bottomPanel, and each translationY call animates from wherever
	 * the panel currently is. It must exist before movePanelForInfo, hidePanel or
	 * expandPanelIfAllowed run.
	 */
	private void initPanelAnimator() {
		panelAnimator = ViewPropertyAnimator.animate(bottomPanel);
		panelAnimator.setInterpolator(new AccelerateInterpolator());
		panelAnimator.setListener(this);
	}

	private void initHeaderButtons(View view) {
		view.findViewById(R.id.btn_appusage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoveMainFragment.openFriendFeature(GDMapFragment.this);
			}
		});

		featureLayout = (ViewGroup) view.findViewById(R.id.rl_appusage);
		applyFeatureVisibility(featureLayout);
	}

	/**
	 * Initial visibility comes from the "pano" account value (1 shows it); type-71 EventBus
	 * messages change it later.
	 */
	private void initPanoGroup(View containerView) {
		panoContainer = (ViewGroup) containerView.findViewById(R.id.iy_map_panorama);
		if (AppPrefs.getAccountTokenInt("pano", 0) == 1) {
			panoContainer.setVisibility(View.VISIBLE);
		} else {
			panoContainer.setVisibility(View.GONE);
		}

		containerView.findViewById(R.id.btn_map_panorama).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PanoLearnFragment.openPano(GDMapFragment.this);
			}
		});
	}

	/**
	 * A linear scan of favoritePois that compares uids with equals.
	 */
	private boolean isFavorite(String uid) {
		if (favoritePois.size() != 0) {
			for (PoiList poi : favoritePois) {
				if (uid.equals(poi.getUid())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only the mobile and wifi network types are checked; any other connected transport counts as
	 * no network.
	 */
	public static boolean isNetworkAvailable() {
		Context context = MyApplication.instance().getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Devices without a radio or without wifi return null here
		if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null result leaves the "can't get location" placeholders, but still marks the panel as
	 * shown and broadcasts "event_map_poi_show". Otherwise the title comes from poiName, and the
	 * address from formatAddress, falling back to formatAddress plus township.
	 */
	private void onPoiLoaded(GeocodeCache.CachedAddress result) {
		if (result == null) {
			ready = true;
			updateRouteButton(mapHelper.mapMode);

			collectIcon.setVisibility(View.GONE);
			navIcon.setVisibility(View.GONE);

			if (isPoiMode) {
				addressText.setText(mapHelper.mapMode == 2 ? R.string.my_loc : R.string.your_loc);
				subtitleText.setText("\t");
				titleText.setText(R.string.can_not_get_loc);
				collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
			} else {
				addressText.setText("");
				subtitleText.setText("");
				titleText.setText(R.string.can_not_get_loc);
				collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
			}

			infoPanelShown = true;
			EventBroadcaster.getInstance().send("event_map_poi_show");
			return;
		}

		String province = result.province;
		String city = result.city;

		String title = "";
		String address = "";
		if (!TextUtils.isEmpty(result.poiName)) {
			// formatAddress is used here only when a POI name exists.
			title = result.poiName;
			address = result.formatAddress == null ? "" : result.formatAddress;
		}

		// Without a POI name the address becomes formatAddress followed by township, and the
		// township also becomes the title.
		if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(result.township)) {
			address = (result.formatAddress == null ? "" : result.formatAddress) + result.township;
			if (TextUtils.isEmpty(title)) {
				title = result.township;
			}
		}

		// Strip the province and city prefix from the shown address
		if ((province != null) && (city != null) && address.startsWith(province + city)) {
			address = address.replaceFirst(province + city, "");
		}

		if ((city != null) && address.startsWith(city)) {
			address = address.replaceFirst(city, "");
		}

		if (TextUtils.isEmpty(address)) {
			navIcon.setVisibility(View.INVISIBLE);
			titleText.setText("");
		} else {
			navIcon.setVisibility(View.VISIBLE);
			// titleText receives the trimmed address; addressText gets the place name further
			// down, outside POI mode.
			titleText.setText(address);
		}

		// navigateToBaidu and navigateToAmap use this name as the destination label, replacing an
		// empty value with a fallback string.
		destinationName = address;

		collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
		ready = true;

		// In POI mode the panel only labels whose location it is (mode 2 means mine), and hides
		// the favorite and navigation icons.
		if (isPoiMode) {
			collectIcon.setVisibility(View.GONE);
			navIcon.setVisibility(View.GONE);
			subtitleText.setText("\t");
			addressText.setText(mapHelper.mapMode == 2 ? R.string.my_loc : R.string.your_loc);
		} else {
			collectIcon.setVisibility(View.VISIBLE);
			addressText.setText(title);
		}
		updateRouteButton(mapHelper.mapMode);

		infoPanelShown = true;

		EventBroadcaster.getInstance().send("event_map_poi_show");
	}

	/**
	 * Copies the first favorite with a matching uid into selectedPoi, including the server
	 * identify that the remove request needs. With no match, selectedPoi is left unchanged.
	 */
	private void fillSelectedPoi(String uid) {
		for (PoiList poi : favoritePois) {
			if (!poi.getUid().equals(uid)) {
				continue;
			}
			selectedPoi.setIdentify(poi.getIdentify());
			selectedPoi.setUid(poi.getUid());
			selectedPoi.setName(poi.getName());
			selectedPoi.setAddress(poi.getAddress());
			selectedPoi.setLat(poi.getLat());
			selectedPoi.setLng(poi.getLng());
			break;
		}
	}

	/**
	 * With a normal quota left, one unit is used and the location is requested with options (true,
	 * 0, true). Otherwise the plain request is sent.
	 */
	private void refreshFriendLocation() {
		if (DefaultConfig.getInstance().getCurrentFriend() == null) {
			return;
		}
		String userId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
		if (userId != null && friendLocator != null) {
			if (WorkInfoQuota.getInstance().isNormalQuotaAvailable()) {
				WorkInfoQuota.getInstance().onNormalUsed();
				friendLocator.requestFriendLocationWithOptions(userId, true, 0, true);
			} else {
				friendLocator.requestFriendLocation(userId);
			}
		}
	}

	/**
	 * Requests the fine-location permission group unless permission requests are disabled. Once it
	 * is granted, requestAutoGuideInfo runs with ignoreForever = true, which bypasses the "never
	 * remind" preference.
	 */
	private void requestNotificationPermission() {
		if (AutoGuideManager.isPermissionRequestDisabled()) {
			return;
		}

		PermissionUtils.requestPermissionsCallback(PermissionUtils.PermissionGroups.fineLocationPermissions, new MediaLoadCallback() {

			@Override
			public void onSuccess() {
				requestAutoGuideInfo(GDMapFragment.this, false, true);
			}

			@Override
			public void OnFailed() {
			}
		});
	}

	/**
	 * Forgets the saved navigation app, hides the reset button and reopens the chooser with the
	 * apps currently installed.
	 */
	private void clearGuideApp() {
		guideButton.setVisibility(View.GONE);
		prefs.edit().putString("guideByWhat", "").commit();
		showAppChooser(getInstalledMapApps());
	}

	/**
	 * Alternates the map type between 1 and 2 and swaps the button background to match. v must be
	 * a Button, otherwise the cast fails.
	 */
	private void toggleSatellite(View v) {
		if (AMapMapHelper.getInstance().getMapType() == 1) {
			AMapMapHelper.getInstance().setMapType(2);
			((Button) v).setBackgroundResource(R.drawable.iwy_group_map_style_sel);
		} else {
			AMapMapHelper.getInstance().setMapType(1);
			((Button) v).setBackgroundResource(R.drawable.iwy_group_map_style);
		}
	}

	/**
	 * Reports an operation code for the current friend through IM/sendOperation. Reason 1 and
	 * failures are only logged.
	 */
	private void sendOperation(String reqeustCode) {
		SendOperationParams sendOperationParams = new SendOperationParams();
		sendOperationParams.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
		sendOperationParams.setOpCode(reqeustCode);
		new ApiClient(true).request(sendOperationParams, BaseInfo.class, null, false, "IM/sendOperation", new RequestListener() {
			@Override
			public void onFailed(Throwable error, String reason, ApiClient client) {
				super.onFailed(error, reason, client);
				LogUtil.log("onFailed", "onFailed");
			}

			@Override
			public void onSucc(BaseInfo info) {
				super.onSucc(info);
				if (info.reason == 1) {
					LogUtil.log("sucess", "成功");
				}
			}
		});
	}

	/**
	 * Items are the installed packages; a pick goes to GuideAppPickListener, which may save it as
	 * the default.
	 */
	private void showAppChooser(List<PackageInfo> packageInfoList) {
		chooseDialog = new ChooseDialog(getActivity(), getResources()
				.getString(R.string.choose_map_app), R.layout.dialog_map_app_pick, packageInfoList, new GuideAppPickListener(), new DialogCheckListener());
		chooseDialog.show();
	}

	/**
	 * Reads the cached landmark list and shows geoNoneContainer when any landmark's owner equals
	 * my user id; otherwise it hides it.
	 */
	public void checkMyselfAddedAndShowMarkerAddButton() {
		MapGetLandMarkerInfo info = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo("JS_CACHE_GET_LAND_MARKER_INFO_ENTITY",
				MapGetLandMarkerInfo.class);
		List<LandMarkerList> landList = info.getLandMarkerList();
		boolean hasMyMarker = false;

		for (LandMarkerList item : landList) {
			if (item.getOwner().equals(DefaultConfig.getInstance().getMe().getUserId())) {
				hasMyMarker = true;
				break;
			}
		}
		if (hasMyMarker) {
			geoNoneContainer.setVisibility(View.VISIBLE);
		} else {
			geoNoneContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for landmark results. It sizes the panel to 140 dp, leaves POI mode so the full address
	 * is shown, slides the panel in and starts the geocode.
	 */
	public void showPoiInfo(LatLng2 latLng2) {
		panelContainer.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) dpToPx(140));
		isPoiMode = false;
		bottomPanel.setLayoutParams(params);
		movePanelForInfo(false);
		showPoiPanel(latLng2);
	}

	/**
	 * Fills the panel straight from a search result, with no geocode. Outside map mode 3, the
	 * route button is hidden only when the position exactly equals my stored location.
	 */
	public void showLocationInfo(LatLng2 position, String identify, String poiPart1, String poiPart2) {
		collectIcon.setVisibility(View.VISIBLE);
		navIcon.setVisibility(View.VISIBLE);
		addressText.setText(poiPart1);
		destinationName = poiPart1;
		titleText.setText(poiPart2);
		subtitleText.setText(friendLocator.formatDistanceTo(position));
		panelContainer.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) dpToPx(140));
		bottomPanel.setLayoutParams(params);

		// The pressed drawable marks a place that is already a favorite.
		if (isFavorite(identify)) {
			collectButton.setBackgroundResource(R.drawable.ic_collection_pressed);
		} else {
			collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
		}

		int mapMode = mapHelper.mapMode;
		if (mapMode == 3) {
			updateRouteButton(mapMode);
		} else {
			UserConfig me = DefaultConfig.getInstance().getMe();
			UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
			LatLng latLng1 = new LatLng(me.getLatitude(), me.getLongitude());
			LatLng latLng2 = new LatLng(friend.getLatitude(), friend.getLongitude());
			if (new LatLng(position.getLatitude(), position.getLongitude()).equals(latLng1)) {
				routeButton.setVisibility(View.GONE);
			} else {
				routeButton.setVisibility(View.VISIBLE);
			}
		}

		movePanelForInfo(true);
	}

	/**
	 * Shows the server-provided "msg" text. On confirm a two-item list offers rating in the market
	 * or the FAQ. Choosing the FAQ sets "commend", which stops the friend button from prompting
	 * again.
	 */
	protected void showCommendDialog() {
		String string = SharedPrefsHelper.getString(getActivity(), "msg", null);
		DialogManager.getInstance().showDialogByText(getActivity(), getString(R.string.confirm), getString(R.string.cancel),
				string, new ConfirmDialog.OnConfirmListener() {

					@Override
					public void onConfirm(ConfirmDialog dialog) {
						final String items[] = { getResources().getString(R.string.iy_rate_dialog_rate),
								getResources().getString(R.string.iy_rate_dialog_faq) };
						DialogUtil.showItemsDialog(GDMapFragment.this, items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									openMarketForRating();
								} else if (which == 1) {
									SharedPrefsHelper.putBoolean(getActivity(), "commend", true);
									SettingFaqFragment.loadFaqUrl(GDMapFragment.this);
								}
							}
						});
					}
				});
	}

	/**
	 * Logs and reports on the calling thread, then clears configuration and diaries on a
	 * background thread. It sets "showLoginUnbind", turns off showToast and posts what 2; this
	 * class's handle switch has no case for 2. A null fragment returns at once.
	 */
	public void logoutAndExit(BaseFragment fragment) {
		if (fragment == null) {
			return;
		}

		LogUtil.log("youandme", "退出App");
		StatisticsReporter.reportEvent("event_logout");
		MapUserIdHelper.recordCurrentUser();

		new Thread(new Runnable() {
			@Override
			public void run() {
				DefaultConfig.getInstance().Clear();
				AppConfig app = DefaultConfig.getInstance().getApp();
				app.setAlreadyShownMapTip(true);
				app.setAlreadyShownWelcomeTip(true);
				DefaultConfig.getInstance().Store();
				DiaryListDao.getInstance().clearAll();
				getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("showLoginUnbind", true).commit();
				MyApplication.showToast = false;
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Opens the landmark log with request code 109, which onActivityResult handles by centering on
	 * the returned point.
	 */
	public void openLandmarkLog(View v) {
		startActivityForResult(MyApplication.getIntent(first.id.map_landmark_log), 109);
	}

	/**
	 * Slides the panel up by panelHeightDp, out of view. It does nothing when the fragment is
	 * detached or panelVisibleAllowed is false.
	 */
	public void expandPanelIfAllowed() {
		if (!isAdded()) {
			return;
		}

		if (!panelVisibleAllowed) {
			return;
		}

		panelAnimator.translationY(-dpToPx(panelHeightDp));
		infoPanelShown = false;
	}

	/**
	 * The target translation is the top bar height plus the network error bar height while that
	 * bar is visible. For example, 120 px plus a visible 60 px bar gives 180 px. The hidePoi
	 * argument is not read.
	 */
	public void movePanelForInfo(boolean hidePoi) {
		if (networkErrorText.getVisibility() == View.VISIBLE) {
			panelAnimator.translationY(getPanelHeight() + getNetworkErrorHeight());
		} else {
			panelAnimator.translationY(getPanelHeight());
		}

		infoPanelShown = true;
	}

	/**
	 * Tapping the marker that is already selected toggles the panel. A different marker resizes
	 * the panel to 106 dp without the guide row (custom POI) or 140 dp with it, then slides it in
	 * and geocodes.
	 */
	public void onMarkerSelected(boolean isCustomPoi, Marker selectedMarker, LatLng2 position) {
		currentLocation = position;

		if (isSameMarker(selectedMarker)) {
			if (infoPanelShown) {
				panelAnimator.translationY(-dpToPx(panelHeightDp));
			} else {
				movePanelForInfo(false);
				showPoiPanel(position);
			}

			infoPanelShown = !infoPanelShown;
		} else {
			if (isCustomPoi) {
				panelContainer.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) dpToPx(106));
				bottomPanel.setLayoutParams(params);

			} else {
				panelContainer.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) dpToPx(140));
				bottomPanel.setLayoutParams(params);
			}
			movePanelForInfo(false);
			showPoiPanel(position);
		}

		GDMapFragment.this.selectedMarker = selectedMarker;
	}

	/**
	 * One second later, if notifications are disabled, a dialog offers to open the notification
	 * settings.
	 */
	public void checkLocationSettings() {

		delayOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (!FriendLocationManager.areNotificationsEnabled(getActivity())) {
					DialogManager.getInstance().showDialogByResIdsSimple(getActivity(), R.string.dlg_gps_btn_setting, R.string.dlg_gps_btn_skip, R.string.none_notify_desc,
							new ConfirmDialog.OnConfirmListener() {
								@Override
								public void onConfirm(ConfirmDialog dialog) {
									FriendLocationManager.openNotificationSettings(getActivity());
								}
							});
				}
			}
		}, 1000);
	}

	/**
	 * A landmark edit was abandoned: back to plain map mode with the panel hidden.
	 */
	public void resetLandMarkerState() {
		// Map mode 1 is plain mode.
		isPoiMode = true;
		mapHelper.mapMode = 1;
		panelVisibleAllowed = true;
		expandPanelIfAllowed();
	}

	/**
	 * Same motion as expandPanelIfAllowed, but ignores panelVisibleAllowed.
	 */
	public void hidePanel() {
		if (!isAdded()) {
			return;
		}

		panelAnimator.translationY(-dpToPx(panelHeightDp));
		infoPanelShown = false;
	}

	/**
	 * A failure re-sends the same request 5 s later. On success, "trytimes" (seconds,
	 * parsed as a long), "rate", "trytime" and "msg" are stored. onResume and the friend button
	 * use them for the rating prompt.
	 */
	public void fetchTryConfig() {

		GetUserValidApnParams resquest = new GetUserValidApnParams();
		resquest.setDeviceId(DeviceIdManager.getInstance().getDeviceId(getActivity()));
		new ApiClient(true).request(resquest, CommentInfo.class, null, false, "User/getValidApnByVersionId", new RequestListener() {
			@Override
			public void onFailed(Throwable error, String reason, ApiClient client) {
				super.onFailed(error, reason, client);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						fetchTryConfig();
					}
				}, 5000L);
			}

			@Override
			public void onSucc(BaseInfo validVersionInfo) {
				super.onSucc(validVersionInfo);
				if (validVersionInfo.reason == 1) {
					CommentInfo validInfo = (CommentInfo) validVersionInfo;
					if (validInfo != null) {
						// A value that is not a whole number makes parseLong throw inside this
						// callback.
						SharedPrefsHelper.putLong(getActivity(), "trytimes", Long.parseLong(validInfo.getTryMinSeconds()));
						SharedPrefsHelper.putString(getActivity(), "rate", validInfo.getTryRate());
						SharedPrefsHelper.putString(getActivity(), "trytime", validInfo.getTryTimes());
						SharedPrefsHelper.putString(getActivity(), "msg", validInfo.getTryMsg());
					}
				}
			}
		});
	}

	/**
	 * Flow: with no installed map app a tip is shown; with no saved choice the chooser opens.
	 * Otherwise the saved app is used if it is still installed, or the user is told it is gone and
	 * the choice is cleared.
	 */
	public void navigateToPoi(double destinationLat, double destinationLng) {
		List<PackageInfo> packageList = getInstalledMapApps();

		if (packageList.size() == 0) {
			showNoMapAppTip();
			return;
		}

		guideApp = prefs.getString("guideByWhat", "");

		if (TextUtils.isEmpty(guideApp)) {
			showAppChooser(packageList);
			return;
		}

		boolean appInstalled = false;
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo packageInfo = packageList.get(i);
			// The saved preference is only honoured while that package is still in the installed
			// list.
			if (packageInfo.applicationInfo.packageName.equals(guideApp)) {
				if (guideApp.equals("com.autonavi.minimap")) {
					navigateToAmap(destinationLat, destinationLng);
				} else if (guideApp.equals("com.baidu.BaiduMap")) {
					navigateToBaidu(destinationLat, destinationLng);
				} else if (guideApp.equals("com.google.android.apps.maps")) {
					showGoogleMapChooser();
				}

				appInstalled = true;
				break;
			}
		}

		// The saved app was uninstalled; confirming clears the choice and reopens the chooser.
		if (!appInstalled) {
			String mapName = getMapAppName(guideApp);
			DialogManager.getInstance().showMessageDialog(getActivity(), "您之前用的\"" + mapName + "\"找不到了，请重新选择", new ConfirmDialog.OnConfirmListener() {
				@Override
				public void onConfirm(ConfirmDialog dialog) {
					clearGuideApp();
				}
			});
		}
	}

	/**
	 * Sticky subscriber on the main thread, so on registration in onViewCreated it receives the
	 * last sticky message posted, then each new one. Only type 60 removes a sticky message here.
	 * Types 9, 10 and 21 need friendLocator.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
	public void eventBusForAsyncTask(EventMessage message) {
		switch (message.getType()) {
		case 7:
		case 8:
			refreshBackgroundTasks(true, true);
			break;
		case 9:
			if (friendLocator == null) {
				return;
			}
			try {
				// The cast fails for a missing or non-Boolean "hasNew"; the catch prints it and
				// leaves the state unchanged.
				boolean hasNew = hasNewMessage = (Boolean) message.data.get("hasNew");
				friendLocator.setHasNewRoadPath(hasNew);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 10:
			if (friendLocator == null) {
				return;
			}
			try {
				friendLocator.checkNewRoadPath();
				refreshBackgroundTasks(true, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 11:
			openRoadPathWithCheck();
			break;
		case 12:
			// No banner on that channel or with a valid user token.
			if (AutoGuideManager.isGovChannel()) {
				return;
			}
			if (AppPrefs.isUserTokenValid()) {
				return;
			}
			if (adView != null && adContainer != null && BannerAdManager.getInstance().banner != null) {
				adContainer.setVisibility(View.VISIBLE);
				// The container is made visible and then hidden again during the free period, so
				// the image still loads but is not shown.
				if (UserDefault.instance().isUserPastPeriod() == UserDefault.AppVersionState.FreePeroid) {
					adContainer.setVisibility(View.GONE);
				}
				// URLs ending in "gif" load as animated GIFs through Glide; anything else loads as
				// a still image.
				if (BannerAdManager.getInstance().banner.imageUrl.endsWith("gif")) {
					Glide.with(adView.getContext()).asGif().load(BannerAdManager.getInstance().banner.imageUrl).into(adView);
					break;
				}
				Glide.with(adView.getContext()).load(BannerAdManager.getInstance().banner.imageUrl).into(adView);
			}
			break;
		case 20:
			refreshBackgroundTasks(true, false);
			break;
		case 21:
			if (friendLocator == null) {
				return;
			}
			friendLocator.checkNewRoadPath();
			break;
		case 22: {
			String brand = (String) message.getData().get("brand");
			BrandTaskHandler.handleTask(this, (String) message.getData().get("task"), brand,
					(String) message.getData().get("extra"));
			break;
		}
		case 29:
			UserAnnotationViewHelper.solveAppStopState(this);
			break;
		case 30:
			refreshFriendLocation();
			break;
		case 60:
			EventBusUtil.removeSticky(message);
			break;
		case 71:
			// "visible" must be an Integer; 1 shows the panorama entry and any other value hides
			// it.
			if (((Integer) message.getData().get("visible")).intValue() == 1) {
				panoContainer.setVisibility(View.VISIBLE);
			} else {
				panoContainer.setVisibility(View.GONE);
			}
			break;
		case 73: {
			Integer visible = (Integer) message.getData().get("visible");
			// A valid user token keeps the feature layout hidden whatever "visible" says.
			if (AppPrefs.isUserTokenValid()) {
				featureLayout.setVisibility(View.GONE);
				return;
			}
			if (visible.intValue() == 1) {
				featureLayout.setVisibility(View.VISIBLE);
			} else {
				featureLayout.setVisibility(View.GONE);
			}
			break;
		}
		case 92:
			requestFriendLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * Only acts while the invite input layer is visible.
	 */
	public void hideKeyboard() {
		if (inputLayer.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
	}

	/**
	 * super.handle runs first. What 0 logs out and broadcasts "over"; 233 follows a successful add
	 * and marks the icon pressed; the other two codes are described at their constants.
	 */
	@Override
	public void handle(Message msg) {
		super.handle(msg);
		switch (msg.what) {
		case 0:
			logout();
			EventBroadcaster.getInstance().sendWithExtras("over", null);
			break;
		case 233:
			collectButton.setBackgroundResource(R.drawable.ic_collection_pressed);
			actionEnabled = true;
			break;
		case UPDATE_BTN_UI:
			favoritesReady = true;
			break;
		case SHOW_DEFAULT_UI:
			collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
			actionEnabled = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Clicks follow the banner's type: 0 opens the target URL in the in-app web view, 1 opens an
	 * in-app screen by target, and 2 opens the store page. Other types, or no banner, do nothing.
	 */
	public void initBannerAd(View view) {
		adView = (ImageView) view.findViewById(R.id.iv_map_activity);
		adContainer = (ViewGroup) view.findViewById(R.id.rl_map_activity);
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BannerAdManager.getInstance().banner == null) {
					return;
				}
				if (BannerAdManager.getInstance().banner.type == 0) {
					Intent intent = new Intent(getActivity(), SettingWebViewActivity.class);
					intent.putExtra("title", BannerAdManager.getInstance().banner.title);
					intent.putExtra("webURL", BannerAdManager.getInstance().banner.target);
					getActivity().startActivity(intent);
				} else if (BannerAdManager.getInstance().banner.type == 1) {
					Intent intent = MyApplication.getIntent(BannerAdManager.getInstance().banner.target);
					startActivity(intent);
				} else if (BannerAdManager.getInstance().banner.type == 2) {
					StoreWebNavigator.openWebPage(GDMapFragment.this, StoreWebNavigator.getStoreUrl());
				}
			}
		});
	}

	/**
	 * Opens the market page for this package with request code 11 and records the time for
	 * onResume's elapsed-time check. Without a market app, a toast is shown.
	 */
	public void openMarketForRating() {
		try {
			Uri marketUri = Uri.parse("market://details?id=" + getActivity().getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			superStartActivityForResult(marketIntent, 11);

			if ((chooseDialog != null) && chooseDialog.isShowing()) {
				chooseDialog.dismiss();
			}
			lastSettingsTime = System.currentTimeMillis();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), R.string.map_notfindmarket, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saves pending circle edits, removes the temporary marker and hides the panel. It then resets
	 * hasPannedToMe and applies the pending location with "yes_panto_me", so the map pans to my
	 * position.
	 */
	public void locateMyself(boolean withAnimation) {

		UserDefault.instance().apnLocationBeginForNormal();

		favoritesReady = false;
		StatisticsReporter.reportEvent("event_location_myself");
		mapHelper.saveCircleChanges();
		mapHelper.removeTempMarker();
		expandPanelIfAllowed();

		KeyValueStore.getInstance().put("panto_type", "no_panto");

		if (withAnimation) {
			// The rotate animation is only played when the user tapped; the delayed call from
			// initViews passes false.
			AnimationSet myRotate = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.locate_rotate);
			landView.btnLocationMe.startAnimation(myRotate);
		}

		KeyValueStore.getInstance().put("panto_type", "yes_panto_me");
		friendLocator.hasPannedToMe = false;
		friendLocator.applyPendingLocation();
	}

	/**
	 * Without a map helper the result is dropped entirely. Otherwise each case ends by clearing
	 * mapHelper.touching and calling super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mapHelper == null) {
			return;
		}

		if (mapHelper != null) {
			mapHelper.saveCircleChanges();
		}

		switch (requestCode) {
		// Search result. It copies the chosen place into selectedPoi, fills the panel, moves the
		// map there, and focuses on the point 400 ms after the move.
		case 103: {
			returnedFromSearch = true;
			KeyValueStore.getInstance().put("panto_type", "no_panto");

			if (routeButton != null) {
				routeButton.setVisibility(View.VISIBLE);
			}

			mapHelper.mapMode = 1;
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String identify = bundle.getString("uid");
					String poiPart1 = bundle.getString("name");
					String poiPart2 = bundle.getString("address");
					// getDouble returns 0.0 for a missing key, so a bundle without coordinates
					// selects 0,0.
					Double lat = bundle.getDouble("lat");
					Double lng = bundle.getDouble("lng");

					DefaultConfig.getInstance().getMe();
					DefaultConfig.getInstance().getCurrentFriend();

					final LatLng2 position = new LatLng2(lat, lng);
					selectedPoi.setUid(identify);
					selectedPoi.setName(poiPart1);
					selectedPoi.setAddress(poiPart2);
					selectedPoi.setLat(String.valueOf(lat));
					selectedPoi.setLng(String.valueOf(lng));

					showLocationInfo(position, identify, poiPart1, poiPart2);
					delayOnUIThread(new Runnable() {
						@Override
						public void run() {
							mapHelper.moveTo(new LatLng2(position.getLatitude(), position.getLongitude()), null);
							delayOnUIThread(new Runnable() {
								@Override
								public void run() {
									mapHelper.focusOnTap(new LatLng(position.getLatitude(), position.getLongitude()));
								}
							}, 400);
						}
					}, 0);

					selectedIdentify = null;
				}
			}

			break;
		}
		// Geo management result. A LandMarkerList "entity" selects that landmark, and "geoNone"
		// hides the marker-add container.
		case 107: {
			if (routeButton != null) {
				routeButton.setVisibility(View.VISIBLE);
			}

			mapHelper.mapMode = 1;
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.getSerializable("entity") != null && bundle.getSerializable("entity") instanceof LandMarkerList) {
						LandMarkerList entity = (LandMarkerList) bundle.getSerializable("entity");
						// Latitude and longitude arrive as GCJ strings; Double.valueOf throws on
						// text that is not a number.
						LatLng position = new LatLng(Double.valueOf(entity.getLatGCJ()), Double.valueOf(entity.getLngGCJ()));
						currentLocation.setLatitude(Double.valueOf(entity.getLatGCJ()));
						currentLocation.setLongitude(Double.valueOf(entity.getLngGCJ()));

						selectedIdentify = entity.identify;
						showPoiInfo(currentLocation);
						mapHelper.showInfoAt(position, entity);
					}

					if (bundle.getBoolean("geoNone")) {
						geoNoneContainer.setVisibility(View.GONE);
					}
				}
			}

			break;
		}
		// Landmark log result. Map mode 4 hides the route button through updateRouteButton, and
		// the point must have both coordinates to be shown.
		case 109:

			if (routeButton != null) {
				routeButton.setVisibility(View.INVISIBLE);
			}
			if (data != null) {
				AMapMapHelper.getInstance().mapMode = 4;
				String lat2 = data.getStringExtra("lat");
				String lng2 = data.getStringExtra("lng");
				if (!(TextUtils.isEmpty(lat2) || TextUtils.isEmpty(lng2))) {
					mapHelper.centerOnLocation(new LatLng(Double.valueOf(lat2), Double.valueOf(lng2)));

					currentLocation.setLatitude(Double.valueOf(lat2));
					currentLocation.setLongitude(Double.valueOf(lng2));

					showPoiInfo(currentLocation);
					selectedIdentify = data.getStringExtra("identify");
					selectedMarker = mapHelper.markers.get(selectedIdentify);
				}
			}

			break;

		default:
			break;
		}

		// Paired with SearchClickListener, which sets touching before opening the search.
		mapHelper.touching = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Route button. It blocks panel hiding, then saves the geofence if the landmark editor is
		// open. Otherwise it shows the cached landmark whose GCJ coordinates exactly equal
		// currentLocation, or a blank info at that point.
		case R.id.btn_circle_adress:
			panelVisibleAllowed = false;
			if (currentLocation != null) {
				final LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

				if (landMarkerView.getVisibility() == View.VISIBLE) {
					landMarkerView.saveGeo();
					break;
				}

				MapGetLandMarkerInfo info = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance().getInfo("JS_CACHE_GET_LAND_MARKER_INFO_ENTITY",
						MapGetLandMarkerInfo.class);
				for (LandMarkerList landMarker : info.landMarkerList) {
					if ((position.latitude == Double.valueOf(landMarker.getLatGCJ())) && (position.longitude == Double.valueOf(landMarker.getLngGCJ()))) {
						mapHelper.showInfoAt(position, landMarker);
						return;
					}
				}

				mapHelper.showInfoAt(position, null);
			}
			break;

		case R.id.btn_collection: {

			// Taps are ignored until favorites are loaded, while a request is pending, and while a
			// geocode is running. Having no uid ends the action with no request.
			if (!favoritesReady) {
				return;
			}

			if (!actionEnabled) {
				return;
			}

			if (!LoveDiaryListFragment.isNetworkConnected()) {
				ToastUtil.showToastRes(getActivity(), R.string.fail_to_get_data);
				actionEnabled = true;
				return;
			}

			if (!ready) {
				return;
			}

			String uid = selectedPoi.getUid();
			if (uid == null) {
				actionEnabled = true;
				return;
			}

			actionEnabled = false;

			// Removing needs the server identify, which fillSelectedPoi copies from the stored
			// favorite.
			if (isFavorite(uid)) {
				fillSelectedPoi(uid);

				RemoveFavoParams params = new RemoveFavoParams();
				params.setFavoriteId(selectedPoi.getIdentify());
				new ApiClient().request(params, BaseInfo.class, this, false, "Lbs/removePoiFavorite", new RemoveFavoriteCallback());
			} else {
				AddCollectionParams params = new AddCollectionParams();
				params.setUid(selectedPoi.getUid());
				params.setPoiName(selectedPoi.getName());
				params.setAddress(selectedPoi.getAddress());
				params.setLat(selectedPoi.getLat());
				params.setLng(selectedPoi.getLng());

				new ApiClient().request(params, AddCollectionInfo.class, this, false, "Lbs/addPoiFavorite", new AddFavoriteCallback());
			}
			break;
		}

		case R.id.btn_geo:
			StatisticsReporter.reportEvent("点击地图围栏管理图标");
			startActivityForResult(MyApplication.getIntent(first.id.geo), 107);
			break;

		case R.id.btn_resetGuide:
			clearGuideApp();
			break;

		// Navigates to currentLocation, which is the last selected place or my position from
		// onCreate.
		case R.id.ll_click_guide:

			if (getInstalledMapApps().size() == 0) {
				showNoMapAppTip();
			} else {
				if (null != currentLocation) {
					final double desLat = currentLocation.getLatitude();
					final double desLng = currentLocation.getLongitude();
					navigateToPoi(desLat, desLng);
				}
			}
			break;

		case R.id.news_landmark_btn:
			openLandmarkLog(v);
			break;

		default:
			break;
		}
	}

	/**
	 * With a valid token on that channel, the whole map view is inflated but hidden.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		mGestureDetector = new GestureDetector(getActivity(), new MapLongPressListener());
		containerView = resourceInflate(inflater, R.layout.fragment_gd_map, GDMapFragment.class, container);

		if (AppPrefs.isUserTokenValid() && FragmentDeveloper.isVivoChannel()) {
			containerView.setVisibility(View.GONE);
		}

		return containerView;
	}

	/**
	 * Releases the map helper and stops the friend locator.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		AMapMapHelper.getInstance(this).destroy();

		if (friendLocator != null) {
			friendLocator.release();
		}
	}

	@Override
	public void onDestroyView() {
		// Paired with the register call in onViewCreated, so sticky messages are received again
		// when the view is recreated.
		super.onDestroyView();
		EventBusUtil.unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Showing refreshes map state, and hiding pauses the friend locator. Either way, when
	 * AppUtils.isEnabled is true, the online status is tested again through pushHistoryReceiver.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshMapState();
			LogUtil.log("youandme", "ttest_onHiddenChanged_show");
		} else {
			if (friendLocator != null)
				friendLocator.onPause();
			LogUtil.log("youandme", "ttest_onHiddenChanged_hide");
		}

		if (AppUtils.isEnabled()) {
			EventBroadcaster.getInstance().send("event_test_im_online");
		}
	}

	/**
	 * Runs once the map has loaded: a GPS prompt or the notification check, a pairing check, a
	 * pending payment order check, then friend-location setup, push registration and closing any
	 * open progress dialog.
	 */
	@Override
	public void onMapLoaded() {
		if (!LocationUtils.isGpsEnabled(getActivity())) {
			if (!LocationUtils.isGpsEnabled(getActivity())) {
				DialogManager.getInstance().showDialogByResIdsWithListeners(getActivity(), R.string.dlg_gps_btn_setting, R.string.dlg_gps_btn_skip, R.string.none_gps_tip_desc,
						new ConfirmDialog.OnConfirmListener() {
							@Override
							public void onConfirm(ConfirmDialog dialog) {
								LocationUtils.openLocationSettings(getActivity());
								checkLocationSettings();
							}
						}, new ConfirmDialog.OnCancelListener() {
							@Override
							public void onCancel(ConfirmDialog dialog) {
								checkLocationSettings();
							}
						});
			}
		} else {
			checkLocationSettings();
		}

		// Reason 5 means the pair was broken and leads to a local unbind; reason 6 shows the
		// rejection message and logs out.
		new ApiClient().request(new BaseParams(), BaseInfo.class, this, false, "User/checkPairWithMe", new RequestListener() {
			@Override
			public void onFailed(Throwable error, String reason, ApiClient client) {
				super.onFailed(error, reason, client);
			}

			@Override
			public void onSucc(BaseInfo info) {
				if (getActivity() == null) {
					return;
				}

				if (info.reason.intValue() == 5) {
					// Confirm, dismiss and cancel can all fire for one dialog; the shared flag
					// makes unbindPair run only once.
					final boolean[] unbound = new boolean[1];
					Dialog dialog = DialogManager.getInstance().showMessageDialog(getActivity(), getString(R.string.unbind),
							new ConfirmDialog.OnConfirmListener() {
								@Override
								public void onConfirm(ConfirmDialog confirmDialog) {
									if (!unbound[0]) {
										unbound[0] = true;
										unbindPair();
									}
								}
							});
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							if (!unbound[0]) {
								unbound[0] = true;
								unbindPair();
							}
						}
					});
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							if (!unbound[0]) {
								unbound[0] = true;
								unbindPair();
							}
						}
					});
				} else if (info.reason.intValue() == 6) {
					DialogManager.getInstance().showMessageDialog(getActivity(), getString(R.string.first_reason_invited_reject), new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onConfirm(ConfirmDialog confirmDialog) {
							logoutAndExit(GDMapFragment.this);
						}
					});
				}
			}
		});

		if (payHelper == null) {
			payHelper = new AlipayManager();
		}
		// An order id left under "alipay_orderid" is checked again on each map load.
		String orderId = AppPrefs.getInstance().getString("alipay_orderid", null);
		if (orderId != null) {
			payHelper.checkOrder(orderId, getActivity(), false);
		}

		FriendLocationHelper.onMapReady();
		// friendLocator is created in initViews, so this assumes initViews ran for this view.
		friendLocator.refresh();
		friendLocator.onFriendInfoChanged(null);
		PushBLL.getInstance().register(PushChannel.current);

		if (progressDialog == null) {
			return;
		}
		if (!progressDialog.isShowing()) {
			return;
		}
		progressDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (friendLocator != null) {
			friendLocator.onPause();
		}

		AMapMapHelper.getInstance(this).pause();
	}

	/**
	 * Rating logic: if the market was opened and more than "trytimes" seconds have passed,
	 * "commend" is set and prompting stops. For example, with trytimes 30, returning after 45 s
	 * sets it and returning after 10 s does not.
	 */
	@Override
	public void onResume() {
		super.onResume();
		checkUserProfile();

		long trytimes = SharedPrefsHelper.getLong(getActivity(), "trytimes", 0L);
		if (lastSettingsTime > 0L && System.currentTimeMillis() - lastSettingsTime > trytimes * 1000L) {
			SharedPrefsHelper.putBoolean(getActivity(), "commend", true);
		}

		AMapMapHelper.getInstance(this).resume();

		// Records this class as the active one only when the host activity's active fragment is
		// this one; refreshMapState relies on it to resume the locator.
		if (((FragmentDeveloper) getActivity()).activiteFragment == this) {
			BaseFragment.currentActivitedClassName = getClass().getName();
		}

		UserTrialManager.getInstance().fetchWorkInfo();
		refreshMapState();

		// Clears the search flag and stores "no_panto" again.
		if (returnedFromSearch) {
			returnedFromSearch = false;
			KeyValueStore.getInstance().put("panto_type", "no_panto");
		}

		PromoActivity.getInstance().reportFinalPromo();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapHelper != null) {
			mapHelper.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Handles the pin button and always consumes the event. While the landmark view is shown,
	 * touches stop there; otherwise a short tap ending in ACTION_UP shows the landmark tip.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While the doodle view is shown, the map below must not react to touches
		if (landMarkerView.getVisibility() == View.VISIBLE) {
			return true;
		}

		mGestureDetector.onTouchEvent(event);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			longPressed = true;
			break;
		case MotionEvent.ACTION_UP:
			RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) touchIcon.getLayoutParams();

			if (longPressed) {
				ToastUtil.showToastRes(getActivity(), R.string.map_insert_landmark_tip);
			}
			break;
		default:
			break;
		}
		// Reapplies the button's own layout params unchanged.
		v.setLayoutParams(layoutParams);
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view, savedInstanceState);
		EventBusUtil.register(this);
	}

	/**
	 * Without a map helper the tab bar is reloaded and nothing else happens. Otherwise it resumes
	 * the locator only when the app is in the foreground and this class is active, schedules the
	 * network hint, and performs any first pan. It then fetches landmarks now and again after 2 s
	 * and asks for user state at most once per throttle window.
	 */
	public void refreshMapState() {
		if (mapHelper == null) {
			((FragmentDeveloper) getActivity()).reloadTabbar();
			return;
		}

		ApnInfoBuild.sendKVPushNotify();
		if ((friendLocator != null) && AppStateHelper.isAppInForeground(MyApplication.instance().getApplicationContext())
				&& BaseFragment.currentActivitedClassName.equals(GDMapFragment.class.getName())) {
			friendLocator.onResume();
		}

		// Show the network error hint after ten seconds
		delayOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (null != networkErrorText) {
					if (MyApplication.isNetWorkOn) {
						networkErrorText.setVisibility(View.GONE);
					} else if (!NetConnectivityReceiver.isEnabledNetwork()) {
						networkErrorText.setVisibility(View.VISIBLE);
					}
				}
			}
		}, 10000);

		if (mapHelper != null) {
			if (needPanto) {
				needPanto = false;
				KeyValueStore.getInstance().put("panto_type", "yes_panto_me");
				friendLocator.applyPendingLocation();
			}

			LandMarkerManager.getInstance().fetchLandMarkers();
			delayOnUIThread(new Runnable() {
				@Override
				public void run() {
					LandMarkerManager.getInstance().fetchLandMarkers();
				}
			}, 2000);

			AMapMapHelper.getInstance().refreshLandMarkerLogs();
		}

		FriendLocationManager.refreshState();

		// RequestThrottler runs the task at most once per window for this key, with 5 as the
		// window argument; the friend button uses the same key.
		RequestThrottler.getInstance().runOnce("once_upload_location_bg_key", 5L, new RequestThrottler.ThrottledTask() {
			@Override
			public void runOnceTask() {
				UserAnnotationViewHelper.instance().beginRequestUserState(true);
			}
		});

		MyApplication.instance().checkAndShowUserTopPopView(2);
	}

	/**
	 * With no user id the process exits. With saved state the method returns before any view
	 * lookup, so this setup only runs for a fresh creation.
	 */
	public void initViews(View view, Bundle savedInstanceState) {
		if (DefaultConfig.getInstance().getMe().getUserId() == null) {
			AMapMapHelper.getInstance(null);
			System.exit(0);
			return;
		}

		LogUtil.log("youandme", "ttest_gdmap_" + (savedInstanceState == null ? "null" : "have"));
		if (savedInstanceState != null) {
			return;
		}

		view.findViewById(R.id.fl_reallocation_permission).setVisibility(View.GONE);
		view.findViewById(R.id.iv_permission_padding).setVisibility(View.VISIBLE);
		// The padding view is visible from API 23 up and gone below.
		if (Build.VERSION.SDK_INT >= 23) {
			view.findViewById(R.id.iv_permission_padding).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.iv_permission_padding).setVisibility(View.GONE);
		}

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		// Asks refreshMapState to pan to me once.
		needPanto = true;
		inputLayer = (RelativeLayout) view.findViewById(R.id.rl_invite);
		inputLayer.setBackgroundColor(Color.argb(255, 255, 255, 255));
		imStatusText = (TextView) view.findViewById(R.id.tv_main_title);

		Button searchButton = (Button) view.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchClickListener());

		topBar = (LinearLayout) view.findViewById(R.id.rc_bottom);
		geoButton = (Button) view.findViewById(R.id.btn_geo);
		geoButton.setOnClickListener(this);

		geoNoneContainer = (ViewGroup) view.findViewById(R.id.rl_pin_mgr);

		checkMyselfAddedAndShowMarkerAddButton();

		mapContainer = (RelativeLayout) view.findViewById(R.id.rl_loading);
		RelativeLayout footer = (RelativeLayout) view.findViewById(R.id.ll_guide);

		bottomPanel = (RelativeLayout) view.findViewById(R.id.fl_guide);

		FrameLayout locationWarning = (FrameLayout) view.findViewById(R.id.fl_reallocation);
		LocationWarningBanner.start(locationWarning, this);

		FrameLayout vipLayout = (FrameLayout) view.findViewById(R.id.fl_reallocation_try);
		FriendLocationVipView.start(vipLayout, this);

		ViewGroup directMessageLayout = (ViewGroup) view.findViewById(R.id.fl_reallocation_permission);
		LocationPermissionView2.show(directMessageLayout, this);

		ViewGroup locationServiceLayout = (ViewGroup) view.findViewById(R.id.fl_foreground_permission);
		LocationServiceView.show(locationServiceLayout, this);

		ViewGroup backgroundLocationLayout = (ViewGroup) view.findViewById(R.id.fl_allow_friend_permission);
		LocationPermissionView.show(backgroundLocationLayout, this);

		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_map);

		// The panel starts 106 dp above its place, hidden until a selection moves it.
		ViewHelper.setTranslationY(bottomPanel, -dpToPx(106));

		panelContainer = (RelativeLayout) view.findViewById(R.id.rl_guide);

		collectButton = (Button) view.findViewById(R.id.btn_collection);
		collectButton.setTag(Boolean.FALSE);

		navigateLayout = (LinearLayout) view.findViewById(R.id.ll_click_guide);
		collectIcon = (ImageView) view.findViewById(R.id.iv_dis);
		collectButton.setOnClickListener(this);
		navigateLayout.setOnClickListener(this);

		divider = view.findViewById(R.id.view_border);
		navIcon = (ImageView) view.findViewById(R.id.iv_dis_border);
		titleText = (TextView) view.findViewById(R.id.tv_poi_address);

		addressText = (TextView) view.findViewById(R.id.tv_poi_name);
		subtitleText = (TextView) view.findViewById(R.id.tv_poi_dis);

		guideButton = (Button) view.findViewById(R.id.btn_resetGuide);
		routeButton = (Button) view.findViewById(R.id.btn_circle_adress);

		guideButton.setOnClickListener(this);
		routeButton.setOnClickListener(this);

		if (TextUtils.isEmpty(guideApp)) {
			guideButton.setVisibility(View.GONE);
		} else {
			guideButton.setVisibility(View.VISIBLE);
		}

		initPanelAnimator();

		// Loads the favorites list; FavoriteListCallback falls back to the DAO on failure.
		new ApiClient(true).request(new BaseParams(), CollectionInfo.class, this, false, "Lbs/poiFavoriteList", new FavoriteListCallback());

		userFaceView = (ImageView) view.findViewById(R.id.news_red_map_film);

		// Created only once per fragment, so a recreated view keeps the same locator.
		if (friendLocator == null) {
			friendLocator = new FriendLocationHelper(this);
		}

		landView = (LandView) view.findViewById(R.id.landView);

		landmarkLogButton = (Button) view.findViewById(R.id.news_landmark_btn);
		landmarkLogButton.setOnClickListener(this);
		loadingView = view.findViewById(R.id.news_red_landmark_view);
		loadingView.setVisibility(View.INVISIBLE);

		touchButton = (Button) view.findViewById(R.id.btn_pin);
		touchIcon = (ImageView) view.findViewById(R.id.iv_pin);
		touchButton.setOnTouchListener(this);

		if (mapHelper == null) {
			// The map helper is created after the panel views exist, because its callbacks use
			// them.
			mapHelper = AMapMapHelper.create(this, savedInstanceState);
		}

		LogUtil.log("test_marker", "GDMapFragment reloadViews rl_map_container=" + (ViewGroup) view.findViewById(R.id.rl_map_container));
		networkErrorText = (TextView) view.findViewById(R.id.lbl_none_network);
		overlayContainer = (ViewGroup) view.findViewById(R.id.group_doing_location);

		landMarkerView = (LandMarkerView) view.findViewById(R.id.land_marker_view);
		landMarkerView.fragment = this;

		// My face is expected to be a BitmapDrawable; it is rounded before being shown.
		BitmapDrawable background = (BitmapDrawable) DefaultConfig.getInstance().getMe().getUserFace();
		if (background != null) {
			Drawable roundFace = BitmapUtils.RoundedBitmapUtils.roundedDrawable(background.getBitmap(), MyApplication.instance().getResources());
			landView.btnLocationMe.setImageDrawable(roundFace);
		}

		landView.btnLocationMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionUtils.checkPermission(GDMapFragment.this)) {
					locateMyself(true);
				}
			}
		});

		UserConfig friend = DefaultConfig.getInstance().getFriends().getCurrentFriend();
		// Without a paired friend, the invite layer is shown.
		if (friend == null || TextUtils.isEmpty(friend.getUserId())) {
			inputLayer.setVisibility(View.VISIBLE);
		}

		Button inputButton = (Button) view.findViewById(R.id.btn_invite);
		inputEditText = (EditText) view.findViewById(R.id.et_invite);
		inputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final LoadingDialog loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme);
				loadingDialog.show();
				((FragmentDeveloper) getActivity()).requestRefresh(new FragmentDeveloper.GoInviteListener() {

					@Override
					public void goInvite() {
						loadingDialog.dismiss();

						String trim = inputEditText.getText().toString().trim();
						new InviteBinder(GDMapFragment.this).inviteFriend(trim);
					}

					@Override
					public void goNormal() {
						loadingDialog.dismiss();
					}
				});
			}
		});

		String urif = friend.getUserFaceUri();
		// A cached face is shown at once; otherwise a placeholder is shown and loadUserFace
		// downloads and caches the real one.
		Bitmap bitmap = CacheManager.getInstance().loadBitmap(urif, "setting");

		if (bitmap != null) {
			Drawable roundFace = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bitmap, MyApplication.instance().getResources());
			landView.btnLocationYou.setBackgroundDrawable(roundFace);
		} else {
			Bitmap mbt = BitmapFactory.decodeResource(MyApplication.instance().getResources(), R.drawable.smile);
			Drawable roundF = BitmapUtils.RoundedBitmapUtils.roundedDrawable(mbt, MyApplication.instance().getResources());
			landView.btnLocationYou.setBackgroundDrawable(roundF);
			loadUserFace();
		}

		// Friend button. It invites when there is no friend id, and may show the rating prompt.
		// Under the quota and VIP rules it requests the friend's location; the location count
		// grows on every tap for Normal VIP and only while under the limit of 30 otherwise.
		landView.btnLocationYou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.log("test_marker", "GDMapFragment btnLocationYou clicked");
				UserConfig selectedFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();
				if (selectedFriend == null) {
					LogUtil.log("test_marker", "btnLocationYou return: you null");
					return;
				}

				if (TextUtils.isEmpty(selectedFriend.getUserId())) {
					DialogManager.getInstance().showDialogByResIds(GDMapFragment.this.getActivity(), R.string.invite,
							R.string.cancel, ThemeResIds.getDefaultResId(), ThemeResIds.getThemeResId(),
							new ConfirmDialog.OnConfirmListener() {
								@Override
								public void onConfirm(ConfirmDialog dialog) {
									if (!TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId())) {
										return;
									}

									Intent in = MyApplication.getIntent(first.id.invite);
									in.putExtra("finish", true);
									startActivityForResult(in, 1024);
								}
							});
					return;
				}

				if (TextUtils.isEmpty(selectedFriend.getFriendOs())) {
					friendLocator.onFriendInfoChanged(null);
				}

				mapHelper.saveCircleChanges();
				mapHelper.removeTempMarker();
				expandPanelIfAllowed();
				tapCount++;
				String tryrate = SharedPrefsHelper.getString(getActivity(), "rate", null);
				String trytime = SharedPrefsHelper.getString(getActivity(), "trytime", null);

				// The prompt needs a "rate" ending in "1", a network, and more taps than
				// "trytime". With trytime "3" the fourth tap prompts, unless "commend" is already
				// set.
				if ((tryrate != null) && tryrate.endsWith("1")) {
					if (isNetworkAvailable()) {
						if ((trytime != null) && (tapCount > Integer.parseInt(trytime))) {
							if (!SharedPrefsHelper.getBoolean(getActivity(), "commend", false)) {
								showCommendDialog();
								tapCount = 0;
							}
						}
					}
				}

				StatisticsReporter.reportEvent("event_location_friend");
				AnimationSet friendRotate = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.locate_rotate);
				landView.btnLocationYou.startAnimation(friendRotate);
				KeyValueStore.getInstance().put("panto_type", "yes_panto");

				final UserConfig currentFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();
				if (currentFriend == null) {
					return;
				}

				RequestThrottler.getInstance().runOnce("once_upload_location_bg_key", 5L,
						new RequestThrottler.ThrottledTask() {
							@Override
							public void runOnceTask() {
								UserAnnotationViewHelper.instance().beginRequestUserState(false);
							}
						});

				if (FriendLocationManager.hasInstance()) {
					if (FriendLocationManager.getInstance().getVipState2() == UserDefault.VipState.Normal) {
						FriendLocationManager.getInstance().requestLocationWithDelay(currentFriend.getUserId());
						UserDefault.instance().incVipKeyInt(UserDefault.versionByKey("location_count"));
					} else {
						if (!UserDefault.instance().isEndVipKeyAndLimitV2(UserDefault.versionByKey("location_count"), 30)) {
							UserDefault.instance().incVipKeyInt(UserDefault.versionByKey("location_count"));
						}

						if (WorkInfoQuota.getInstance().isNormalQuotaAvailable()) {
							WorkInfoQuota.getInstance().onNormalUsed();
							friendLocator.requestFriendLocationWithOptions(currentFriend.getUserId(), true, 0, true);
						} else {
							// With no quota, and while the warning banner is active, the VIP view
							// appears after 3 s unless isPrdVisible is true.
							if (LocationWarningBanner.isActive()) {
								delayOnUIThread(new Runnable() {
									@Override
									public void run() {
										if (!AppUtils.isPrdVisible()) {
											FriendLocationVipView.getInstance2().show();
										}
									}
								}, 3000);
							}
							friendLocator.requestFriendLocation(currentFriend.getUserId());
						}
					}
				}
			}
		});

		// Heart button. It checks permission and a friend id, closes the panel and requests the
		// friend's location through the VIP-checked path without panning.
		landView.btnLocationHeart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PermissionUtils.checkPermission(GDMapFragment.this)) {
					return;
				}

				final UserConfig selectedFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();
				if (selectedFriend == null) {
					return;
				}

				if (selectedFriend.getUserId() == null) {
					DialogManager.getInstance().showDialogByResIds(GDMapFragment.this.getActivity(), R.string.invite,
							R.string.cancel, ThemeResIds.getDefaultResId(), ThemeResIds.getThemeResId(),
							new ConfirmDialog.OnConfirmListener() {
								@Override
								public void onConfirm(ConfirmDialog dialog) {
									if (!TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId())) {
										return;
									}

									Intent in = MyApplication.getIntent(first.id.invite);
									in.putExtra("finish", true);
									startActivityForResult(in, 1024);
								}
							});
					return;
				}

				favoritesReady = false;
				mapHelper.saveCircleChanges();
				mapHelper.removeTempMarker();
				expandPanelIfAllowed();
				KeyValueStore.getInstance().put("panto_type", "no_panto");
				FriendLocationManager.getInstance().requestLocationWithVipCheck(
						DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
			}
		});

		view.findViewById(R.id.btn_map_type).setOnClickListener(satelliteClickListener);

		view.findViewById(R.id.btn_map_film).setOnClickListener(roadPathClickListener);

		// Centers on me 1.5 s after setup, without the rotate animation.
		delayOnUIThread(new Runnable() {
			@Override
			public void run() {
				locateMyself(false);
			}
		}, 1500);

		friendLocator.checkNewRoadPath();

		if (!AppPrefs.isUserTokenValid()) {
			view.findViewById(R.id.rl_appusage).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.rl_appusage).setVisibility(View.GONE);
		}

		// After 2 s the auto-guide decision runs. It is skipped on the two excluded channels. With
		// location requests allowed, Android Q and above on isHuaweiOrHonorBrand requests nothing,
		// and Q and above on isXiaomiBrand asks for permission first. Otherwise the guide is
		// requested, and it is silent when isPrdVisible is true.
		delayOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (AppPrefs.isUserTokenValid() && FragmentDeveloper.isVivoChannelV2()) {
					return;
				}

				if (AutoGuideManager.isGovChannel()) {
					return;
				}

				if (PermissionUtils.isLocationRequestAllowed()) {
					int sdkInt = Build.VERSION.SDK_INT;
					if (sdkInt < Build.VERSION_CODES.Q || !AutoGuideManager.isHuaweiOrHonorBrand()) {
						if (sdkInt >= Build.VERSION_CODES.Q && AutoGuideManager.isXiaomiBrand()) {
							requestNotificationPermission();
						} else {
							requestAutoGuide(GDMapFragment.this, false);
						}
					}
				} else {
					requestAutoGuide(GDMapFragment.this, AppUtils.isPrdVisible());
				}

				delayOnUIThread(new Runnable() {

					@Override
					public void run() {
						// One second after that decision, the permission view is shown and the
						// foreground services are started when they are needed and not yet
						// running.
						LocationPermissionView2.getInstance().showWithAnimation();

						if (!ScreenAndServiceManager.getInstance().isStarted() && AppPrefs.isForegroundServiceNeeded()) {
							MyApplication.instance().startAllForegroundService();
						}
					}
				}, 1000);
			}
		}, 2000);

		delayOnUIThread(new Runnable() {

			@Override
			public void run() {
				LocationServiceView.getInstance().refresh();
				LocationPermissionView.getInstance().showPrompt();
			}
		}, 2000);

		initBannerAd(view);
		initHeaderButtons(view);
		initPanoGroup(view);

		delayOnUIThread(new Runnable() {

			@Override
			public void run() {
				UserFaceManager.getInstance().refreshFaces();
			}
		}, 3000);
	}

	/**
	 * Map modes 2 and 4 hide the route button, and every other mode shows it.
	 */
	public void updateRouteButton(int mapMode) {
		if (mapMode != 2 && mapMode != 4) {
			routeButton.setVisibility(View.VISIBLE);
		} else {
			routeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns at once when the "never remind" preference is set, unless ignoreForever is true.
	 * ignoreForever also forces lifeSeq to 1. On success with a reason other than -1, the info is
	 * stored globally and the auto-guide screen opens, unless silent is true.
	 */
	public static void requestAutoGuideInfo(final BaseFragment fragment, final boolean silent, boolean ignoreForever) {
		if (AppPrefs.getInstance().getBoolean("every_disabled_remind_permission_dialog", false) && !ignoreForever) {
			return;
		}

		SettingAutoGuideParams params = new SettingAutoGuideParams();
		params.lifeSeq = DeviceReporter.getLifeCounter();
		if (ignoreForever) {
			params.lifeSeq = 1;
		}

		RomInfoProvider.RomInfo romInfo = RomInfoProvider.getRomInfo();
		if (romInfo != null) {
			params.romName = romInfo.getRomName();
			params.romVer = romInfo.getRomVersion();
		}

		autoGuideRequest = new ApiClient(true);
		autoGuideRequest.request(params, SettingAutoGuideInfo.class, null, false, "Setting/getAutoGuideInfo", new RequestListener() {
			@Override
			public void onFailed(Throwable error, String reason, ApiClient client) {
				super.onFailed(error, reason, client);
			}

			@Override
			public void onSucc(BaseInfo info) {
				super.onSucc(info);
				if (info.getReason().intValue() == -1) {
					return;
				}
				if (info == null) {
					return;
				}
				if (silent) {
					return;
				}

				AutoGuideManager.getInstance().guideInfo = (SettingAutoGuideInfo) info;
				fragment.startActivity(MyApplication.getIntent(first.id.auto_guide));
			}
		});
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	/**
	 * Opens the location search with request code 103. It first unregisters the locator's
	 * me-location listener from the location EventBus and sets touching, which onActivityResult
	 * clears.
	 */
	private class SearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			StatisticsReporter.reportEvent("点击放大镜");
			if (!PermissionUtils.checkPermission(GDMapFragment.this)) {
				return;
			}

			if (friendLocator.meLocationListener != null)
				EventBus.getInstance().unregister(friendLocator.meLocationListener);

			mapHelper.touching = true;

			Intent intent = MyApplication.getIntent(first.id.location_search);
			startActivityForResult(intent, 103);
		}
	}

	/**
	 * Clearing longPressed here makes onTouch skip the short-tap toast after a long press.
	 */
	class MapLongPressListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			longPressed = false;
			super.onLongPress(e);
		}
	}

	/**
	 * Replaces the DAO contents with the given list off the main thread, keeping favoritesReady
	 * false until UPDATE_BTN_UI is posted. The list passed in is favoritePois itself, not a copy.
	 */
	class PoiCacheWriter extends Thread {
		private List<PoiList> pois;

		public PoiCacheWriter(List<PoiList> pois) {
			this.pois = pois;
		}

		@Override
		public void run() {
			favoritesReady = false;
			poiDao.clearAll();
			for (PoiList poi : pois) {
				poiDao.insert(poi);
			}

			handler.sendEmptyMessage(UPDATE_BTN_UI);
		}
	}

	/**
	 * On failure, the pressed icon and the action gate are restored. With reason 1, the first
	 * matching uid is removed from memory and the favorite is deleted in the DAO by identify.
	 * SHOW_DEFAULT_UI is posted from the finally block, so DAO errors still re-enable the button.
	 */
	class RemoveFavoriteCallback extends RequestListener {
		@Override
		public void onFailed(Throwable error, String reason, ApiClient client) {
			ToastUtil.showToastRes(getActivity(), R.string.fail_to_remove_poi);
			collectButton.setBackgroundResource(R.drawable.ic_collection_pressed);
			actionEnabled = true;
		}

		@Override
		public void onSucc(BaseInfo info) {
			if (info.reason.intValue() == 1) {
				Iterator<PoiList> iterator = favoritePois.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().getUid().equals(selectedPoi.getUid())) {
						iterator.remove();
						break;
					}
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							poiDao.deleteByIdentify(selectedPoi.getIdentify());
							for (PoiList poi : poiDao.getAll()) {
							}
						} catch (Exception e) {
						} finally {
							handler.sendEmptyMessage(SHOW_DEFAULT_UI);
						}
					}
				}).start();
			} else {
				actionEnabled = true;
			}
		}
	}

	/**
	 * With reason 1, the server identify is stored in selectedPoi and in a new favorite entry that
	 * is added to memory and then to the DAO. Message 233 is posted from the finally block even
	 * when the insert throws.
	 */
	class AddFavoriteCallback extends RequestListener {
		@Override
		public void onFailed(Throwable error, String reason, ApiClient client) {
			ToastUtil.showToastRes(getActivity(), R.string.fail_to_add_poi);
			collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
			actionEnabled = true;
		}

		@Override
		public void onSucc(BaseInfo info) {
			AddCollectionInfo addInfo = (AddCollectionInfo) info;
			Log.e("AddCollection", addInfo.getIdentify());
			if (info.reason.intValue() == 1) {
				selectedPoi.setIdentify(addInfo.getIdentify());
				final PoiList poi = new PoiList();
				poi.setIdentify(addInfo.getIdentify());
				poi.setUid(selectedPoi.getUid());
				poi.setName(selectedPoi.getName());
				poi.setAddress(selectedPoi.getAddress());
				poi.setLat(selectedPoi.getLat());
				poi.setLng(selectedPoi.getLng());
				favoritePois.add(poi);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							poiDao.insert(poi);
						} catch (Exception e) {
						} finally {
							handler.sendEmptyMessage(233);
						}
					}
				}).start();
			} else {
				actionEnabled = true;
			}
		}
	}

	/**
	 * The checkbox state is only read through itemClick's isCheck, so this listener does nothing.
	 */
	class DialogCheckListener implements ChooseDialog.OnChooseDialogCheckedListener {

		@Override
		public void checked(boolean isChecked) {
		}
	}

	/**
	 * A checked box saves the package under "guideByWhat" and shows the reset button. The pick is
	 * then dispatched to the matching navigation method, using currentLocation as the destination.
	 */
	class GuideAppPickListener implements ChooseDialog.OnChooseDialogItemClickListener {
		@Override
		public void itemClick(ChooseDialog dialog, String packageInfo, boolean isCheck) {
			if (isCheck) {
				prefs.edit().putString("guideByWhat", packageInfo).commit();
				guideButton.setVisibility(View.VISIBLE);
			}

			if (packageInfo.equals("com.autonavi.minimap")) {
				if (currentLocation != null) {
					double desLat = currentLocation.getLatitude();
					double desLng = currentLocation.getLongitude();
					navigateToAmap(desLat, desLng);
				}
			} else if (packageInfo.equals("com.baidu.BaiduMap")) {
				if (currentLocation != null) {
					double desLat = currentLocation.getLatitude();
					double desLng = currentLocation.getLongitude();
					navigateToBaidu(desLat, desLng);
				}
			} else if (packageInfo.equals("com.google.android.apps.maps")) {
				if (currentLocation != null) {
					showGoogleMapChooser();
				}
			}

			dialog.dismiss();
		}

		@Override
		public void itemCLick(ChooseDialog dialog, ChooseDialogModel model, boolean isCheck) {
		}
	}

	/**
	 * The model's tag selects the place view or directions mode; currentLocation must be set.
	 */
	class GoogleMapPickListener implements ChooseDialog.OnChooseDialogItemClickListener {

		@Override
		public void itemCLick(ChooseDialog dialog, ChooseDialogModel model, boolean isCheck) {
			double desLat = currentLocation.getLatitude();
			double desLng = currentLocation.getLongitude();
			navigateToGoogle(desLat, desLng, (String) model.tag);
			dialog.dismiss();
		}

		@Override
		public void itemClick(ChooseDialog dialog, String packageInfo, boolean isCheck) {
		}
	}

	/**
	 * On failure, favorites are read back from the DAO on a background thread. With reason 1, the
	 * server order is reversed, for example [A, B, C] becomes [C, B, A], and the list is cached.
	 * Any other reason leaves favoritesReady unchanged.
	 */
	class FavoriteListCallback extends RequestListener {

		@Override
		public void onFailed(Throwable error, String reason, ApiClient client) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					favoritesReady = false;
					favoritePois = poiDao.getAll();
					handler.sendEmptyMessage(UPDATE_BTN_UI);
				}
			}).start();
		}

		@Override
		public void onSucc(BaseInfo info) {
			if (info.reason == 1) {
				List<PoiList> pois = ((CollectionInfo) info).getPoiList();
				Collections.reverse(pois);
				favoritePois.clear();
				favoritePois.addAll(pois);
				new PoiCacheWriter(favoritePois).start();
			}
		}
	}
}
