/*
 * Acts as a launch screen. On first creation it makes sure the privacy agreement is accepted, then
 * initializes the BQMM SDK and one second later opens either the map screen or the welcome screen.
 * Accepting the agreement also runs MyApplication's full SDK start before the same path; rejecting
 * it exits the process. Navigation goes to gdmap when a paired friend exists or the stored user
 * has an id, and to welcome otherwise, forwarding the fragment's arguments when they hold a
 * non-empty "over" string. An instance restored from saved state does none of this.
 */
package com.elvalin.youandme.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.PrivacyListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.ixdetec.bqmmsdk.sdk.BQMM;

public class UserDefaultFragment extends BaseFragment implements PrivacyListener {

    /**
     * Reads the current friend from config: no friend gives false, otherwise the friend's pair
     * flag.
     */
    public static boolean hasPairedFriend()
    {
        UserConfig config = DefaultConfig.getInstance().getFriends().getCurrentFriend();
        if (config == null) return false;

        return config.isPair();
    }

    /**
     * Shared continuation for both cases: the agreement was already accepted, or it has just been
     * accepted.
     */
    private void initAfterPrivacy()
    {
        initBqmmSdk();
    }

    @Override
    public void onAcceptPrivacy() {
        // The same start as a later launch (MyApplication.onCreate): push polling, statistics, ads.
        MyApplication.instance().onInitAllSDK();
        initAfterPrivacy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater , R.layout.user_default_layout , getClass(), container);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRejectPrivacy() {
        // Ends the whole process with status 0 when the agreement is declined.
        Runtime.getRuntime().exit(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.log("youandme" , "ttest_onNewIntent_" + getActivity().getIntent().getDataString());
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null){ // 从保存状态恢复时不再跳转
            return;
        }

        // Until the agreement is accepted, initialization and navigation wait for the dialog's
        // callback to this fragment.
        if(!PrivacyAgreementDialog.isPrivacyAccepted()){
            PrivacyAgreementDialog.showPrivacyDialog(this,this);
        }else{
            initAfterPrivacy();
        }
    }

    /**
     * Logged in means a stored user exists and has a non-empty user id.
     */
    public boolean isLoggedIn(){ // 已经登录状态

        UserConfig userCfg = DefaultConfig.getInstance().getMe();
        return userCfg != null && !TextUtils.isEmpty(userCfg.getUserId());
    }
    Handler handler = new Handler();
    final Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // The fragment may have been detached during the one-second delay. A null activity
            // skips navigation instead of crashing.
            if(getActivity() == null){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A paired friend or a logged-in user both go to gdmap; only a user with
                    // neither goes to welcome.
                    if(hasPairedFriend()){
                        LogUtil.log("youandme" , "ttest_default_ goto gdmap");
                        startActivity(MyApplication.getIntent(first.id.gdmap));
                    }else{
                        LogUtil.log("youandme" , "ttest_default_ goto welcome");
                        if(isLoggedIn())
                            startActivity(MyApplication.getIntent(first.id.gdmap));
                        else{
                            Intent intent = MyApplication.getIntent(first.id.welcome);
                            Bundle bundle = UserDefaultFragment.this.getArguments();

                            // Arguments are copied into the welcome intent only when they carry a
                            // non-empty "over" string, the case the log line labels a forced
                            // logout.
                            if (null != bundle && bundle != null && (!TextUtils.isEmpty(bundle.getString("over")))) {
                                Log.d("强制登出","UserDefault收到");
                                intent.putExtras(bundle);
                            }

                            startActivity(intent);
                        }

                    }
                }
            });
        }
    };

    public void initBqmmSdk(){
        String appId = "YOUR_BQMM_APP_ID";
        String secretKey = "YOUR_BQMM_APP_SECRET";
        // An SDK init exception is only printed. The finally block still schedules navigation
        // after 1000 ms, so launch continues either way.
        try{
            BQMM.getInstance().initConfig(getActivity(), appId, secretKey);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(navigateRunnable , 1000);
        }
    }

}
