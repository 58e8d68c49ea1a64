/*
 * Drives the couple home screen: a cover image, the day count since the stored love date, an
 * optional distance to the partner, and a grid of feature tiles with badges. onViewCreated finds
 * the views, picks the cover from the cache and builds the grid through initFuncGrid. It then
 * shows the cached love date with setLoveDate and fetches the server's copy with loadLoveDate,
 * whose reply goes back through setLoveDate and can start uploadLocation and loadLoverDistance.
 * Unread counts from "Lover/getUnreadCount" arrive through UnreadCountCallback into
 * setRemindCount. Sharing and photo picking switch off the "lock" preference, and lockPending with
 * wasStopped restore it in onResume.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elvalin.youandme.adapter.DateComparator;
import com.elvalin.youandme.adapter.FunctionGridAdapter;
import com.elvalin.youandme.callback.UrisCallback;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.LoveDateGetParams;
import com.elvalin.youandme.first.base.entity.in.LoverDistanceParams;
import com.elvalin.youandme.first.base.entity.in.UserExUploadParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.FriendSocialInfo;
import com.elvalin.youandme.first.base.entity.out.LoveFuncBean;
import com.elvalin.youandme.first.base.entity.out.LoveGetDateInfo;
import com.elvalin.youandme.first.base.entity.out.LoverDistanceInfo;
import com.elvalin.youandme.first.base.entity.out.UnreadInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.IYTakePhotoFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.ConfigFlags;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.JobTask;
import com.elvalin.youandme.lib.util.LocationUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ShareHelper;
import com.elvalin.youandme.lib.util.ShareManager;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ThemeResIds;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.location.EventBus;
import com.elvalin.youandme.lib.util.location.MapLocationManager;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.InviteBinder;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.friendprop.AppUsageManager;
import com.elvalin.youandme.util.location.LocationInfo;
import com.elvalin.youandme.view.KenBurnsView;
import com.elvalin.youandme.view.MyLayoutDialog;
import com.elvalin.youandme.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides the click and pull-to-refresh callbacks, it implements UrisCallback so that selectPhoto
 * from the parent class can hand picked image URIs back to onUrisPicked.
 */
public class LoveMainFragment extends IYTakePhotoFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener, UrisCallback {
    private GridView funcGrid;
    private View rootView;
    /**
     * Tile models in grid order. setRemindCount writes index 1 and refreshNewPhotoBadge writes
     * index 2, so the order set in initFuncGrid must match those indices and the positions in
     * onItemClick.
     */
    private List<LoveFuncBean> funcList;
    private FunctionGridAdapter funcAdapter;
    private TextView dayCountView;
    private TextView distanceView;
    private TextView shareText;
    private ImageView defaultCover;
    private KenBurnsView coverView;
    private ImageView customCover;
    private PullToRefreshScrollView refreshScrollView;
    public RelativeLayout inputLayout;
    private EditText inviteEdit;
    private ArrayList<String> funcNames;
    private MyLayoutDialog dialog;
    /**
     * Set when the "lock" preference was on and was switched off before leaving for a share or
     * photo screen; onResume uses it to decide when to switch the lock back on.
     */
    private boolean lockPending;
    /**
     * Written by the picker runnable in onUrisPicked and read by imageHandler when message 5
     * arrives.
     */
    private Bitmap photoBitmap;

    {
        // created and discarded; only its construction matters
        new ConfigFlags(true, 520);
    }

    private String shareUrl = MyApplication.instance().getString(R.string.love_share_weibo)
            + "http://a.app.qq.com/o/simple.jsp?pkgname=com.elvalin.youandme";
    /**
     * Format string with one placeholder. Both share methods fill it with the day count from
     * getLoveDays as a string; for example, 10 days puts "10" into it.
     */
    private String contentText = MyApplication.instance().getString(R.string.love_share_im);
    /**
     * Empty means not built yet; getFuncIcons fills it once and returns the cached list after
     * that.
     */
    private ArrayList<Integer> funcIcons = new ArrayList<>();
    /**
     * Created without an explicit Looper, so it runs on the thread that constructed the fragment.
     * Only message 5 is handled, and only onUrisPicked sends it.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                BitmapDrawable drawable = new BitmapDrawable(LoveMainFragment.this.photoBitmap);
                // Shows the picked photo as a static cover and hides both the animated and the
                // default cover.
                LoveMainFragment.this.customCover.setVisibility(View.VISIBLE);
                LoveMainFragment.this.customCover.setImageDrawable(drawable);
                LoveMainFragment.this.coverView.setVisibility(View.GONE);
                LoveMainFragment.this.defaultCover.setVisibility(View.GONE);
                // This flag makes the next onViewCreated show the cached cover as a static image
                // instead of feeding it to the KenBurnsView.
                AppPrefs.getInstance().putFlag("save_lover_main_newly", true);
                // Cached under the user id in "setting". onViewCreated, saveDayIconPath and
                // loadDayIconBitmap read the same key, and "restore default" in the upload dialog
                // deletes it.
                CacheManager.getInstance().saveBitmap(DefaultConfig.getInstance().getMe().getUserId(),
                        LoveMainFragment.this.photoBitmap, "setting");
            }
        }
    };
    /**
     * Registered in onCreate for "have_unread_diary" and unregistered in onDestroy; each broadcast
     * asks the server again for the unread count and feeds it to the badges.
     */
    private EventReceiver unreadReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new ApiClient().request(new BaseParams(), UnreadInfo.class, LoveMainFragment.this, false,
                    "Lover/getUnreadCount", new UnreadCountCallback());
        }
    };

    /**
     * With no bound friend, this only offers the invite dialog. Otherwise it dispatches on the
     * friend's OS code and version. "a" at version 63 or above posts event 92 and opens the
     * app-usage screen. "i" at 1056 or above, or "hm" at 2000 or above, opens the dstate screen.
     * Older "a" or "i" versions refresh the APN list and offer a dialog that requests invite info.
     * Any other OS code, or "hm" below 2000, does nothing, and so does a version string that is not
     * a number.
     */
    public static void openFriendFeature(final BaseFragment fragment) {
        // An empty user id means no partner is bound. The invite confirm goes to startInviteFlow,
        // which checks the same id again before opening anything.
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (TextUtils.isEmpty(friend.getUserId())) {
            DialogManager.getInstance().showDialogByResIds(fragment.getContext(), R.string.invite, R.string.cancel,
                    ThemeResIds.getDefaultResId(), ThemeResIds.getThemeResId(),
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            LoveMainFragment.startInviteFlow(fragment);
                        }
                    });
            return;
        }
        if (friend != null) {
            // Requiring digits only keeps Integer.valueOf from throwing below; "63" passes, while
            // "6.3" or an empty string skips every branch.
            if (friend.getFriendVer() != null && friend.getFriendOs() != null && friend.getFriendVer().matches("\\d+")) {
                if (friend.getFriendOs().equals("a") && Integer.valueOf(friend.getFriendVer()) >= 63) {
                    EventMessage message = new EventMessage(92);
                    EventBusUtil.post(message);
                    fragment.startActivity(MyApplication.getIntent(first.id.appusage_main_fragment));
                } else if (friend.getFriendOs().equals("i") && Integer.valueOf(friend.getFriendVer()) >= 1056) {
                    fragment.startActivity(MyApplication.getIntent(first.id.dstate_main_fragment));
                } else if (friend.getFriendOs().equals("a") && Integer.valueOf(friend.getFriendVer()) < 63) {
                    ValidApnManager.refreshValidApn(fragment.getContext());
                    DialogManager.getInstance().showDialogByResIdsSimple(fragment.getContext(), R.string.setting_app_share_confirm_ok,
                            R.string.cancel, R.string.iy_appusage_unsupport_android, new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    AppUtils.requestInviteInfo(fragment, 1);
                                }
                            });
                } else if (friend.getFriendOs().equals("i") && Integer.valueOf(friend.getFriendVer()) < 1056) {
                    ValidApnManager.refreshValidApn(fragment.getContext());
                    DialogManager.getInstance().showDialogByResIdsSimple(fragment.getContext(), R.string.setting_app_share_confirm_ok,
                            R.string.cancel, R.string.iy_appusage_unsupport_android, new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    AppUtils.requestInviteInfo(fragment, 1);
                                }
                            });
                } else if (friend.getFriendOs().equals("hm") && Integer.valueOf(friend.getFriendVer()) >= 2000) {
                    fragment.startActivity(MyApplication.getIntent(first.id.dstate_main_fragment));
                }
            } else if (friend.getFriendVer() == null || friend.getFriendOs() == null) {
                ValidApnManager.refreshValidApn(fragment.getContext());
            }
        }
    }

    /**
     * Chooses the user's cached cover, or the bundled lover drawable when none is cached, and
     * writes it as a file named FILE_CACHE_LOVE_DAY_ICON in the "photo" cache. It returns that
     * file's path. shareToQZone calls it on its worker thread because the QZone share takes an
     * image path.
     */
    private String saveDayIconPath() {
        // Drops the previous icon before the current cover is written under the same key.
        CacheManager.getInstance().delete("photo", "FILE_CACHE_LOVE_DAY_ICON");
        Drawable drawable = CacheManager.getInstance().loadDrawable(DefaultConfig.getInstance().getMe().getUserId(),
                "setting");
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = BitmapUtils.drawableToBitmap(drawable);
        } else {
            bitmap = BitmapUtils.drawableToBitmap(getActivity().getResources().getDrawable(R.drawable.lover));
        }
        CacheManager.getInstance().saveBitmap("FILE_CACHE_LOVE_DAY_ICON", bitmap, "photo");
        String iconPath = CacheManager.getInstance().getFilePath("photo", "FILE_CACHE_LOVE_DAY_ICON");
        return iconPath;
    }

    /**
     * Makes the same cover choice as saveDayIconPath but returns the bitmap without writing a
     * file; the Moments share passes it as image data.
     */
    private Bitmap loadDayIconBitmap() {
        Drawable drawable = CacheManager.getInstance().loadDrawable(DefaultConfig.getInstance().getMe().getUserId(),
                "setting");
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = BitmapUtils.drawableToBitmap(drawable);
        } else {
            bitmap = BitmapUtils.drawableToBitmap(getActivity().getResources().getDrawable(R.drawable.lover));
        }
        return bitmap;
    }

    /**
     * Must run after onViewCreated has assigned funcGrid and funcList. Names and icons are paired
     * by index. The fifth tile is added only when the user token is not valid and
     * shouldAddExtraFunc returns true. With a valid token the list is rebuilt with the same four
     * names, so the grid then has four tiles.
     */
    private void initFuncGrid() {
        funcNames = new ArrayList<>();
        funcNames.add(getResources().getString(R.string.love_into_wenzi));
        funcNames.add(getResources().getString(R.string.diary_notebook));
        funcNames.add(getResources().getString(R.string.love_photo));
        funcNames.add(getString(R.string.love_roadpath));

        if (!AppPrefs.isUserTokenValid()) {
            if (shouldAddExtraFunc()) {
                funcNames.add(getString(R.string.iy_lover_appusage_entry_title));
            }
        } else {
            funcNames.clear();
            funcNames.add(getResources().getString(R.string.love_into_wenzi));
            funcNames.add(getResources().getString(R.string.diary_notebook));
            funcNames.add(getResources().getString(R.string.love_photo));
            funcNames.add(getString(R.string.love_roadpath));
        }

        // There are four or five names against five icons, so get(i) stays in range. Each tile
        // starts with a badge count of 0 and no new-photo flag.
        for (int i = 0; i < funcNames.size(); i++) {
            LoveFuncBean bean = new LoveFuncBean(funcNames.get(i), getFuncIcons().get(i), 0, false);
            funcList.add(bean);
        }

        funcAdapter = new FunctionGridAdapter(funcList, getActivity());
        funcGrid.setAdapter(funcAdapter);
        funcGrid.setOnItemClickListener(this);

        // Requested after the adapter exists, so setRemindCount's null check on funcAdapter passes
        // when the reply arrives.
        new ApiClient().request(new BaseParams(), UnreadInfo.class, this, false, "Lover/getUnreadCount",
                new UnreadCountCallback());
    }

    public static void startInviteFlow(BaseFragment fragment) {
        // Does nothing once a partner is bound, so a repeated confirm cannot open the invite
        // screen twice.
        if (!TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId())) {
            return;
        }
        // The invite intent is used only as a carrier: its data string and extras are copied into
        // a ForwardActivity intent, with the data string passed as "iy_action".
        Intent id = MyApplication.getIntent(first.id.invite);
        String action = id.getDataString();
        Bundle extras = id.getExtras();
        Intent intent = new Intent(fragment.getActivity(), ForwardActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("iy_action", action);
        // Started from the host activity with request code 1, so the result goes to the activity's
        // onActivityResult first.
        fragment.getActivity().startActivityForResult(intent, 1);
        fragment.getActivity().overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit);
    }

    /**
     * The order here must match the names in initFuncGrid. The fifth icon has a free variant,
     * chosen when the user is in the FreePeroid state; the choice is made only on the first call
     * because the list is cached.
     */
    private ArrayList<Integer> getFuncIcons() {
        if (funcIcons.size() == 0) {
            ArrayList<Integer> result = new ArrayList<>();
            result.add(R.drawable.sel_date);
            result.add(R.drawable.sel_diary);
            result.add(R.drawable.sel_pic);
            result.add(R.drawable.sel_roadpath);

            UserDefault.AppVersionState state = UserDefault.instance().isUserPastPeriod();
            if (state == UserDefault.AppVersionState.FreePeroid) {
                result.add(R.drawable.iy_lover_appusage_free_entry);
            } else {
                result.add(R.drawable.iy_lover_appusage_entry);
            }
            funcIcons = result;
        }

        return funcIcons;
    }

    /**
     * Registers a one-off JobTask on the GD channel and then asks MapLocationManager for a fix;
     * markFinished receives the location. When updateDistance is true, the same coordinates also
     * drive loadLoverDistance.
     */
    private void uploadLocation(final boolean updateDistance) {
        EventBus.getInstance().register(EventBus.Channel.GD,
                new JobTask(JobTask.JobType.UploadLocation) {
            @Override
            public void markFinished(Object result) {
                LocationInfo locationInfo = (LocationInfo) result;
                final Context context = MyApplication.instance().getApplicationContext();
                UserConfig me = DefaultConfig.getInstance().getMe();
                // Without a current user or user id, nothing is uploaded and no distance is
                // fetched.
                if (me == null) {
                    return;
                }

                UserExUploadParams p = new UserExUploadParams();
                if (me.getUserId() == null) {
                    return;
                }
                // The angle is fixed at 0, the current and original coordinates both take this one
                // reading, and the radius comes from the stored accuracy in the user config rather
                // than from this fix.
                p.setAngle(0f);
                p.setDevice(Build.MODEL);
                p.setLatitude(locationInfo.getLatitude());
                p.setLongitude(locationInfo.getLongitude());
                p.setRadius(String.valueOf(me.getAccuracy()));
                p.setOriLat(locationInfo.getLatitude());
                p.setOriLng(locationInfo.getLongitude());
                p.setOslang(context.getResources().getConfiguration().locale.getLanguage());
                p.setOsver(Build.VERSION.RELEASE);

                // Runs before the upload and does not wait for its result, so the distance shown
                // uses this device's fresh coordinates even when the upload fails.
                if (updateDistance) {
                    loadLoverDistance(locationInfo.getLatitude(), locationInfo.getLongitude());
                }

                new ApiClient().request(p, FriendSocialInfo.class, null, false, "User/updateUserInfo",
                        new RequestListener() {
                            @Override
                            public void onFailed(Throwable e, String msg, ApiClient client) {
                                super.onFailed(e, msg, client);
                                LogUtil.logEvent("uploadUserExInfo_failed");
                            }

                            @Override
                            public void onSucc(BaseInfo baseInfo) {
                                // Only reason 1 counts as success; any other reason is ignored
                                // without a log event.
                                if (baseInfo.reason == 1) {
                                    LogUtil.logEvent("uploadUserExInfo_succed");
                                    FriendSocialInfo info = (FriendSocialInfo) baseInfo;
                                    DefaultConfig.getInstance().getMe();
                                }
                            }
                        });
            }
        });
        MapLocationManager.getInstance().requestLocationWithPermission();
    }

    /**
     * Returns 1 when no love time is stored or the stored string does not start with
     * "yyyy-MM-dd". Otherwise it returns at least 1, never 0.
     */
    public int getLoveDays() {
        if (DefaultConfig.getInstance().getMe().getLoveTime() == null) {
            return 1;
        } else {
            // A love time equal to today gives 0 from daysBetween, which is raised to 1; one ten
            // days back gives 10. SimpleDateFormat.parse reads only the leading "yyyy-MM-dd" part,
            // so trailing text after the date does not cause a failure.
            int days = 0;
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            try {
                Date date = myFormat.parse(DefaultConfig.getInstance().getMe().getLoveTime());
                days = DateComparator.daysBetween(date, now);
            } catch (ParseException e) {
                e.printStackTrace();
                return 1;
            }
            if (days == 0) {
                days = 1;
            }
            return days;
        }
    }

    /**
     * Returns false only when AppUsageManager reports the version as outdated; initFuncGrid uses
     * it to decide on the fifth tile.
     */
    public boolean shouldAddExtraFunc() {
        boolean shouldAdd = true;
        if (AppUsageManager.isVersionOutdated()) {
            shouldAdd = false;
        } else {
            shouldAdd = true;
        }

        return shouldAdd;
    }

    /**
     * Reads the per-user key "<userId>newPhoto" from the "newPhoto" preferences. It returns early
     * when detached, because those preferences are reached through the activity, and it skips the
     * update until the adapter exists.
     */
    public void refreshNewPhotoBadge() {
        if (getActivity() == null) {
            return;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("newPhoto", Context.MODE_PRIVATE);
        boolean b = sp.getBoolean(DefaultConfig.getInstance().getMe().getUserId() + "newPhoto", false);
        if (funcAdapter != null) {
            funcList.get(2).setNewPhoto(b);
            funcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The share label shows only when a love time is stored. INVISIBLE keeps the label's space in
     * the layout, so the header does not shift when it hides.
     */
    public void refreshShareButton() {
        if (DefaultConfig.getInstance().getMe().getLoveTime() != null) {
            shareText = (TextView) rootView.findViewById(R.id.shareText);
            shareText.setText("晒一晒");
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
            shareText.setVisibility(View.VISIBLE);
        } else {
            shareText = (TextView) rootView.findViewById(R.id.shareText);
            shareText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The count goes to the diary tile at index 1. The photo badge is refreshed on every call too,
     * so each unread reply updates both badges together.
     */
    public void setRemindCount(int count) {
        if (funcAdapter != null) {
            funcList.get(1).setRemindCount(count);
            funcAdapter.notifyDataSetChanged();
        }

        refreshNewPhotoBadge();
    }

    public void loadLoveDate() {
        // Fetches the current user's love date from "Lover/getLoveDate". It is called from
        // onViewCreated, onRefresh and onActivityResult.
        LoveDateGetParams params = new LoveDateGetParams();
        params.userID = DefaultConfig.getInstance().getMe().getUserId();
        ApiClient client = new ApiClient();
        client.request(params, LoveGetDateInfo.class, this, false, "Lover/getLoveDate", new RequestListener() {
            @Override
            public void onFailed(Throwable throwable, String errorMsg, ApiClient client) {
                super.onFailed(throwable, errorMsg, client);
                // Ends the pull-to-refresh spinner on failure too; otherwise it would keep
                // spinning after a failed request.
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);
                LoveGetDateInfo info = (LoveGetDateInfo) baseInfo;
                // setLoveDate stores the server value, and refreshShareButton reads it right
                // after, so this order lets a newly set or cleared date show or hide the share
                // label.
                setLoveDate(info.loveDate);
                refreshShareButton();

                if (refreshScrollView != null) {
                    refreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    public void shareToQZone() {
        // Switches the "lock" preference off before leaving for the share app. lockPending makes
        // onResume switch it back on later.
        if (SharedPrefsHelper.getBoolean(getActivity(), "lock", false)) {
            lockPending = true;
            SharedPrefsHelper.putBoolean(getActivity(), "lock", false);
        }
        // The SDK setup, the icon file write and the share call run on a new thread. The listener
        // callbacks hop to the UI thread before showing toasts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.initShareSdk();
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);

                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("情侣我和你");
                // getLoveDays is read at share time, so the post shows the count from the stored
                // love time, not from the view.
                sp.setText(String.format(contentText, String.valueOf(getLoveDays())));

                // QZone takes a file path, so the current cover is written to the cache on this
                // worker thread first.
                String iconPath = saveDayIconPath();
                sp.setImagePath(iconPath);

                sp.setSiteUrl("http://static.app-host.example/activity/down_promo.html");
                sp.setTitleUrl("http://static.app-host.example/activity/down_promo.html");

                qzone.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        // runOnUiThread is needed because toasts must be shown from the main
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastText(getActivity(), "分享QQ空间失败");
                            }
                        });
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastText(getActivity(), "分享QQ空间成功");
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastText(getActivity(), "取消分享");
                            }
                        });
                    }
                });
                // 执行分享
                qzone.share(sp);
            }
        }).start();
    }

    public void shareToWechatMoments() {
        // Same lock handling as shareToQZone; onResume restores the preference.
        if (SharedPrefsHelper.getBoolean(getActivity(), "lock", false)) {
            lockPending = true;
            SharedPrefsHelper.putBoolean(getActivity(), "lock", false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.initShareSdk();
                Platform weichatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

                // 设置分享微信朋友圈内容
                Platform.ShareParams sp = new Platform.ShareParams();

                // Share type 4 is passed as it stands. This share uses a title instead of body
                // text, and it sends the image as bitmap data, so no cache file is written.
                sp.setShareType(4);
                sp.setTitle(String.format(contentText, String.valueOf(getLoveDays())));
                sp.setImageData(loadDayIconBitmap());
                sp.setUrl("http://static.app-host.example/activity/down_promo.html");
                weichatMoments.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        // Besides the failure toast, the error's stack trace is printed.
                        t.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastText(getActivity(), "分享微信朋友圈失败");
                            }
                        });
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastText(getActivity(), "取消分享");
                            }
                        });
                    }
                });
                weichatMoments.share(sp);
            }
        }).start();
    }

    /**
     * A non-null date is parsed and turned into a day count of at least 1. The count and the
     * distance label are shown, the date is stored, and when the token check and the channel check
     * both pass, uploadLocation(true) also refreshes the distance. Null clears the stored date and
     * shows the "set days" prompt with the count and distance hidden. A ParseException jumps past
     * both branches, so the views and the stored value stay as they were.
     */
    public void setLoveDate(String data) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int days = 1;
        try {
            if (data != null) {
                Date last = format.parse(data);
                Date now = new Date();
                days = DateComparator.daysBetween(last, now);
                // Example: a date equal to today gives 0 from daysBetween and is shown as 1.
                if (days == 0) {
                    days = 1;
                }
                TextView tv = (TextView) rootView.findViewById(R.id.day_text);
                tv.setText(R.string.love_date_list_wenzi1);
                TextView tv2 = (TextView) rootView.findViewById(R.id.day_num_text);
                tv2.setText(String.valueOf(days));
                ((TextView) rootView.findViewById(R.id.distance_text)).setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);

                // setLoveTime is called between BeginEditor and commit, the same bracket used in
                // the null branch below.
                SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
                DefaultConfig.getInstance().getMe().setLoveTime(data);
                editor.commit();
                if (AppPrefs.isUserTokenValid()) {
                    if (FragmentDeveloper.isVivoChannel()) {
                        uploadLocation(true);
                    }
                }
            } else {
                // Storing null makes getLoveTime return null afterwards. getLoveDays then returns
                // 1 and refreshShareButton hides the share label.
                SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
                DefaultConfig.getInstance().getMe().setLoveTime(data);
                editor.commit();
                if (AppPrefs.isUserTokenValid()) {
                    if (FragmentDeveloper.isVivoChannel()) {
                        // Passes false because there is no love date to pair a distance with; the
                        // location is still uploaded.
                        uploadLocation(false);
                    }
                }

                TextView tv2 = (TextView) rootView.findViewById(R.id.day_num_text);
                TextView distanceText = (TextView) rootView.findViewById(R.id.distance_text);
                TextView tv = (TextView) rootView.findViewById(R.id.day_text);
                tv.setText(R.string.love_date_set_days);
                distanceText.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks "Lover/loverDistance" for the partner's position, which arrives as a JSON string in
     * loverUserDistance holding latitude and longitude strings. The distance to the caller's
     * coordinates is shown only when the token check and the channel check pass. Any JSON or
     * number error is caught and printed, and the views stay as they were.
     */
    public void loadLoverDistance(final double currentLat, final double currentLung) {
        LoverDistanceParams p = new LoverDistanceParams();
        p.friendId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
        ApiClient client = new ApiClient(true);
        client.request(p, LoverDistanceInfo.class, this, false, "Lover/loverDistance", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String msg, ApiClient client) {
                super.onFailed(e, msg, client);
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);
                LoverDistanceInfo info = (LoverDistanceInfo) baseInfo;
                try {
                    // With no partner position in the reply, the distance text keeps its current
                    // content.
                    if (info.loverUserDistance == null) {
                        return;
                    }
                    JSONObject loverUserObject = new JSONObject(info.loverUserDistance);
                    // JSONObject.getString throws when the key is missing; the catch below then
                    // handles it.
                    String lat = loverUserObject.getString("latitude");
                    String lon = loverUserObject.getString("longitude");
                    double currentLatitude = currentLat;
                    double currentLongitude = currentLung;
                    double loverLatitude = lat != null ? Double.valueOf(lat) : 0;
                    double loverLongitude = lon != null ? Double.valueOf(lon) : 0;
                    if (AppPrefs.isUserTokenValid()) {
                        if (FragmentDeveloper.isVivoChannel()) {
                            // calculateDistance returns 0 for invalid or zero coordinates, which
                            // falls into the "very close" text below.
                            float distance = calculateDistance(currentLatitude, currentLongitude, loverLatitude,
                                    loverLongitude);
                            float f;
                            String description;
                            // At 1000 m or more the distance is shown in kilometres. Example: 2500
                            // m gives f 2.5, and longValue truncates it to 2 for %d; 450 m is
                            // shown as 450.
                            if (distance >= 1000) {
                                f = distance / 1000;
                                description = "天，距离%d千米";
                            } else {
                                description = "天，距离%d米";
                                f = distance;
                            }
                            TextView distanceText = (TextView) rootView.findViewById(R.id.distance_text);
                            // Distances of 100 m or less, including the 0 returned for unusable
                            // coordinates, show the fixed near text instead of a number.
                            if (distance > 100) {
                                distanceText.setText(String.format(description, Float.valueOf(f).longValue()));
                            } else {
                                distanceText.setText("天，距离很近");
                            }
                            TextView dayCountText = (TextView) rootView.findViewById(R.id.day_num_text);
                            TextView titleText = (TextView) rootView.findViewById(R.id.day_text);
                            // Once a distance is computed, the day count turns red and the day
                            // label is replaced by a fixed title.
                            dayCountText.setTextColor(Color.RED);
                            titleText.setText("我们已相爱");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showShareDialog() {
        // The item order fixes the switch below: position 0 is QZone and position 1 is WeChat
        // Moments.
        String[] shareItems = {getResources().getString(R.string.dlg_love_share_qq), getResources().getString(R.string.dlg_love_share_weichat_timeline)};

        DialogUtil.showItemsDialog(this, shareItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        shareToQZone();
                        break;
                    case 1:
                        shareToWechatMoments();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onUrisPicked(final Uri[] uriArray) {
        // Only the first URI is used, and a null first entry does nothing.
        final Uri uri = uriArray[0];
        if (uri != null) {
            // With a delay of 0 the decode runs on the next UI loop pass. A decode that returns
            // null leaves the cover unchanged; otherwise the compressed bitmap goes to
            // imageHandler through message 5.
            delayOnUIThread(new Runnable() {
                @Override
                public void run() {
                    photoBitmap = getBitmap(uri);
                    if (photoBitmap != null) {
                        photoBitmap = BitmapUtils.BitmapCompressor.compressSmall(photoBitmap);
                        imageHandler.sendEmptyMessage(5);
                    }
                }
            }, 0);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so every result re-applies the cached love date at once
        // and then fetches the server's copy. This covers returns from the date list and date add
        // screens, both started with code 2.
        super.onActivityResult(requestCode, resultCode, data);
        // Gives ShareManager the result first, before the love date is refreshed.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        setLoveDate(DefaultConfig.getInstance().getMe().getLoveTime());
        loadLoveDate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super and removed in onDestroy, so the receiver lives as long as the
        // fragment, not just as long as its view.
        EventBroadcaster.getInstance().registerReceiver(unreadReceiver, "have_unread_diary");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_love_main, getClass(), container);
    }

    @Override
    public void onDestroy() {
        EventBroadcaster.getInstance().unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the tile order from initFuncGrid. Positions 0 to 2 open screens for
        // result, 3 posts event 11 with an empty map, and 4 exists only when the fifth tile was
        // added. Any other position is ignored.
        switch (position) {
            case 0:
                Intent intent = MyApplication.getIntent(first.id.love_date_list);
                startActivityForResult(intent, 2);
                break;
            case 1:
                Intent intent2 = MyApplication.getIntent(first.id.love_diary_list);
                StatisticsReporter.reportEvent("event_enter_diary");
                startActivityForResult(intent2, 3);
                break;
            case 2:
                // Without storage permission nothing else happens on this tap, and the photo badge
                // stays.
                if (!PermissionUtils.requestPermission(this, R.string.iy_storage_out_permission_album)) {
                    return;
                }
                // Clears the per-user new-photo flag before opening the album, so
                // refreshNewPhotoBadge hides the badge at once.
                SharedPreferences.Editor ed = getActivity().getSharedPreferences("newPhoto", Context.MODE_PRIVATE).edit();
                ed.putBoolean(DefaultConfig.getInstance().getMe().getUserId() + "newPhoto", false);
                ed.commit();
                refreshNewPhotoBadge();
                StatisticsReporter.reportEvent("event_enter_album");
                Intent intent3 = MyApplication.getIntent(first.id.lover_photo);
                startActivityForResult(intent3, 3);
                break;
            case 3:
                HashMap<String, Object> event = new HashMap<>();
                EventMessage msg = new EventMessage(11, event);
                EventBusUtil.post(msg);
                break;
            case 4:
                openFriendFeature(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-to-refresh only reloads the love date; both callbacks in loadLoveDate end the
        // spinner.
        loadLoveDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // wasStopped flips on each onStop while lockPending is set. Trace: a share clears the lock
        // and sets pending, and leaving for the share app flips wasStopped to true, so this resume
        // keeps the lock off. The next stop flips it back to false, and the resume after that
        // turns the lock on and clears pending.
        if (lockPending) {
            if (!wasStopped) {
                lockPending = false;
                SharedPrefsHelper.putBoolean(getActivity(), "lock", true);
            } else {
                SharedPrefsHelper.putBoolean(getActivity(), "lock", false);
            }
        }
        // Updates the share label on every resume in case the love date changed while away.
        refreshShareButton();
        if (dialog != null && dialog.isShowing()) {
            dialog.onResumeDialog();
        }
    }

    @Override
    public void onStart() {
        // The unread count is requested on every start, so the badges are fresh whenever the
        // screen comes back.
        new ApiClient().request(new BaseParams(), UnreadInfo.class, this, false, "Lover/getUnreadCount",
                new UnreadCountCallback());
        super.onStart();
    }

    /**
     * Only onStop changes this value, and only while lockPending is set.
     */
    private boolean wasStopped = false;

    @Override
    public void onStop() {
        super.onStop();
        if (lockPending) {
            wasStopped = !wasStopped;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsReporter.reportEvent("进入情侣");
        rootView = view;

        // The invite bar is shown only when no partner is bound; otherwise it keeps the visibility
        // set in the layout.
        inputLayout = (RelativeLayout) view.findViewById(R.id.invite_layout);
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (friend == null || TextUtils.isEmpty(friend.getUserId())) {
            inputLayout.setVisibility(View.VISIBLE);
        }

        Button inviteBtn = (Button) view.findViewById(R.id.btn_invite);
        inviteEdit = (EditText) view.findViewById(R.id.invite_edit);
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme);
                loadingDialog.show();

                ((FragmentDeveloper) getActivity()).requestRefresh(new FragmentDeveloper.GoInviteListener() {
                    @Override
                    public void goInvite() {
                        loadingDialog.dismiss();
                        String text = inviteEdit.getText().toString().trim();
                        new InviteBinder(LoveMainFragment.this).inviteFriend(text);
                    }

                    @Override
                    public void goNormal() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });

        final Button addDateButton = (Button) view.findViewById(R.id.add_anniversary_button);
        final Button uploadButton = (Button) view.findViewById(R.id.upload_photo_button);
        funcGrid = (GridView) view.findViewById(R.id.main_grid);
        // Created here because initFuncGrid adds to it and the badge methods index into it.
        funcList = new ArrayList<>();
        dayCountView = (TextView) view.findViewById(R.id.day_num_text);
        distanceView = (TextView) view.findViewById(R.id.distance_text);
        defaultCover = (ImageView) view.findViewById(R.id.lover_cover);
        coverView = (KenBurnsView) view.findViewById(R.id.background);
        customCover = (ImageView) view.findViewById(R.id.lover_custom_cover);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        refreshScrollView.setOnRefreshListener(this);

        // The shared banner is taken first, and a cover cached under the user id replaces it. The
        // default cover stays visible only when neither is cached.
        Drawable userDefineDrawable = CacheManager.getInstance().loadDrawable("FILE_CACHE_LOVE_BANNER", "setting");
        Drawable drawable = null;
        if (userDefineDrawable != null) {
            drawable = userDefineDrawable;
        }

        Drawable uniqueDrawable = CacheManager.getInstance().loadDrawable(
                DefaultConfig.getInstance().getMe().getUserId(), "setting");
        if (uniqueDrawable != null) {
            drawable = uniqueDrawable;
        }

        if (drawable != null) {
            // The flag set by imageHandler picks a static custom cover; without it, the cached
            // image goes into the KenBurnsView as both of its drawables.
            Boolean newly = AppPrefs.getInstance().getFlag("save_lover_main_newly", false);
            if (newly) {
                customCover.setImageDrawable(drawable);
                customCover.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setResourceDrawables(drawable, drawable);
                coverView.setVisibility(View.VISIBLE);
                customCover.setVisibility(View.GONE);
            }
            defaultCover.setVisibility(View.GONE);
        }

        // Each of the three covers, when tapped while the invite bar is visible, hides the
        // keyboard opened for the invite field.
        defaultCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inviteEdit.getWindowToken(), 0);
                }
            }
        });

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inviteEdit.getWindowToken(), 0);
                }
            }
        });

        customCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inviteEdit.getWindowToken(), 0);
                }
            }
        });

        // The grid comes first so the unread reply has an adapter. The counters start hidden, and
        // the cached date is shown before the server copy arrives.
        initFuncGrid();
        distanceView.setVisibility(View.INVISIBLE);
        dayCountView.setVisibility(View.INVISIBLE);
        setLoveDate(DefaultConfig.getInstance().getMe().getLoveTime());
        loadLoveDate();

        // hide header ui from xml
        view.findViewById(R.id.rl_header_right_one).setVisibility(View.GONE);
        view.findViewById(R.id.rl_header_right_two).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.love_option_layout)).setVisibility(View.GONE);

        // header subtitle
        TextView tipView = ((TextView) view.findViewById(R.id.tip_text));
        // Sets the header subtitle after the optional header buttons and the option layout are
        // hidden.
        tipView.setText(R.string.love_title_lover);

        loadLoveDate();

        addDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MyApplication.getIntent(first.id.love_date_add);
                // Passes "from" as 4 and the stored love date as "date_diy" when one exists.
                // Request code 2 leads back to onActivityResult, which refreshes the date.
                intent.putExtra("from", 4);
                String loveDate = DefaultConfig.getInstance().getMe().getLoveTime();
                if (loveDate != null) {
                    intent.putExtra("date_diy", loveDate);
                }
                startActivityForResult(intent, 2);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {getResources().getString(R.string.dlg_photo_take_photo),
                        getResources().getString(R.string.dlg_photo_pick_photo),
                        getResources().getString(R.string.dlg_photo_restore_default)};
                DialogUtil.showItemsDialog(LoveMainFragment.this, items, new DialogInterface.OnClickListener() {
                    // Options 0 and 1 clear the lock like sharing does and ask for a 640 by 480
                    // image, which is delivered to onUrisPicked through this fragment's
                    // UrisCallback. Option 2 shows the default cover and deletes the user-id
                    // cover. That also makes later share icons fall back to the lover drawable.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                if (SharedPrefsHelper.getBoolean(getActivity(), "lock", false)) {
                                    lockPending = true;
                                    SharedPrefsHelper.putBoolean(getActivity(), "lock", false);
                                }
                                StatisticsReporter.reportEvent("情侣封面拍照");
                                selectPhoto(IYTakePhotoFragment.SelectFrom.Camera, LoveMainFragment.this, false, true,
                                        640, 480, LoveMainFragment.this);
                                break;
                            case 1:
                                if (SharedPrefsHelper.getBoolean(getActivity(), "lock", false)) {
                                    lockPending = true;
                                    SharedPrefsHelper.putBoolean(getActivity(), "lock", false);
                                }
                                StatisticsReporter.reportEvent("情侣封面选取");
                                selectPhoto(IYTakePhotoFragment.SelectFrom.Album, LoveMainFragment.this, false, true,
                                        640, 480, LoveMainFragment.this);
                                break;
                            case 2:
                                StatisticsReporter.reportEvent("情侣封面默认");
                                coverView.setVisibility(View.GONE);
                                customCover.setVisibility(View.GONE);
                                defaultCover.setVisibility(View.VISIBLE);
                                CacheManager.getInstance().delete("setting",
                                        DefaultConfig.getInstance().getMe().getUserId());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns 0 when there is no current user, when LocationUtils rejects either point, or when
     * either point is exactly 0,0. Otherwise it returns the straight-line distance from AMapUtils
     * in metres, which loadLoverDistance scales to kilometres at 1000 or more.
     */
    public float calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        if (DefaultConfig.getInstance().getMe() == null) {
            return 0.0F;
        }
        if (!LocationUtils.isValidCoordinate(lat1, lng1)) {
            return 0.0F;
        }
        if (!LocationUtils.isValidCoordinate(lat2, lng2)) {
            return 0.0F;
        }
        // A point of 0,0 is treated like a missing fix, even though it passes the coordinate check
        // above.
        if (lat1 == 0.0 && lng1 == 0.0) {
            return 0.0F;
        }
        if (lat2 == 0.0 && lng2 == 0.0) {
            return 0.0F;
        }
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    /**
     * Shared by onStart, initFuncGrid and the unread broadcast. A failure sets the count to 0,
     * which also refreshes the photo badge. A success with reason 1 parses the unread string,
     * using 0 when it is null; any other reason leaves the badges as they were.
     */
    class UnreadCountCallback extends RequestListener {
        @Override
        public void onFailed(Throwable e, String msg, ApiClient client) {
            LoveMainFragment.this.setRemindCount(0);
        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            if (baseInfo.reason == 1) {
                UnreadInfo info = (UnreadInfo) baseInfo;
                int count = info.getUnread() != null ? Integer.valueOf(info.getUnread()) : 0;
                LoveMainFragment.this.setRemindCount(count);
            }
        }
    }

}
