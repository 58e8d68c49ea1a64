/*
 * Runs the welcome screen, where a user opens the reg or login screens or signs in through QQ,
 * WeChat or Weibo, with every entry point gated on a privacy checkbox. A completed social
 * authorization fills the socialUid, socialUserName, socialUserIcon and socialFrom fields, and
 * loginWithSocial then sends them to the server. Depending on the response's reason codes, the
 * fragment either opens registration or writes the account, and when present the paired friend,
 * into DefaultConfig before opening the gdmap screen. The checkbox is mirrored into the
 * PrivacyAgreementDialog flags in both directions. onViewCreated assigns the view fields that the
 * click handlers, event handler and privacy callbacks use, and it jumps straight to invite or
 * gdmap when a user id is already stored.
 */
package com.elvalin.youandme.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.AppStateManager;
import com.elvalin.youandme.bll.PushBLL;
import com.elvalin.youandme.first.base.entity.in.UserLoginSocialParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserLoginWithSocialInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.BoolConstants;
import com.elvalin.youandme.lib.util.DeviceIdManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.NotifySoundHelper;
import com.elvalin.youandme.lib.util.NumberConstants;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.PrivacyListener;
import com.elvalin.youandme.lib.util.ShareManager;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.AppHelper;
import com.elvalin.youandme.util.DatabaseManager;
import com.elvalin.youandme.util.PromoActivity;
import com.elvalin.youandme.util.UserFaceManager;
import com.elvalin.youandme.util.UserTrialManager;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserWelcomeFragment extends BaseFragment implements PrivacyListener {

    /**
     * Set only when an already-registered response carries a dismiss value: "1" gives true and any
     * other number gives false. It is left untouched when the value is absent, and a non-numeric
     * value throws from Integer.valueOf.
     */
    public boolean dismissed;

    private Button skipButton;

    private TextView agreementText;

    private CheckBox privacyCheckBox;

    /**
     * Filled by whichever social authorization completed last, and read by loginWithSocial's
     * callback and startRegister. socialFrom is 2 for QQ, 3 for WeChat and 1 for Weibo, as set in
     * the three authorize methods.
     */
    private String socialUid;
    private String socialUserName;
    private String socialUserIcon;
    private int socialFrom;

    private ViewGroup container;

    /**
     * Only forwards to the base receiver; it is unregistered from EventBroadcaster in onDestroy.
     */
    private EventReceiver eventReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    };

    public UserWelcomeFragment() {
        String shareTitle = MyApplication.instance().getString(R.string.share_title)
                + "http://a.app.qq.com/o/simple.jsp?pkgname=com.elvalin.youandme";
    }

    /**
     * Opens the reg screen with the social identity from the fields, using request code 0; the
     * only callers pass the current socialFrom as regMode.
     */
    private void startRegister(int regMode) {

        Intent intent = MyApplication.getIntent(first.id.reg);
        intent.putExtra("socialUid", socialUid);
        intent.putExtra("socialUserIcon", socialUserIcon);
        intent.putExtra("socialUserName", socialUserName);
        intent.putExtra("regMode", regMode);
        intent.putExtra("socialFrom", regMode);
        startActivityForResult(intent, 0);
    }

    private static final SparseArray<String> weiboApiUrls = new SparseArray<>();
    static {
        weiboApiUrls.put(0, "https://api.weibo.com/2/users/show.json");
        weiboApiUrls.put(1, "https://api.weibo.com/2/users/domain_show.json");
        weiboApiUrls.put(2, "https://api.weibo.com/2/users/counts.json");
    }

    /**
     * Posts the social id and device id to UserEx/loginWithSocialId and acts on the response's
     * reason code; failures go only to the base listener.
     */
    private void loginWithSocial(final UserLoginSocialParams params) {

        ApiClient apiClient = new ApiClient(true);
        apiClient.request(params, UserLoginWithSocialInfo.class, this, true, "UserEx/loginWithSocialId",
                new RequestListener() {
                    @Override
                    public void onFailed(Throwable throwable, String message, ApiClient client) {
                        super.onFailed(throwable, message, client);
                    }

                    @Override
                    public void onSucc(BaseInfo data) {
                        // Read from the field when the response arrives, not when the request was
                        // built.
                        int socialFrom = UserWelcomeFragment.this.socialFrom;
                        // Saved before the branch, so nickname, source and device id are persisted
                        // even when neither 101 nor 102 matches.
                        DefaultConfig.getInstance().getMe().setNickname(UserWelcomeFragment.this.socialUserName);
                        DefaultConfig.getInstance().getMe().setSocialFrom(socialFrom);
                        DefaultConfig.getInstance().getMe().setUdid(getDeviceId());
                        DefaultConfig.getInstance().Store();
                        // not registered yet
                        if (data.reason == 101) {

                            // Each of the three known sources goes to registration, and Weibo also
                            // follows the app's Weibo account; any other source value does
                            // nothing.
                            if (socialFrom == 2) {
                                startRegister(socialFrom);
                            }
                            else if (socialFrom == 1) {

                                startRegister(socialFrom);
                                ShareManager.getInstance().followWeibo();

                            } else if (socialFrom == 3) {
                                startRegister(socialFrom);
                            }
                        }
                        // already registered
                        else if (data.reason == 102) {

                            UserLoginWithSocialInfo info = (UserLoginWithSocialInfo) data;
                            String dismiss = info.getDismiss();
                            if (dismiss != null) {
                                int intmPair = Integer.valueOf(dismiss);
                                dismissed = intmPair == 1 ? true : false;
                            }
                            // Reason 4 logs in the user alone: account, token and profile are
                            // stored and gdmap opens without any friend data; other user reason
                            // values do nothing.
                            if (info.user.reason.intValue() == 4) {
                                // Any exception in this block, such as a non-numeric mySex, is
                                // only printed, and the remaining steps, navigation included, are
                                // skipped.
                                try {
                                    DefaultConfig defaultConfig = DefaultConfig.getInstance();
                                    defaultConfig.getMe().setUserId(info.user.memberEncode);
                                    // The same member id is also cached under "myUserId",
                                    // separately from DefaultConfig.
                                    LocationCache.putString("iy_me_group_values","myUserId",info.user.memberEncode,"caches");

                                    defaultConfig.getMe().setUserName(info.user.userName);

                                    defaultConfig.getMe().setUserFaceUri(info.user.face);

                                    AppPrefs.setUserTokenValid(info.user.getTokenExpire());
                                    AppPrefs.saveAccountTokenInfo(info.user.getAccountTokenInfo());
                                    UserTrialManager.getInstance().setTryDays(info.user.limitTryDays);
                                    AppStateManager.reportJump(AppStateManager.JumpSource.socialLogin);

                                    // Stored before the avatar choice below, which reads it back:
                                    // 0 selects the female image, anything else center_1.
                                    defaultConfig.getMe().setSex(Integer.valueOf(info.user.mySex));

                                    defaultConfig.getMe().setFriendSocialFrom(info.user.friendSocialFrom);
                                    defaultConfig.getMe().setFriendSocialUid(info.user.friendSocialUid);
                                    defaultConfig.getMe().setFriendRealName(info.user.friendRealName);
                                    defaultConfig.getMe().setSocialFrom(socialFrom);
                                    defaultConfig.Store();

                                    Drawable drawable;
                                    drawable = getResources().getDrawable(R.drawable.center_1);

                                    Drawable round;
                                    if (defaultConfig.getMe().getSex().intValue() == 0) {
                                        round = BitmapUtils.RoundedBitmapUtils.roundedDrawable(((BitmapDrawable) getResources().getDrawable(R.drawable.female)).getBitmap(), getResources());
                                    } else {
                                        round = BitmapUtils.RoundedBitmapUtils.roundedDrawable(((BitmapDrawable) drawable).getBitmap(), getResources());
                                    }

                                    // The remote face is requested, while the rounded default is
                                    // what saveFaceAndOpenHome saves right away.
                                    UserFaceManager.getInstance().loadMyFace(defaultConfig,info.user.face,MyApplication.instance().getApplicationContext());

                                    saveFaceAndOpenHome(round);
                                    PushBLL.getInstance().uploadPushToken(NumberConstants.seven);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (info.user.reason.intValue() == 2) {
                                // Reason 2 logs in a paired user; without a friend id it returns
                                // before storing anything, so the user stays on this screen.
                                if (TextUtils.isEmpty(info.user.getFriendId())) {
                                    return;
                                }
                                DefaultConfig defaultConfig = DefaultConfig.getInstance();
                                defaultConfig.getMe().setUserId(info.user.memberEncode);
                                LocationCache.putString("iy_me_group_values", "myUserId",
                                        info.user.memberEncode, "caches");
                                defaultConfig.getMe().setSocialFrom(socialFrom);
                                defaultConfig.getMe().setUserName(info.user.userName);
                                defaultConfig.getMe().setUserFaceUri(info.user.face);
                                AppPrefs.setUserTokenValid(info.user.getTokenExpire());
                                AppPrefs.saveAccountTokenInfo(info.user.getAccountTokenInfo());
                                UserTrialManager.getInstance().setTryDays(info.user.getLimitTryDays());
                                AppStateManager.reportJump(AppStateManager.JumpSource.socialLogin);

                                defaultConfig.getMe().setSex(Integer.valueOf(info.user.mySex));

                                defaultConfig.getMe().setFriendSocialFrom(info.user.friendSocialFrom);
                                defaultConfig.getMe().setFriendSocialUid(info.user.friendSocialUid);
                                defaultConfig.getMe().setFriendRealName(info.user.friendRealName);

                                // The friend profile is built as its own config, marked paired,
                                // and set as both stored friend and current friend, which the
                                // startup check in onViewCreated reads to choose gdmap.
                                UserConfig config = new UserConfig();
                                config.setUserId(info.user.getFriendId());
                                LocationCache.putString("iy_me_group_values", "friendUserId",
                                        info.user.getFriendId(), "caches");
                                config.setUserName(info.user.getFriendUserName());
                                // An empty friendSex defaults to 0, which the female avatar choice
                                // treats as female.
                                if (TextUtils.isEmpty(info.user.friendSex)) {
                                    config.setSex(0);
                                } else {
                                    config.setSex(Integer.valueOf(info.user.friendSex));
                                }
                                config.setUserFaceUri(info.user.getFaceFriend());
                                config.setPair(BoolConstants.TRUE_BOXED);

                                config.setFriendSocialFrom(info.user.getFriendSocialFrom());
                                config.setFriendSocialUid(info.user.getFriendSocialUid());

                                defaultConfig.getFriends().setFriendInfo(config);
                                defaultConfig.getFriends().setCurrentFriend(config);
                                // Called after both self and friend fields are set, so they are
                                // persisted together.
                                defaultConfig.Store();

                                // Gives the user a rounded placeholder avatar before the remote
                                // faces load.
                                applyDefaultFace(defaultConfig.getMe().getSex().intValue(),defaultConfig.getMe());

                                UserFaceManager.getInstance().loadMyFace(defaultConfig,info.user.face,MyApplication.instance().getApplicationContext());
                                UserFaceManager.getInstance().setDefaultFace(defaultConfig.getCurrentFriend());
                                UserFaceManager.getInstance().loadFriendFace(defaultConfig,info.user.getFaceFriend(),MyApplication.instance().getApplicationContext());
                                // Unlike saveFaceAndOpenHome, this path reports no login event.
                                openHomeActivity();
                                PushBLL.getInstance().uploadPushToken(NumberConstants.seven);

                            }

                        }
                    }
                });

    }

    /**
     * Does nothing beyond showing the privacy dialog when the checkbox is unchecked.
     */
    private void authorizeQqLogin() {
        if (!isPrivacyChecked()) return;
        ShareManager.getInstance().authorizeQQ(this, new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Errors are only logged, and cancellation is ignored.
                LogUtil.error(throwable.getMessage());
            }

            @Override
            public void onComplete(
                    Platform plat, int action, HashMap<String, Object> res) {
                // The identity comes from the platform's stored account data after authorization.
                socialUid = plat.getDb().getUserId();
                socialUserName = plat.getDb().getUserName();
                socialUserIcon = plat.getDb().getUserIcon();
                socialFrom = 2;

                // The request is built and sent on the UI thread, so its response handling and
                // navigation start from there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserLoginSocialParams updateParams  = new UserLoginSocialParams();
                        updateParams.socialfrom = String.valueOf(socialFrom);
                        updateParams.socialuid = socialUid;
                        updateParams.setDeviceId(getDeviceId());
                        updateParams.setLoginFrom(updateParams.socialfrom);
                        loginWithSocial(updateParams);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
    }

    /**
     * Errors and cancellations are silently ignored; the install check happens in the button's
     * click handler before this runs.
     */
    private void authorizeWechatLogin() {
        if (!isPrivacyChecked()) return;
        ShareManager.getInstance().authorizeWechat(this, new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onComplete(
                    Platform plat, int action, HashMap<String, Object> res) {

                // WeChat reads the "unionid" and "icon" entries of the platform data rather than
                // getUserId and getUserIcon as QQ and Weibo do.
                socialUid = plat.getDb().get("unionid");
                socialUserName = plat.getDb().getUserName();
                socialUserIcon = plat.getDb().get("icon");
                socialFrom = 3;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserLoginSocialParams updateParams  = new UserLoginSocialParams();
                        updateParams.socialfrom = String.valueOf(socialFrom);
                        updateParams.socialuid = socialUid;
                        updateParams.setDeviceId(getDeviceId());
                        updateParams.setLoginFrom(updateParams.socialfrom);
                        loginWithSocial(updateParams);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }

        });
    }

    /**
     * Wired to the skip button in onViewCreated.
     */
    private void authorizeWeiboLogin() {
        if (!isPrivacyChecked()) return;
        ShareManager.getInstance().authorizeWeibo(this, new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtil.error(throwable.getMessage());
            }

            @Override
            public void onComplete(
                    Platform plat, int action, HashMap<String, Object> res) {
                socialUid = plat.getDb().getUserId();
                socialUserName = plat.getDb().getUserName();
                socialUserIcon = plat.getDb().getUserIcon();
                socialFrom = 1;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserLoginSocialParams updateParams  = new UserLoginSocialParams();
                        updateParams.socialfrom = String.valueOf(socialFrom);
                        updateParams.socialuid = socialUid;
                        updateParams.setDeviceId(getDeviceId());
                        updateParams.setLoginFrom(updateParams.socialfrom);
                        loginWithSocial(updateParams);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
    }

    /**
     * Colours and links the privacy and terms phrases inside the agreement sentence; each phrase
     * gets a colour span and a click span over the same range.
     */
    private void setupAgreementText() {
        String originText = getContext().getString(R.string.user_agreement_text);
        String privacy = getString(R.string.privacy_policy);
        String terms = getString(R.string.terms_of_service);

        ForegroundColorSpan termsSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.title_bg));
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.title_bg));

        SpannableStringBuilder span = new SpannableStringBuilder(originText);
        // indexOf gives -1 when a phrase is missing from the sentence, and setSpan then throws, so
        // every locale's sentence must contain both phrases. For example, "Agree to Terms and
        // Privacy" with terms "Terms" gives start 9 and end 14.
        int privacyStart = originText.indexOf(privacy);
        int privacyEnd = privacyStart + privacy.length();
        int termsStart = originText.indexOf(terms);
        int termsEnd = termsStart + terms.length();

        span.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacyClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SettingMainFragment.openPrivacyPolicy(UserWelcomeFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.title_bg));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan termsClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SettingMainFragment.openTermsPage(UserWelcomeFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.title_bg));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        span.setSpan(termsClickable, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacyClickable, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what makes ClickableSpan.onClick fire; the transparent highlight
        // hides the press background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementText.setText(span);
    }


    /**
     * Hidden on the Huawei channel; event type 62 can reveal it later.
     */
    private void updateSkipButtonVisibility(){
        if(AutoGuideManager.isHuaweiChannel()){
            skipButton.setVisibility(View.GONE);
        }else{
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the checkbox state. When it is false, this shows the privacy dialog, whose answer
     * comes back through onAcceptPrivacy or onRejectPrivacy; callers abort, so the user taps again
     * after accepting.
     */
    private boolean isPrivacyChecked() {

        final boolean isPrivacyAccepted = privacyCheckBox.isChecked();

        if (!isPrivacyAccepted) {
            PrivacyAgreementDialog.showPrivacyDialog(this, this);
        }

        return isPrivacyAccepted;
    }

    public void openHomeActivity() {

        startActivityForResult(MyApplication.getIntent(first.id.gdmap), 0);
    }

    /**
     * Opens an editor on the user config, sets the rounded face and commits synchronously, then
     * reports the login event and opens gdmap with request code 0.
     */
    public void saveFaceAndOpenHome(Drawable round) {
        SharedPreferences.Editor pf = DefaultConfig.getInstance().getMe().BeginEditor();

        DefaultConfig.getInstance().getMe().setUserFace(round);
        pf.commit();
        StatisticsReporter.reportEvent("event_login_succ");
        startActivityForResult(MyApplication.getIntent(first.id.gdmap), 0);
    }

    /**
     * Chooses the avatar by the sex stored in config (0 gives female, anything else center_1),
     * rounds it and sets it as that config's face. The drawables must be bitmaps for the
     * BitmapDrawable cast.
     */
    public void applyDefaultFace(int sex, UserConfig config) {
        Drawable roundMe;
        Drawable drawable;


        drawable = getResources().getDrawable(R.drawable.center_1);

        // gender
        if (config.getSex().intValue() == 0) {
            drawable = getResources().getDrawable(R.drawable.female);
        }
        roundMe = BitmapUtils.RoundedBitmapUtils.roundedDrawable(((BitmapDrawable) drawable).getBitmap(), getResources());


        config.setUserFace(roundMe);
    }

    /**
     * Sticky, so an event posted before registration is still delivered, queued on the main
     * thread. Type 62 is removed from the sticky store so it is handled once, and it shows the
     * skip button on the Huawei channel when the token is not valid.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void eventBusForAsyncTask(EventMessage event) {
        int eventType = event.getType();

        if (eventType == 62) {
            EventBusUtil.removeSticky(event);

            if (!AppPrefs.isUserTokenValid() && AutoGuideManager.isHuaweiChannel()) {
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAcceptPrivacy() {
        privacyCheckBox.setChecked(true);
        PrivacyAgreementDialog.setPrivacyAccepted(true);
        PrivacyAgreementDialog.setPrivacyWelcomeShown(true);
        MyApplication.instance().onInitAllSDK();
        AppUpdater.getInstance().checkUpdate(this.getContext());
    }

    @Override
    public void onRejectPrivacy() {
        // Clears both flags and unchecks the box, so the next gated action shows the dialog again.
        PrivacyAgreementDialog.setPrivacyAccepted(false);
        PrivacyAgreementDialog.setPrivacyWelcomeShown(false);
        privacyCheckBox.setChecked(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ForwardActivity) this.getActivity()).status_bar.setVisibility(View.GONE);

        View root = resourceInflate(inflater, R.layout.user_welcome_layout, this.getClass(), container);

        // The update check runs only once the welcome tip has been shown and quitOnce is false.
        if (DefaultConfig.getInstance().getApp().isAlreadyShownWelcomeTip() && !MyApplication.quitOnce) {
            AppHelper.getInstance().update(this.getActivity());

        }

        Bundle args = getArguments();

        if (args != null && !TextUtils.isEmpty(args.getString("over"))) {//被强制登出直接回到此界面

            Log.d("强制登出", "UserWelcome收到");

            // Any non-empty "over" argument shows the login-elsewhere message.
            DialogManager.getInstance().showMessageResDialog(this.getActivity(), R.string.login_other_place_tip);
        }

        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().unregisterReceiver(eventReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated.
        EventBusUtil.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        PromoActivity.getInstance().reportInitialPromo();

        // The box is checked only when both flags are true. setChecked triggers the listener,
        // which writes the state back to both: for example, accepted true but shown false leaves
        // the box unchecked and sets both flags to false.
        if (PrivacyAgreementDialog.isPrivacyAccepted() && PrivacyAgreementDialog.isPrivacyWelcomeShown()) {
            privacyCheckBox.setChecked(true);
        } else {
            privacyCheckBox.setChecked(false);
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
     * init some data for ui
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        AppStateHelper.clearSession();

        LogUtil.debug("youandme", String.valueOf((int) this.getResources().getDimension(android.R.dimen.app_icon_size)));

        // Returning here happens before the views are found, so the view fields stay null and no
        // click handlers are set.
        if (this.getActivity().getIntent().getBooleanExtra("isFinished", false)) {
            this.getActivity().finish();
            return;
        }

        DatabaseManager databaseManager = new DatabaseManager(this.getActivity());

        this.getActivity().getWindow().setBackgroundDrawableResource(R.color.white);

        NotifySoundHelper.getInstance();
        // Assigned before EventBusUtil.register so that a sticky event's handler finds skipButton
        // set.
        skipButton = view.findViewById(R.id.skip_button);
        agreementText = view.findViewById(R.id.agreement_text);
        privacyCheckBox = view.findViewById(R.id.privacy_check_box);
        container = view.findViewById(R.id.skip_container);

        // Mirrors every change of the box into both privacy flags.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrivacyAgreementDialog.setPrivacyAccepted(isChecked);
                PrivacyAgreementDialog.setPrivacyWelcomeShown(isChecked);
            }
        });

        EventBusUtil.register(this);

        setupAgreementText();

        // Both the register and login buttons check privacy first and then open reg or login with
        // request code 0.
        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrivacyChecked()) {
                    return;
                }

                Intent it = MyApplication.getIntent(first.id.reg);
                startActivityForResult(it, 0);

            }
        });

        view.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isPrivacyChecked()) {
                    return;
                }

                Intent it = MyApplication.getIntent(first.id.login);
                startActivityForResult(it, 0);
            }
        });

        view.findViewById(R.id.gbtn_wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The install check comes before the privacy check, so a missing WeChat shows only
                // the toast.
                if (!ShareManager.isWeChatInstalled(MyApplication.instance().getApplicationContext())) {
                    ToastUtil.showToastRes(getContext(), R.string.share_wx_notinstall);
                    return;
                }
                authorizeWechatLogin();
            }
        });
        Button wechatLoginButton = view.findViewById(R.id.gbtn_wechat_login);


        view.findViewById(R.id.gbtn_qq_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorizeQqLogin();
            }
        });

        // The skip button starts Weibo sign-in.
        view.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorizeWeiboLogin();
            }
        });

        updateSkipButtonVisibility();

        UserConfig userInfo = DefaultConfig.getInstance().getMe();
        UserConfig selectedFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();

        // jump to invite or map page when already logged in
        if (userInfo.getUserId() == null) {
            return;
        }
        if (selectedFriend == null) {
            startActivityForResult(MyApplication.getIntent(first.id.invite), 0);
        } else if (selectedFriend != null && selectedFriend.isPair()) {
            startActivityForResult(MyApplication.getIntent(first.id.gdmap), 0);
        }
    }


    /**
     * Supplies the device id that goes into social login params and is stored on the user config.
     */
    public String getDeviceId(){
        return DeviceIdManager.getInstance().getDeviceId(getActivity());
    }
}
