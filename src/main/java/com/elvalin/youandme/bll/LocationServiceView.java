/*
 * Shows a map banner asking the user to enable the foreground service, and enables it once the
 * user confirms. refresh shows the banner with a shake only when a current friend with a user id
 * exists and shouldShow reports that the service is not yet enabled, hiding the
 * LocationWarningBanner instance in its place. A tap re-checks shouldShow and asks for
 * confirmation. Confirming sets the preference, calls startAllForegroundService and hides the
 * banner.
 */
package com.elvalin.youandme.bll;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.ConfirmDialog;

public class LocationServiceView implements View.OnClickListener {

    public LocationServiceView(ViewGroup container, GDMapFragment fragment) {
        this.container = container;
        this.fragment = fragment;
        button = container.findViewById(R.id.btn);
        button.setOnClickListener(this);
        TextView tipText = (TextView) container.findViewById(R.id.service_tip);
    }

    /**
     * Each call with a non-null container replaces the static instance; the banner becomes visible
     * through refresh.
     */
    public static void show(ViewGroup container, GDMapFragment fragment) {
        if (container == null) {
            return;
        }
        instance = new LocationServiceView(container, fragment);
        instance.onShow();
    }

    public static LocationServiceView getInstance() {
        return instance;
    }


    /**
     * 前台服务未开启时需要显示
     *
     * @return true 表示需要显示
     */
    public static boolean shouldShow(BaseFragment fragment) {
        // The answer depends only on the stored preference: true while isForegroundServiceNeeded
        // returns false.
        return AppPrefs.isForegroundServiceNeeded() == false;
    }

    protected ViewGroup container;
    private Button button;
    Animation animation;
    BaseFragment fragment;

    public void onShow() {

    }

    private void clearButtonAnimation() {
        if (button.getAnimation() != null) {
            button.clearAnimation();
        }
    }

    public void onButtonClick() {
        // If the service was enabled elsewhere, a tap hides the leftover banner instead of asking
        // again.
        if (!shouldShow(fragment)) {
            hide();
            return;
        }
        DialogManager.getInstance().showDialogByResIdsSimple(fragment.getContext(), R.string.location_service_confirm,
                R.string.prop_price_split, R.string.location_service_warning, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // Saves the preference before starting the services, so shouldShow turns
                        // false and later refresh calls keep the banner hidden.
                        AppPrefs.setForegroundService();
                        MyApplication.instance().startAllForegroundService();
                        hide();
                    }
                });
    }

    public void hide() {
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        clearButtonAnimation();
    }


    public void refresh() {
        if (container == null) {
            return;
        }
        // Nothing is shown until a current friend with a non-empty user id exists.
        UserConfig myConfig = DefaultConfig.getInstance().getFriends().getCurrentFriend();
        if (myConfig == null || TextUtils.isEmpty(myConfig.getUserId())) {
            return;
        }
        if (!shouldShow(fragment)) {
            return;
        }
        LocationWarningBanner.getInstance().hideNow();
        container.setVisibility(View.VISIBLE);
        updateText();


        // Clearing first detaches any earlier shake before a new one starts, so repeated refreshes
        // do not stack animations.
        clearButtonAnimation();

        animation = AnimationUtils.loadAnimation(MyApplication.instance().getApplicationContext(),
                R.anim.shake);

        button.setAnimation(animation);
        button.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (button.getId() == v.getId()) {
            onButtonClick();
        }
    }

    public void updateText() {

    }

    private static LocationServiceView instance;
}
