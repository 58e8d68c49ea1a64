/*
 * Drives a panel inside a map screen container that tells the user whether friends may see their
 * location and lets them change it. A static show call builds a fresh instance bound to the
 * container and stores it for getInstance. showPrompt makes the panel visible, hides the location
 * warning banner, updates the status text and animates the button, while hide collapses the panel.
 * Tapping the button opens a three-item choice dialog; the first two items write the
 * allow_friend_location preference and then either hide the panel or refresh the text.
 */
package com.elvalin.youandme.bll;

import android.content.DialogInterface;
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
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;

public class LocationPermissionView implements View.OnClickListener {

    // 管理单例实例
    private static LocationPermissionView instance;
    Animation animation;
    protected ViewGroup container;
    BaseFragment fragment;
    private Button btn;
    private TextView allowLocation;

    public LocationPermissionView(ViewGroup container, GDMapFragment fragment) {

        this.container = container;
        this.fragment = fragment;
        // The container must already hold the turnOff and allowLocation views; both are looked up
        // once here and reused by every later call.
        btn = (Button)container.findViewById(R.id.turnOff);
        btn.setOnClickListener(this);
        allowLocation = (TextView)container.findViewById(R.id.allowLocation);
    }


    public static void show(ViewGroup container,GDMapFragment fragment){
        // A null container returns early and leaves the previous instance in place.
        if(null ==container){
            return;
        }

        instance =new LocationPermissionView(container,fragment);

        instance.reset();
    }

    public static LocationPermissionView getInstance(){
        return instance;
    }


    public static boolean isPromptAllowed(BaseFragment fragment) {
        // The result depends only on AutoGuideManager: true exactly when the auto guide is not
        // required.
        return  !AutoGuideManager.isAutoGuideRequired();
    }

    /**
     *  停止按钮动画
     */
    private void stopAnimation() {
        // The animation is cleared only when one is attached, so calling this on an idle button
        // does nothing.
        Animation animation= btn.getAnimation();
        if(null!=animation){
            this.btn.clearAnimation();
        }
    }

    // 显示弹出的 view
    public void showPermissionDialog() {
        // Ignores a call that the helper reports as a rapid repeat, so a quick double tap opens at
        // most one dialog.
        if(AppStateHelper.isRapidRepeat())
            return;

        if(!isPromptAllowed(fragment)){
            hide();
        }

        // The dialog appears only for a user with a valid token when the channel check passes;
        // otherwise the tap has no further effect.
        if(AppPrefs.isUserTokenValid() && AutoGuideManager.isHuaweiChannel()){
            String item0=fragment.getString(R.string.allowLocation_item0);
            String item1=fragment.getResources().getString(R.string.allowLocation_item1);
            String item2=fragment.getResources().getString(R.string.cancel);
            final String[] items =new String[]{item0,item1,item2};

            DialogUtil.showItemsDialog(fragment, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 stores 2 and hides the panel, and index 1 stores 1 and refreshes the
                    // text; the cancel item at index 2 stores nothing.
                    if(which==0){
                        AppPrefs.getInstance().putInt("allow_friend_location", 2);
                        hide();
                    }
                    else if(which==1){
                        AppPrefs.getInstance().putInt("allow_friend_location", 1);
                        refreshStatusText();
                    }
                }
            });
        }

    }

    public void hide(){
        if(null==this.container){
            return;
        }

        this.container.setVisibility(View.GONE);

        stopAnimation();

    }

    public void refreshStatusText() {
        if(AppPrefs.isUserTokenValid() && AutoGuideManager.isHuaweiChannel()) {
            // A stored 0 shows the unallowed string and a stored 1 the allowed string; any other
            // value, such as the 2 written by the first dialog item, leaves the current text
            // unchanged.
            if(AppPrefs.getAllowFriendLocation()  == 0){
                allowLocation.setText(R.string.unallowLocation);
            }else if(AppPrefs.getAllowFriendLocation()  == 1){
                allowLocation.setText(R.string.allowLocation);
            }
        }
    }

    public void showPrompt(){

        if(null==this.container){
            return;
        }

        UserConfig friend= DefaultConfig.getInstance().getFriends().getCurrentFriend();
        // The prompt is skipped when no current friend is set or that friend has an empty user id.
        if(friend==null || TextUtils.isEmpty(friend.getUserId())){
            return;
        }

        if(!isPromptAllowed(fragment)){
            return;
        }

        // The warning banner is hidden immediately before this panel becomes visible.
        LocationWarningBanner.getInstance().hideNow();

        this.container.setVisibility(View.VISIBLE);

        refreshStatusText();

        // Clearing the old animation first lets a repeated call restart the pop-up from the
        // beginning.
        stopAnimation();
        this.animation = AnimationUtils.loadAnimation(MyApplication.instance().getApplicationContext(),
                R.anim.pop_up);
        this.btn.setAnimation(this.animation);
        this.btn.startAnimation(this.animation);

    }

    public void reset(){
    }


    @Override
    public void onClick(View v) {
        // Only clicks whose view id matches the turnOff button open the dialog.
        if(btn.getId()==v.getId()){
            showPermissionDialog();
        }
    }
}
