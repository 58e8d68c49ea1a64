/*
 * Shows a map banner that offers the friend-location action according to the user's VIP state, and
 * handles the tap that follows. start builds the single instance kept in instance2 and registers
 * its receivers. show decides whether the banner may appear, puts it in place of the
 * LocationWarningBanner instance, arms a 10-second auto-hide and broadcasts
 * event_real_location_showing. A tap goes through onClick to handleVipState, which either opens
 * the store page or checks the friend's stored OS, location type and version. When that data needs
 * refreshing it calls loadFriendInfo, whose success handler writes fresh values into the friend
 * config and starts the delayed location request, while the button and progress bar trade
 * visibility during the wait.
 */
package com.elvalin.youandme.bll;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.GetFriendInfoParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppConfigStore;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.util.WorkInfoQuota;

public class FriendLocationVipView extends LocationWarningBanner implements View.OnClickListener {

    private Button actionButton;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Looks up the button, tip text and progress bar inside the given container, so the container
     * must hold views with these ids or setOnClickListener throws; banner, handler, hideRunnable,
     * eventReceiver and mapFragment are inherited from LocationWarningBanner.
     */
    public FriendLocationVipView(FrameLayout container, GDMapFragment fragment) {
        super(container, fragment);
        actionButton =  (Button) container.findViewById(R.id.btn2);
        actionButton.setOnClickListener(this);
        statusText = (TextView)container.findViewById(R.id.tip2);
        progressBar = (ProgressBar)container.findViewById(R.id.progress);
    }

    /**
     * A null layout leaves any earlier instance in place; otherwise each call replaces instance2
     * and registers the new instance, and the replaced one is not unregistered here.
     */
    public static void start(FrameLayout frameLayout, GDMapFragment fragment) {
        if(frameLayout == null) {
            return;
        }

        instance2 = new FriendLocationVipView(frameLayout, fragment);
        instance2.registerEvents();
    }
    /**
     * Queries User/getFriendInfo for the current friend; both callbacks first restore the button
     * and hide the progress bar, undoing the loading state that some callers set before calling.
     */
    private  void loadFriendInfo() {

        GetFriendInfoParams params = new GetFriendInfoParams();
        params.setFriendId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());

        new ApiClient().request(params, UserInfo.class, null, false, "User/getFriendInfo", new RequestListener() {
            @Override
            public void onFailed(Throwable error, String message, ApiClient apiClient) {
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                super.onFailed(error, message, apiClient);
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Only reason 1 is acted on; any other reason leaves the banner as it is, with the
                // button already restored above.
                if (baseInfo.reason == 1) {
                    UserInfo friend = (UserInfo) baseInfo;
                    // Location type 0 with OS "i" keeps the banner and asks for confirmation;
                    // confirming shows the spinner and queries again, so the dialog can repeat for
                    // as long as the friend reports these values.
                    if (friend.getLocationType() == 0 && friend.getOs().equals("i")) {
                        DialogManager.getInstance().showDialogByResIdsSimple(mapFragment.getActivity(),
                                R.string.known_iphone, R.string.prop_price_split, R.string.friend_version_outdated, new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        actionButton.setVisibility(View.GONE);
                                        loadFriendInfo();
                                    }
                                });
                    } else {
                        // Any other combination is stored in the current friend's config as
                        // strings, which handleVipState later parses back with Integer.valueOf;
                        // then this banner gives way to the warning banner and the location
                        // request starts.
                        UserConfig userConfig = DefaultConfig.getInstance().getCurrentFriend();
                        userConfig.setFriendOs(friend.getOs());
                        userConfig.setLocationType(String.valueOf(friend.getLocationType()));
                        userConfig.setFriendVer(String.valueOf(friend.getVersion()));
                        DefaultConfig.getInstance().getFriends().setFriendInfo(userConfig);
                        banner.setVisibility(View.GONE);//隐藏视图
                        LocationWarningBanner.getInstance().show();

                        FriendLocationManager.getInstance().requestLocationWithDelay(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                    }
                }
            }
        });
    }

    public static FriendLocationVipView getInstance2(){
        return instance2;
    }



    @Override
    public void hideNow() {
        if(banner == null) {
            return;
        }

        banner.setVisibility(View.GONE);
    }


    /**
     * Adds event_real_location_showing to what the superclass registers, so the inherited
     * eventReceiver also gets the event that show here and LocationPermissionView2 send.
     */
    @Override
    public void registerEvents() {
        super.registerEvents();

        EventBroadcaster.getInstance().registerReceiver(eventReceiver, "event_real_location_showing");
    }

    @Override
    public boolean isVisible() {
        if(banner == null) {
            return false;
        }

        return banner.getVisibility() == View.VISIBLE;
    }

    /**
     * Each guard returns without showing: no banner, the location-permission guide still needed,
     * the free period, or a valid user token.
     */
    @Override
    public void show() {
        if(banner == null) {
            return;
        }

        if(LocationPermissionView2.shouldShow(mapFragment)) {
            return;
        }

        if(UserDefault.instance().isUserPastPeriod() == UserDefault.AppVersionState.FreePeroid) {
            return;
        }

        if(AppPrefs.isUserTokenValid()) {
            return;
        }

        // Hides the warning banner so it is not left showing under this one, then re-arms the
        // timer; removing the earlier callback first makes a repeated show restart the 10 * 1000 =
        // 10000 ms countdown instead of letting an older one hide the banner early.
        LocationWarningBanner.getInstance().hideNow();
        banner.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 10 * 1000);
        updateButtonText();
        EventBroadcaster.getInstance().send("event_real_location_showing");
    }

    /**
     * Chooses the tap action from the VIP state; a state not handled in the switch does nothing.
     */
    public void handleVipState(){
        switch (UserDefault.instance().getVipState()) {
            // An expired VIP reports the renewal event and opens the store page.
            case Expire: {
                StatisticsReporter.reportEvent("会员到期续费");
                StoreWebNavigator.openWebPageWithConfirm(mapFragment, false);
                return;
            }
            case None: {
                // With no VIP, isNotLimited sends the user to the store page; otherwise the trial
                // use is recorded and the friend check below runs.
                if(FriendLocationManager.getInstance().isNotLimited()) {
                    StatisticsReporter.reportEvent("试用开通会员");
                    StoreWebNavigator.openWebPageWithConfirm(mapFragment, false);
                    return;
                } else {
                    WorkInfoQuota.getInstance().onVipUsed();
                    // check friend
                    loadFriendInfo();
                    UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();

                    // Missing config values fall back to type 0, version 0 and an empty OS; a
                    // stored type or version that is not a decimal integer makes Integer.valueOf
                    // throw NumberFormatException.
                    int locationType = 0;
                    if(friend.getLocationType() != null) {
                        locationType = Integer.valueOf(friend.getLocationType());
                    }

                    int friendVersion = 0;
                    if(friend.getFriendVer() != null) {
                        friendVersion = Integer.valueOf(friend.getFriendVer()).intValue();
                    }

                    String friendOs = "";
                    if(friend.getFriendOs() != null) {
                        friendOs = friend.getFriendOs();
                    }

                    // With OS "i", type 0 and version 1018 or higher, the friend is queried again
                    // and the tap ends here; with any other OS, versions 0 to 9 do the same. For
                    // example, a non-"i" friend at version 9 returns here, while version 10 goes
                    // on to count the use.
                    if(friendOs.equals("i")) {
                        if(locationType == 0 && friendVersion >= 1018) {
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            loadFriendInfo();
                            return ;
                        }
                    } else {
                        if(friendVersion < 10) {//0~9
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);

                            loadFriendInfo();
                            return ;
                        }
                    }

                    // Adds one to the real-location count and flushes the config store right after
                    // saving it, before the request starts.
                    UserDefault.instance().saveRealLocationCount(UserDefault.instance()
                            .getRealLocationCount() + 1);

                    AppConfigStore.getInstance().flush();

                    hideNow();
                    LocationWarningBanner.getInstance().show();
                    // Records the current time under SELF_TRY_VIP_TIME_STAMP as the moment of this
                    // trial use.
                    LocationPrefs.getInstance().putLong("SELF_TRY_VIP_TIME_STAMP", System.currentTimeMillis());
                    FriendLocationManager.getInstance().requestLocationWithDelay(friend.getUserId());
                }
                break;
            }
            // A normal VIP goes straight to the location request without checking the friend's
            // data.
            case Normal:{
                hideNow();
                LocationWarningBanner.getInstance().show();

                FriendLocationManager.getInstance().requestLocationWithDelay(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(actionButton.getId() == v.getId()) {
            handleVipState();
        }
    }

    /**
     * For None the trial texts are set first and replaced by the store texts when isNotLimited
     * holds; Normal changes only the button text, leaving the tip as it was.
     */
    public void updateButtonText() {
        switch (UserDefault.instance().getVipState()) {
            case Expire: {
                actionButton.setText(R.string.btn_cancel);
                statusText.setText(R.string.pay_renew_tip);
                break;
            }
            case None: {
                actionButton.setText(R.string.btn_preopen_vip);
                statusText.setText(R.string.pay_try_tip);
                if(FriendLocationManager.getInstance().isNotLimited()) {
                    actionButton.setText(R.string.btn_cancel);
                    statusText.setText(R.string.pay_vip_tip);
                }
                break;
            }
            case Normal: {
                actionButton.setText(R.string.btn_start_call);
                break;
            }
        }
    }

    /**
     * Set only by start and read through getInstance2; it stays null until start runs with a
     * non-null layout.
     */
    private static FriendLocationVipView instance2;
}
