/*
 * Shows the user's "me" page: face, names, linked social account, membership block, lock switch,
 * draft and guide markers, and entries that open other screens or web pages. Five event receivers
 * are registered in onCreate, before any view exists, and mainReceiver gains three more actions at
 * the end of onViewCreated. onViewCreated binds the views and fills them once from DefaultConfig,
 * UserDefault, AppPrefs and shared preferences; the receivers, onStart and handle() refresh them
 * later. onDestroy unregisters each receiver. The static open* helpers start
 * SettingWebViewActivity with "title" and "webURL" extras, so other fragments can call them too.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.StoreWebNavigator;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.lock.LockActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.fragmentdeveloper.SettingLoctionGuideSolutionActivity;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.InviteBinder;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.FriendLocationManager;

public class SettingMainFragment extends BaseFragment implements OnClickListener {

    /**
     * Bound in onViewCreated; stays null until then, which is why the receivers that redraw the
     * face test it first.
     */
    ImageView faceImage;
    /**
     * One handler for several actions, chosen by intent action: the face change is registered in
     * onCreate, and the VIP, location and friend-info actions only after onViewCreated has bound
     * the views those branches use.
     */
    private EventReceiver mainReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Each action below is tested on its own, so one intent can only reach the branch
            // whose name it carries.
            super.onReceive(ctx, intent);
            // The face is shown rounded here as in onViewCreated, with the default face when none is set.
            if ("event_userface_changed".equals(intent.getAction())) {
                //修改SettingMainFragment界面头像样式
                if (faceImage == null) {
                    return;
                }
                showMyFace();
            }

            if ("event_vip_show".equals(intent.getAction())) {
                refreshVipState();
            }

            if ("event_location_bg_type_changed".equals(intent.getAction())) {
                if (FriendLocationManager.isEnabled()) {
                    locationText.setText(R.string.setting_main_location_enable);
                } else {
                    locationText.setText(R.string.setting_main_location_unable);
                }
            }

            if ("event_friend_info_response".equals(intent.getAction())) {
                refreshNewBadge();
            }
        }
    };

    /**
     * Writes the plain user name, without the R.string.version format that onViewCreated applies
     * to the same view.
     */
    private EventReceiver userNameReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String nameStr = DefaultConfig.getInstance().getMe().getUserName();
            usernameText.setText(nameStr);
        }
    };
    /**
     * Registered in onCreate, so it can fire before onViewCreated binds faceImage and
     * nicknameText; the null guard skips that window.
     */
    private EventReceiver socialReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (faceImage == null || nicknameText == null) {
                return;
            }
            showMyFace();
            UserConfig user = DefaultConfig.getInstance().getMe();
            String nameStr = user.getNickname();
            nicknameText.setText(nameStr);
        }
    };

    /** My face, rounded, or the default face when none is set, as onViewCreated shows it. */
    private void showMyFace() {
        Drawable face = DefaultConfig.getInstance().getMe().getUserFace();
        if (face == null) {
            face = getResources().getDrawable(R.drawable.defual_user_face);
        }
        faceImage.setImageDrawable(BitmapUtils.RoundedBitmapUtils.roundedDrawable(BitmapUtils.drawableToBitmap(face), getResources()));
    }

    /**
     * Reads the same "first_guide" flag as onViewCreated, defaulting to true, but unlike it also
     * hides the icon once the flag turns false.
     */
    private EventReceiver firstGuideReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences pref = getActivity().getSharedPreferences("first_guide", Context.MODE_PRIVATE);
            boolean isFirstGuide = pref.getBoolean("first_guide", true);
            if (isFirstGuide) {
                guideIcon.setVisibility(View.VISIBLE);
            } else {
                guideIcon.setVisibility(View.INVISIBLE);
            }

        }
    };
    /**
     * Uses the per-user key "hasDraft" plus the user id, e.g. "hasDraft42" for id "42", the same
     * key onStart reads.
     */
    private EventReceiver draftReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences config = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean hasDraft = config.getBoolean("hasDraft" + DefaultConfig.getInstance().getMe().getUserId(), false);
            if (hasDraft) {
                draftIcon.setVisibility(View.VISIBLE);
            } else {
                draftIcon.setVisibility(View.INVISIBLE);
            }
        }
    };
    private TextView usernameText;
    private ImageView draftIcon;
    private ImageView guideIcon;
    /**
     * Loaded in onCreateView and read in onStart, so onCreateView must run before onStart uses it.
     */
    private SharedPreferences configPrefs;
    public RelativeLayout inputLayout;
    public TextView inputHint;

    private TextView nicknameText;
    private RelativeLayout socialLayout;
    private ImageView socialIcon;
    private View vipLayout;
    private ImageView vipBadge;
    private TextView vipExpireText;
    private TextView locationText;
    private EditText inputEdit;
    private CheckBox lockCheckBox;
    private View rootView;

    /**
     * Message arg1 carries the draft marker state: 0 hides the icon, any other value shows it.
     */
    @Override
    public void handle(Message msg) {
        super.handle(msg);
        setDraftIconVisible(msg.arg1);
    }

    /**
     * Example: visible 0 gives INVISIBLE, so the row keeps its space; 1 or -1 gives VISIBLE.
     */
    private void setDraftIconVisible(int visible) {
        if (0 == visible) {
            draftIcon.setVisibility(View.INVISIBLE);
        } else {
            draftIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 10 is the one the lock checkbox uses to start LockActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // Java matches cases by value, not order, so default only catches codes other than 20
            // and 10. For those, the stored "lock" flag decides the box; 20 forces unchecked and
            // 10 forces checked.
            switch (resultCode) {
                default: {
                    if (SharedPrefsHelper.getBoolean(getActivity(), "lock", false)) {
                        lockCheckBox.setChecked(true);
                    } else {
                        lockCheckBox.setChecked(false);
                    }
                }
                break;
                case 20: {
                    lockCheckBox.setChecked(false);
                }
                break;
                case 10: {
                    lockCheckBox.setChecked(true);
                }
                break;
            }
        }
    }

    /**
     * Dispatches row clicks by view id. The membership row is also passed to this listener, but
     * the listener set later in onViewCreated replaces it, so no case here handles it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_notify: {
                DialogManager.getInstance().showDialogByResIdsSimple(
                        getActivity(),
                        R.string.dialog_invite_confirm,
                        R.string.cancel_btn,
                        R.string.dialog_invite_title,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog confirmDialog) {
                                // Only runs once the user confirms the dialog; cancel does
                                // nothing.
                                AppUtils.requestInviteInfo(SettingMainFragment.this, 1);
                            }
                        });

            }
            break;
            //个人信息
            case R.id.setting_personal_info_notify: {
                startActivity(MyApplication.getIntent(first.id.setting_fragment_i));
                break;
            }
            // 草稿
            case R.id.setting_my_diray_notify: {
                startActivity(MyApplication.getIntent(first.id.setting_fragment_draft));
                break;
            }
            //好友页面
            case R.id.setting_friend_notify: {
                startActivity(MyApplication.getIntent(first.id.setting_fragment_friends));
                break;
            }
            // 设置
            case R.id.setting_set_notify: {
                // After 2000 ms the settings tip is marked shown under the key
                // "SettingMainFragment" and the badge is redrawn, so refreshNewBadge then hides
                // it.
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AppPrefs.markNewlyTipsShown("SettingMainFragment");
                        refreshNewBadge();
                    }
                }, 2000);

                startActivity(MyApplication.getIntent(first.id.setting_fragment_set));
                break;
            }
            //定位
            case R.id.setting_yuanpiao_notify: {
                startActivity(MyApplication.getIntent(first.id.setting_location));
                break;
            }
            //定位指南
            case R.id.setting_help_notify: {
                // Opens the guide screen straight from the host activity with type 0, and reports
                // the click first.
                StatisticsReporter.reportEvent("hel_a_clicked");
                Intent intent = new Intent(getActivity(), SettingLoctionGuideSolutionActivity.class);
                intent.putExtra("title", "定位指南");
                intent.putExtra("type", 0);
                getActivity().startActivity(intent);
                break;
            }
            // 用户协议
            case R.id.user_agreement_notify: {
                openTermsPage(this);
                break;
            }
            // 隐私协议
            case R.id.privacy_agreement_notify: {
                openPrivacyPolicy(this);
                break;
            }
        }
    }

    /**
     * Registration happens before super.onCreate and before any view exists, which is why several
     * receivers check their views for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBroadcaster.getInstance().registerReceiver(mainReceiver, "event_userface_changed");
        EventBroadcaster.getInstance().registerReceiver(draftReceiver, "new_draft");
        EventBroadcaster.getInstance().registerReceiver(userNameReceiver, "phone_change");
        EventBroadcaster.getInstance().registerReceiver(socialReceiver, "social_change");
        EventBroadcaster.getInstance().registerReceiver(firstGuideReceiver, "first_guide");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // configPrefs is read here, not in onViewCreated, so onStart can use it.
        View view = resourceInflate(inflater, R.layout.setting_main, getClass(), container);
        configPrefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        DiaryDraftDao.getInstance();
        // A tap on empty space in the root view closes the soft keyboard, but only while the
        // invite input layout is shown.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
            }
        });


        return view;
    }

    /**
     * Unregisters each of the five receivers; mainReceiver's extra actions from onViewCreated are
     * covered by the same unregister call.
     */
    @Override
    public void onDestroy() {
        EventBroadcaster.getInstance().unregisterReceiver(mainReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(draftReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(userNameReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(socialReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(firstGuideReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onViewCreated, so socialLayout and draftIcon are bound by now; the draft key
     * matches draftReceiver's.
     */
    @Override
    public void onStart() {
        updateSocialInfo();

        if (configPrefs.getBoolean("hasDraft" + DefaultConfig.getInstance().getMe().getUserId(), false)) {
            draftIcon.setVisibility(View.VISIBLE);
        } else {
            draftIcon.setVisibility(View.INVISIBLE);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds every view and fills it once. rootView is set first because initLockCheckBox,
     * refreshVipState and refreshNewBadge look up views through it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsReporter.reportEvent("进入我");
        rootView = view;
        inputHint = view.findViewById(R.id.h_face_view);
        inputLayout = view.findViewById(R.id.h_input_layout);
        inputLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        });
        // The invite code input is shown only when there is no current friend or that friend's id
        // is empty.
        UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
        if (friend == null || TextUtils.isEmpty(friend.getUserId())) {
            inputLayout.setVisibility(View.VISIBLE);
            inputHint.setVisibility(View.VISIBLE);
        }
        //输入邀请码
        Button sendButton = view.findViewById(R.id.h_send_str_btn);
        inputEdit = view.findViewById(R.id.h_input_edit);

        // Shows a loading dialog and asks the host activity to refresh; the host must be a
        // FragmentDeveloper for the cast to succeed. goInvite sends the trimmed code through
        // InviteBinder, goNormal only closes the dialog.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = new LoadingDialog(getActivity(), R.style.dialog_not_dismiss);
                loadingDialog.show();
                ((FragmentDeveloper) getActivity()).requestRefresh(new FragmentDeveloper.GoInviteListener() {
                    @Override
                    public void goInvite() {
                        loadingDialog.dismiss();
                        String inviteStr = inputEdit.getText().toString().trim();
                        InviteBinder mInviteBinder = new InviteBinder(SettingMainFragment.this);
                        mInviteBinder.inviteFriend(inviteStr);
                    }

                    @Override
                    public void goNormal() {
                        loadingDialog.dismiss();
                    }
                });

            }
        });
        // With a valid user token the location, input, guide and invite rows are all hidden.
        if (AppPrefs.isUserTokenValid()) {
            view.findViewById(R.id.setting_yuanpiao_notify).setVisibility(View.GONE);
            view.findViewById(R.id.input_layout_notify).setVisibility(View.GONE);
            view.findViewById(R.id.setting_help_notify).setVisibility(View.GONE);
            view.findViewById(R.id.invite_notify).setVisibility(View.GONE);
        }

        // In the free period only the invite row is hidden.
        if(UserDefault.instance().isUserPastPeriod() == UserDefault.AppVersionState.FreePeroid){
            view.findViewById(R.id.invite_notify).setVisibility(View.GONE);
        }

        //点击
        view.findViewById(R.id.setting_personal_info_notify).setOnClickListener(this);
        view.findViewById(R.id.setting_help_notify).setOnClickListener(this);
        view.findViewById(R.id.setting_set_notify).setOnClickListener(this);
        view.findViewById(R.id.setting_my_diray_notify).setOnClickListener(this);
        view.findViewById(R.id.setting_friend_notify).setOnClickListener(this);
        view.findViewById(R.id.vipLayout).setOnClickListener(this);
        view.findViewById(R.id.setting_yuanpiao_notify).setOnClickListener(this);
        view.findViewById(R.id.privacy_agreement_notify).setOnClickListener(this);
        view.findViewById(R.id.user_agreement_notify).setOnClickListener(this);
        view.findViewById(R.id.invite_notify).setOnClickListener(this);

        draftIcon = view.findViewById(R.id.setting_my_diray_draft_icon);
        socialLayout = view.findViewById(R.id.social_layout);
        socialIcon = view.findViewById(R.id.social_from_icon);
        nicknameText = view.findViewById(R.id.social_nickname_text);
        guideIcon = view.findViewById(R.id.setting_notice_icon);
        vipBadge = view.findViewById(R.id.vipBadge);
        vipExpireText = view.findViewById(R.id.vipExpire);
        vipLayout = view.findViewById(R.id.vipLayout);
        locationText = view.findViewById(R.id.setting_enable_text);
        // Same text choice as mainReceiver's location branch, so the first draw matches later
        // updates.
        if (FriendLocationManager.isEnabled()) {
            locationText.setText(R.string.setting_main_location_enable);
        } else {
            locationText.setText(R.string.setting_main_location_unable);
        }

        // Replaces the listener set a few lines above; a tap on the membership row opens the store
        // page via StoreWebNavigator.
        vipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreWebNavigator.openWebPageWithConfirm(SettingMainFragment.this, false);
            }
        });
        // Only shows the guide icon; when the flag is false the icon keeps its layout visibility.
        SharedPreferences pref = getActivity().getSharedPreferences("first_guide", Context.MODE_PRIVATE);
        boolean isFirstGuide = pref.getBoolean("first_guide", true);
        if (isFirstGuide) {
            guideIcon.setVisibility(View.VISIBLE);
        }

        // These three run after all their views are bound, so their null guards pass on this first
        // call.
        initLockCheckBox();
        refreshVipState();
        refreshNewBadge();

        // Registered only now because these branches write locationText and the VIP and badge
        // views, which are bound above.
        EventBroadcaster.getInstance().registerReceiver(mainReceiver, "event_vip_show");
        EventBroadcaster.getInstance().registerReceiver(mainReceiver, "event_location_bg_type_changed");
        EventBroadcaster.getInstance().registerReceiver(mainReceiver, "event_friend_info_response");

        //设置用户名
        usernameText = view.findViewById(R.id.setting_info_name);
        String version = getActivity().getResources().getString(R.string.version);
        // The name is placed into the R.string.version format string.
        usernameText.setText(String.format(version, DefaultConfig.getInstance().getMe().getUserName()));

        faceImage = view.findViewById(R.id.setting_info_icon);
        Drawable mUser = DefaultConfig.getInstance().getMe().getUserFace();

        if (mUser == null) {
            mUser = this.getResources().getDrawable(R.drawable.defual_user_face);
        }
        Bitmap faceBitmap = BitmapUtils.drawableToBitmap(mUser);
        Drawable circleUserFace = BitmapUtils.RoundedBitmapUtils.roundedDrawable(faceBitmap, getActivity().getResources());
        faceImage.setImageDrawable(circleUserFace);

        updateSocialInfo();

        // The title bar is hidden, so its finish-on-click listener only matters if it is shown
        // again.
        RelativeLayout title = view.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView titleText = view.findViewById(R.id.title2);
        titleText.setText(R.string.setting_i);

        view.findViewById(R.id.tile_layout).setVisibility(View.GONE);
        view.findViewById(R.id.back_arrow).setVisibility(View.GONE);
        view.findViewById(R.id.title_text).setVisibility(View.GONE);
    }

    /**
     * Sets the box from the stored "lock" flag. A tap stores the new checked state as "templock"
     * and starts LockActivity for request 10; onActivityResult then sets the box from the result.
     */
    private void initLockCheckBox() {
        lockCheckBox = rootView.findViewById(R.id.setting_password_checkbox);
        Boolean isLock = SharedPrefsHelper.getBoolean(getActivity(), "lock", false);
        if (isLock) lockCheckBox.setChecked(true);
        else lockCheckBox.setChecked(false);
        lockCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentLock;
                if (lockCheckBox.isChecked()) {
                    SharedPrefsHelper.putBoolean2(getActivity(), "templock", true);
                } else {
                    SharedPrefsHelper.putBoolean2(getActivity(), "templock", false);
                }
                intentLock = new Intent(getActivity(), LockActivity.class);
                superStartActivityForResult(intentLock, 10);
            }
        });
    }

    /**
     * Links the social account row to getSocialFrom(). With a valid token and a channel meta-data
     * value of "gov" (any case), the source is forced to 0, hiding the row.
     */
    private void updateSocialInfo() {
        UserConfig mUser = DefaultConfig.getInstance().getMe();
        int socialFrom = mUser.getSocialFrom();
        String socialNickName = mUser.getNickname();
        if (AppPrefs.isUserTokenValid()) {
            if (AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL").equalsIgnoreCase("gov"))
                socialFrom = 0;
        }
        // 1, 2 and 3 each show the row with their own icon and the nickname; 0 hides it; any other
        // value leaves the row as it was.
        switch (socialFrom) {
            case 1: {//微博
                socialLayout.setVisibility(View.VISIBLE);
                socialIcon.setBackgroundResource(R.drawable.social_icon_weibo);
                nicknameText.setText(socialNickName);
            }
            break;
            case 2: {//QQ
                socialLayout.setVisibility(View.VISIBLE);
                socialIcon.setBackgroundResource(R.drawable.social_icon_qq);
                nicknameText.setText(socialNickName);
            }
            break;
            case 3: {//微信
                socialLayout.setVisibility(View.VISIBLE);
                socialIcon.setBackgroundResource(R.drawable.social_icon_weichat);
                nicknameText.setText(socialNickName);
            }
            break;
            case 0:
                socialLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Any missing piece (root view, badge view, APN data, its newly flag) returns with the badge
     * untouched.
     */
    private void refreshNewBadge() {
        if (rootView == null)
            return;

        ImageView mNewBadge = rootView.findViewById(R.id.newly_badge);
        if (mNewBadge == null)
            return;

        if (ValidApnManager.getInstance().getValidApn() == null)
            return;

        GetValidApn apn = ValidApnManager.getInstance().getValidApn();

        if (apn.getHasNewly() == null)
            return;

        // Example: hasNewly 1 with no tip shown yet shows the badge; once the settings row marks
        // the tip shown, or hasNewly is 0, it is hidden.
        if (apn.getHasNewly() == 1 && !AppPrefs.isNewlyTipsShown("SettingMainFragment")) {
            mNewBadge.setVisibility(View.VISIBLE);
        } else {
            mNewBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The second policy page is used only when the first three channel checks are false and the
     * last one is true; every other case keeps the first URL.
     */
    public static void openPrivacyPolicy(BaseFragment baseFragment) {
        String url = "http://static.content-host.example/others/whn/a/whn_privacy.html";
        if (!AutoGuideManager.isVivoChannel() && !AutoGuideManager.isOppoChannel()
                && !AutoGuideManager.isXiaomiChannel() && AutoGuideManager.isHuaweiChannel()) {
            url = "http://static.content-host.example/others/whn/a/person_privacy_long.html";
        }
        Intent intent = new Intent(baseFragment.getActivity(), SettingWebViewActivity.class);
        intent.putExtra("title", baseFragment.getResources().getString(R.string.private_item_text));
        intent.putExtra("webURL", url);
        baseFragment.getActivity().startActivity(intent);
    }

    /**
     * Opens any given URL with the generic web page title; the fragment must be attached for
     * getActivity() and getResources() to work.
     */
    public static void openWebPage(BaseFragment baseFragment, String url) {
        Intent intent = new Intent(baseFragment.getActivity(), SettingWebViewActivity.class);
        intent.putExtra("title", baseFragment.getResources().getString(R.string.web_page));
        intent.putExtra("webURL", url);
        baseFragment.getActivity().startActivity(intent);
    }

    /**
     * The three channel checks share one terms page and are tried in order; any other channel
     * keeps the default page.
     */
    public static void openTermsPage(BaseFragment baseFragment) {
        String url = "http://static.content-host.example/others/whn/a/person_terms.html";
        if (AutoGuideManager.isVivoChannel())
            url = "http://static.content-host.example/others/whn/a/whn_terms.html";
        else if (AutoGuideManager.isOppoChannel())
            url = "http://static.content-host.example/others/whn/a/whn_terms.html";
        else if (AutoGuideManager.isXiaomiChannel())
            url = "http://static.content-host.example/others/whn/a/whn_terms.html";

        Intent intent = new Intent(baseFragment.getActivity(), SettingWebViewActivity.class);
        intent.putExtra("title", baseFragment.getResources().getString(R.string.user_agreement_item_text));
        intent.putExtra("webURL", url);
        baseFragment.getActivity().startActivity(intent);
    }

    /**
     * Applies visibility rules in sequence, each later rule overriding the earlier ones, then
     * writes the expiry text. It returns early until onViewCreated has bound rootView and the VIP
     * views.
     */
    public void refreshVipState() {
        if (rootView == null)
            return;

        if (vipExpireText == null)
            return;

        if (vipBadge == null)
            return;

        // The badge starts hidden on every call; only the Normal state at the end shows it again.
        vipBadge.setVisibility(View.GONE);

        UserDefault.AppVersionState appState = UserDefault.instance().isUserPastPeriod();
        // A valid token on this channel is treated as the free period, which sends it into the
        // branch below.
        if (AppPrefs.isUserTokenValid() && AutoGuideManager.isHuaweiChannel()) {
            appState = UserDefault.AppVersionState.FreePeroid;
        }
        // In the free period on this channel the block shows only when getVipState2() is not None;
        // otherwise it and its empty text are hidden.
        if (appState == UserDefault.AppVersionState.FreePeroid && AutoGuideManager.isHuaweiChannel()) {
            if (FriendLocationManager.getInstance().getVipState2() != UserDefault.VipState.None) {
                vipLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.VISIBLE);
                // Here the badge is both hidden and made transparent.
                if (AppUtils.isPrdVisible()) {
                    rootView.findViewById(R.id.vipBadge).setVisibility(View.GONE);
                    rootView.findViewById(R.id.vipBadge).setAlpha(0);
                }
            } else {
                vipLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.GONE);
                rootView.findViewById(R.id.vipBadge).setVisibility(View.GONE);
            }
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.VISIBLE);
        }
        // Either the product-visible check or the stored IS_VISIBLE_PRD flag hides the block,
        // whatever the rules above chose.
        boolean visible = LocationPrefs.getInstance().getBoolean("IS_VISIBLE_PRD", false);
        if (AppUtils.isPrdVisible() || visible) {
            vipLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.GONE);
        }
        if(AutoGuideManager.isGovChannel()){
            vipLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.GONE);
        }
        // A valid token hides the block. The next rule shows it again on two channels, e.g. token
        // valid on the first channel check: hidden here, then shown with the badge alpha reset to
        // 1.
        if (AppPrefs.isUserTokenValid()) {
            rootView.findViewById(R.id.vipLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.GONE);
        }
        if (AppPrefs.isUserTokenValid() && AutoGuideManager.isVivoChannel()) {
            vipLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.vipBadge).setAlpha(1);
        } else if (AppPrefs.isUserTokenValid() && AutoGuideManager.isOppoChannel()) {
            vipLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_vip_empty).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.vipBadge).setAlpha(1);
        }
        // Expired membership shows the formatted my_vip_expire text in red; the second setText
        // replaces the first.
        if (UserDefault.instance().getVipState() == UserDefault.VipState.Expire) {
            vipExpireText.setText(UserDefault.instance().getVipExpire());
            String version = getResources().getString(R.string.my_vip_expire);
            vipExpireText.setText(String.format(version, UserDefault.instance().getVipExpire()));
            vipExpireText.setTextColor(Color.RED);
        } else if (UserDefault.instance().getVipState() == UserDefault.VipState.Normal) {
            vipExpireText.setText(UserDefault.instance().getVipExpire());
            vipExpireText.setTextColor(Color.rgb(0xaa, 0xaa, 0xaa));
            vipBadge.setVisibility(View.VISIBLE);
        }
    }
}
