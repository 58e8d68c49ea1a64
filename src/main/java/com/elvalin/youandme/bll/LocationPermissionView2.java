/*
 * Shows a map guide that leads the user through location permission, GPS, usage access and
 * auto-guide setup, and hides it once nothing is missing. show replaces the single static instance
 * and unregisters the previous one from EventBus, so only the newest receives messages. shouldShow
 * is the shared test that showWithAnimation, requestLocationPermission and
 * FriendLocationVipView.show consult. A tap runs requestLocationPermission, and EventBus messages
 * of types 7 and 8 re-check permission and GPS on the main thread to hide the guide and refresh
 * its text.
 */
package com.elvalin.youandme.bll;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionsUtil;
import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.MediaLoadCallback;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LocationUtils;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.foreground.usage.AppUsageHelper;
import com.elvalin.youandme.util.friendprop.AppUsageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationPermissionView2 implements View.OnClickListener {

    /**
     * Registers with EventBus through EventBusUtil as soon as it is built; show is what
     * unregisters the instance it replaces.
     */
    public LocationPermissionView2(ViewGroup container, GDMapFragment fragment) {
        this.container = container;
        this.fragment = fragment;
        button = container.findViewById(R.id.first_album_btn2_2);
        button.setOnClickListener(this);
        tipText = (TextView)container.findViewById(R.id.tip1);
        EventBusUtil.register(this);
    }

    public static void show(ViewGroup container , GDMapFragment fragment) {
        if(container == null) {
            return;
        }

        if(instance != null && EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
        instance = new LocationPermissionView2(container, fragment);
        instance.onShow();
    }

    public static LocationPermissionView2 getInstance(){
        return instance;
    }

    /**
     * 是否需要显示定位权限引导
     * @return true 表示需要显示
     */
    public static boolean shouldShow(BaseFragment fragment) {

        // Checks in order and stops at the first answer. A missing location permission, GPS off,
        // or usage access missing while the version is not outdated and the token is not valid
        // each give true. After that a saved auto guide gives false, and otherwise the answer is
        // true only on API 29 (Q) and later. For example, everything granted and no guide saved
        // gives false on API 28 and true on API 30.
        if(!AutoGuideManager.getInstance().hasLocationPermission(fragment)) {
            return true;
        }
        Context context = MyApplication.instance().getApplicationContext();

        if (!LocationUtils.isGpsEnabled(context)) {
            return true;
        }

        if(!AppUsageHelper.getInstance().hasUsagePermission(MyApplication.instance().getApplicationContext())) {
            if(!AppUsageManager.isVersionOutdated() && !AppPrefs.isUserTokenValid()) {
                return true;
            }
        }

        if(AutoGuideManager.isAutoGuideSaved()) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    protected ViewGroup container;
    private Button button;
    private TextView tipText;


    Animation animation;
    BaseFragment fragment;
    public void onShow() {

    }

    private void clearButtonAnimation() {
        if(button.getAnimation() != null) {
            button.clearAnimation();
        }
    }

    /**
     * Re-checks first so that a tap after the user has fixed everything just hides the guide; GPS
     * off opens the location settings and waits for the next tap.
     */
    public void requestLocationPermission() {
        if(!LocationPermissionView2.shouldShow(fragment)) {
            hide();
            return;
        }
        if (!LocationUtils.isGpsEnabled(fragment.getActivity())) {
            LocationUtils.openLocationSettings(fragment.getActivity());
            return;
        }
        // On API 29 and later the fine-location permission group is requested with a guide dialog
        // built from the tip strings; success asks GDMapFragment for the auto-guide info, and a
        // refusal does nothing more.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionUtils.requestPermissionsInternal(PermissionUtils.PermissionGroups.fineLocationPermissions, new MediaLoadCallback() {
                @Override
                public void onSuccess() {
                    GDMapFragment.requestAutoGuideInfo(fragment, false, true);
                }

                @Override
                public void OnFailed() {

                }
            }, true, new PermissionsUtil.TipInfo(fragment.getString(R.string.missing_location_permission),
                    fragment.getString(R.string.ok), fragment.getString(R.string
                    .missing_location_permission_detail_guide),
                    fragment.getString(R.string.setting_title)));
        } else {
            // Below API 29 only usage access is requested here, and only when checkPermission
            // passes, usage access is missing and the version is not outdated.
            if (PermissionUtils.checkPermission(fragment)) {
                if (!AppUsageHelper.getInstance().hasUsagePermission(MyApplication.instance().getApplicationContext()) && !AppUsageManager.isVersionOutdated())
                    AppUsageHelper.getInstance().requestUsagePermission(MyApplication.instance().getApplicationContext());
            }
        }
    }


    public void hide() {
        if(container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        // Stops the shake that showWithAnimation attaches, so it is not left on the hidden button.
        clearButtonAnimation();
    }


    @Override
    public void onClick(View v) {
        if(button.getId() == v.getId()) {
            requestLocationPermission();
        }
    }
    /**
     * MAIN_ORDERED delivers on the main thread, queued after the posting code returns, so the
     * handler can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventBusForAsyncTask(EventMessage message) {
        // Both message types hide the guide once location permission and GPS are both on; type 7
        // also refreshes the text, even after hiding.
        switch (message.getType()){
            case 7:{
                if(AutoGuideManager.getInstance().hasLocationPermission(fragment) && LocationUtils.isGpsEnabled(fragment.getActivity())){
                    hide();
                }
                updateText();
                break;
            }
            case 8: {
                if(AutoGuideManager.getInstance().hasLocationPermission(fragment) && LocationUtils.isGpsEnabled(fragment.getActivity())){
                    hide();
                }
                break;
            }
        }
    }
    public void updateText(){
        // The first matching case wins. Missing fine location gives auto_guilde2, missing usage
        // access below API 29 gives mbtn_desc, and on API 29 and later a missing background
        // permission or an unsaved auto guide gives auto_guilde1. A valid token together with the
        // channel check switches the tip to auto_guild3. When no case matches, the previous texts
        // stay.
        int sdkInt = Build.VERSION.SDK_INT;
        if(PermissionUtils.isPermissionMissing(PermissionUtils.getFineLocationPermission())){
            button.setText(R.string.open);
            tipText.setText(R.string.auto_guilde2);
            if(AppPrefs.isUserTokenValid() && FragmentDeveloper.isVivoChannelV2()) {
                button.setText(R.string.open);
                tipText.setText(R.string.auto_guild3);
            }
        }else if(!AppUsageHelper.getInstance().hasUsagePermission(MyApplication.instance().getApplicationContext()) && !AppUsageManager.isVersionOutdated() && sdkInt< 29){
            button.setText(R.string.open);
            tipText.setText(R.string.mbtn_desc);
        }else if(sdkInt>=29){
            if (PermissionUtils.isPermissionMissing(PermissionUtils.getBackgroundLocationPermission())) {
                button.setText(R.string.open);
                tipText.setText(R.string.auto_guilde1);
                if(AppPrefs.isUserTokenValid()){
                    if(FragmentDeveloper.isVivoChannelV2()) {
                        button.setText(R.string.open);
                        tipText.setText(R.string.auto_guild3);
                    }
                }
            }else if(!AutoGuideManager.isAutoGuideSaved()){
                button.setText(R.string.open);
                tipText.setText(R.string.auto_guilde1);
                if(AppPrefs.isUserTokenValid()){
                    if(FragmentDeveloper.isVivoChannelV2()){
                        button.setText(R.string.open);
                        tipText.setText(R.string.auto_guild3);
                    }

                }
            }
        }
    }
    /**
     * Returns without a container or when shouldShow is false; otherwise it hides the warning
     * banner, shows the guide with fresh text and broadcasts event_real_location_showing.
     */
    public void showWithAnimation() {
        if(container == null) {
            return;
        }

        if(!LocationPermissionView2.shouldShow(fragment)) {
            return;
        }

        LocationWarningBanner.getInstance().hideNow();

        container.setVisibility(View.VISIBLE);
        updateText();
        EventBroadcaster.getInstance().send("event_real_location_showing");

        // Clearing first detaches a shake left from an earlier show before the newly loaded one is
        // attached and started.
        clearButtonAnimation();

        animation = AnimationUtils.loadAnimation(MyApplication.instance().getApplicationContext(),
                R.anim.shake);

        button.setAnimation(animation);
        button.startAnimation(animation);
    }


    /**
     * Replaced by each show call with a non-null container, and null until then.
     */
    private static LocationPermissionView2 instance;
}
