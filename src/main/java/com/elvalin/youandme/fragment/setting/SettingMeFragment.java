/*
 * Settings screen for the logged-in user: it shows the nickname and the QQ, Weibo and WeChat
 * binding state fetched from UserEx/getSocialList, opens the face, phone and password screens, and
 * binds or unbinds social accounts. Tapping an account row slides up a bottom panel whose button
 * text names the action. Pressing that button shows a loading dialog and slides the panel down,
 * and the end of that close animation calls authorize(). authorize() picks the action by matching
 * the button text: it either sends an unbind request or starts a ShareSDK login, whose result
 * reaches handle() as a Message. From there the avatar is downloaded, compressed and sent to
 * UserEx/changeSocial. A successful bind or unbind broadcasts "bind_change", which this fragment's
 * own receiver answers by reloading the list, so the bound flags and uids set in bindSocialStatus
 * stay current for the next tap.
 */
package com.elvalin.youandme.fragment.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.UnbindSocialParams;
import com.elvalin.youandme.first.base.entity.in.UserLoginSocialParams2;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChangeSocialInfo;
import com.elvalin.youandme.first.base.entity.out.GetSocialListInfo;
import com.elvalin.youandme.first.base.entity.out.SocialList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.Base64Util;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ShareHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.util.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so a single onClick switch serves every view that bindClicks
 * registers.
 */
public class SettingMeFragment extends BaseFragment implements View.OnClickListener {

    private LoadingDialog loadingDialog; // 加载窗口
    private LinearLayout panel; // 侧滑栏
    private View mask; // 蒙版
    private TextView nickName; // 昵称
    private ImageView qqIcon; // QQ头像
    private ImageView wechatIcon; // 微信头像
    private ImageView weiboIcon; // 微博头像
    private TextView qqStatus; // QQ是否绑定
    private TextView weiboStatus; // 微博是否绑定
    private TextView wechatStatus; // 微信是否绑定
    private Button authButton; // 授权或取消授权按钮
    /**
     * Set only by bindSocialStatus from the server list, and read in onClick to choose between the
     * authorize and cancel-authorize button text.
     */
    private boolean qqBound; // QQ已绑定
    private boolean weiboBound; // 微博已绑定
    private boolean wechatBound; // 微信已绑定
    /**
     * Filled only when the matching account is reported bound; unbindSocial sends the uid back to
     * the server to name the account to remove.
     */
    private String qqUid; // qq账号id
    private String weiboUid; // 微博账号id
    private String wechatUid; // 微信账号id

    /**
     * Height from the panel's layout params; translationY equal to it means fully hidden and 0
     * means fully shown.
     */
    private int panelHeight;

    /**
     * Non-null only between the start of a close animation and its end; onAnimationEnd sets it
     * back to null.
     */
    private SlideAnimatorListener closingListener; // 侧滑栏正在关闭时的监听器

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both receivers are registered here and removed in onDestroy: "bind_change" reloads the
        // binding list and "phone_change" refreshes the displayed name.
        EventBroadcaster.getInstance().registerReceiver(bindChangeReceiver, "bind_change");
        EventBroadcaster.getInstance().registerReceiver(nameChangeReceiver, "phone_change");
        return this.resourceInflate(inflater, R.layout.setting_me_fragment_view, getClass(), container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().unregisterReceiver(bindChangeReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(nameChangeReceiver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化标题
        initHeader(view);

        // 加载并绑定视图
        this.findViews(view);
        this.bindClicks(view);
        // Must follow findViews because it reads panel's layout params; it also parks the panel
        // off-screen so isPanelShown starts out false.
        this.initPanelHeight();

        // 获取绑定账号信息
        BaseParams params = new BaseParams();
        ApiClient request = new ApiClient(true);
        // The result arrives in GetSocialListCallback, which fills the nickname and the three
        // binding rows.
        request.request(params, GetSocialListInfo.class, this, false, "UserEx/getSocialList",
                new GetSocialListCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_layout:
                getActivity().finish();
                break;
            // The mask and the close button both slide the panel away without authorizing.
            case R.id.setting_me_panel_mask:
                this.togglePanel(false);
                break;
            case R.id.setting_me_close_panel:
                this.togglePanel(false);
                break;
            case R.id.setting_me_face:
                // Each settings row opens its screen from an intent that MyApplication.getIntent
                // builds.
                startActivityForResult(MyApplication.getIntent(first.id.setting_face));
                break;
            case R.id.setting_me_change_phone:
                startActivityForResult(MyApplication.getIntent(first.id.change_phone));
                break;
            case R.id.setting_me_change_pwd:
                startActivityForResult(MyApplication.getIntent(first.id.setting_password));
                break;
            case R.id.setting_me_auth_qq:
                // The text put on the button here is what authorize() later compares against, so
                // the six string resources must stay distinct from one another.
                if (qqBound) {
                    this.showPanelWithAuth(this.getString(R.string.cancel_auth_qq));
                } else {
                    this.showPanelWithAuth(this.getString(R.string.auth_qq));
                }
                break;
            case R.id.setting_me_auth_weibo:
                if (weiboBound) {
                    this.showPanelWithAuth(this.getString(R.string.cancel_auth_weibo));
                } else {
                    this.showPanelWithAuth(this.getString(R.string.auth_weibo));
                }
                break;
            case R.id.setting_me_auth_wechat:
                if (wechatBound) {
                    this.showPanelWithAuth(this.getString(R.string.cancel_auth_wechat));
                } else {
                    this.showPanelWithAuth(this.getString(R.string.auth_wechat));
                }
                break;
            // The action button closes the panel and authorizes once the close animation ends.
            case R.id.setting_me_auth_btn:
                this.togglePanel(true);
                break;
        }
    }

    /**
     * Must run after findViews because authButton and mask are fields that findViews assigns.
     */
    private void bindClicks(View view) {
        view.findViewById(R.id.head_back_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_me_face).setOnClickListener(this);
        view.findViewById(R.id.setting_me_change_pwd).setOnClickListener(this);
        view.findViewById(R.id.setting_me_change_phone).setOnClickListener(this);
        view.findViewById(R.id.setting_me_auth_qq).setOnClickListener(this);
        view.findViewById(R.id.setting_me_auth_wechat).setOnClickListener(this);
        view.findViewById(R.id.setting_me_auth_weibo).setOnClickListener(this);
        view.findViewById(R.id.setting_me_close_panel).setOnClickListener(this);
        authButton.setOnClickListener(this);
        mask.setOnClickListener(this);
    }

    /**
     * 查找视图
     */
    private void findViews(View view) {
        panel = (LinearLayout) view.findViewById(R.id.setting_me_panel);
        nickName = (TextView) view.findViewById(R.id.setting_change_name_input);
        qqIcon = (ImageView) view.findViewById(R.id.setting_me_qq);
        wechatIcon = (ImageView) view.findViewById(R.id.setting_me_wechat);
        weiboIcon = (ImageView) view.findViewById(R.id.setting_me_weibo);
        qqStatus = (TextView) view.findViewById(R.id.setting_me_auth_qq_text);
        weiboStatus = (TextView) view.findViewById(R.id.setting_me_auth_weibo_text);
        wechatStatus = (TextView) view.findViewById(R.id.setting_me_auth_wechat_text);
        authButton = (Button) view.findViewById(R.id.setting_me_auth_btn);
        mask = view.findViewById(R.id.setting_me_panel_mask);
    }

    /**
     * 动画监听器
     */
    class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // y runs between panelHeight (hidden) and 0 (shown), and the mask alpha follows
            // linearly; with panelHeight 600, y 0 gives 0.3, y 300 gives 0.15 and y 600 gives 0.
            int y = (int) animation.getAnimatedValue();
            panel.setTranslationY(y);
            mask.setAlpha(0.3f * (panelHeight - y) / (float) panelHeight);
        }

    }

    /**
     * 动画开启与消失监听器
     */
    class SlideAnimatorListener implements Animator.AnimatorListener {

        /**
         * A listener with opening false belongs to a close. authorizeOnEnd is not final so that
         * togglePanel can switch it on for a close that is already running.
         */
        private boolean opening;
        private boolean authorizeOnEnd;

        /**
         * 构造函数
         *
         * @param opening        是否为展开动画，否则动画结束后隐藏蒙版
         * @param authorizeOnEnd 动画结束后是否授权
         */
        public SlideAnimatorListener(boolean opening, boolean authorizeOnEnd) {
            this.opening = opening;
            this.authorizeOnEnd = authorizeOnEnd;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The mask is made visible at the start in both directions so that it can fade in or
            // fade out.
            mask.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Only a close hides the mask and releases closingListener, which lets the next
            // togglePanel start a fresh close.
            if (!opening) {
                mask.setVisibility(View.GONE);
                closingListener = null;
            }
            // 动画结束后进行授权流程
            if (authorizeOnEnd) {
                SettingMeFragment.this.authorize();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    }

    /**
     * 隐藏侧滑栏
     *
     * @param authorizeAfter 隐藏后是否进行授权
     */
    private void togglePanel(boolean authorizeAfter) {
        // The loading dialog appears first, before the panel checks, so it stays up through the
        // close animation and the authorization; the result callbacks dismiss it.
        if (authorizeAfter) {
            this.showLoading();
        }
        // 侧滑栏未展开时不做处理
        if (!this.isPanelShown()) {
            return;
        }
        // A close already running is not restarted; it authorizes once at its end if any tap asked.
        if (closingListener != null) {
            if (authorizeAfter) {
                closingListener.authorizeOnEnd = true;
            }
            return;
        }
        closingListener = new SlideAnimatorListener(false, authorizeAfter);
        // Moves translationY from 0 (shown) to panelHeight (hidden) over 300 ms with deceleration,
        // the reverse of showPanelWithAuth.
        ValueAnimator anim = ValueAnimator.ofInt(0, panelHeight);

        anim.addUpdateListener(new SlideUpdateListener());

        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(closingListener);
        anim.start();
    }

    /**
     * 获取侧滑栏高度
     */
    private void initPanelHeight() {
        // The height comes from the layout params, not from a measured size, so it holds the value
        // declared in the layout and can be read before layout runs.
        ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
        this.panelHeight = layoutParams.height;
        panel.setTranslationY(panelHeight);
    }

    /**
     * 侧滑栏是否已展开
     */
    private boolean isPanelShown() {
        // Any translation below panelHeight counts as shown, so a panel that is still animating in
        // either direction also counts as shown.
        return panel.getTranslationY() < panelHeight;
    }

    /**
     * 显示侧滑栏与授权按钮
     *
     * @param content 授权按钮文字
     */
    private void showPanelWithAuth(String content) {
        // Ignored while the panel is shown or moving, so a second row tap cannot change the button
        // text during an action.
        if (this.isPanelShown()) {
            return;
        }

        authButton.setText(content);
        // Opening goes from panelHeight to 0, and its listener never authorizes.
        ValueAnimator anim = ValueAnimator.ofInt(panelHeight, 0);

        anim.addUpdateListener(new SlideUpdateListener());

        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new SlideAnimatorListener(true, false));
        anim.start();
    }

    /**
     * 授权操作
     */
    private void authorize() {

        // 初始化分享SDK
        ShareHelper.initShareSdk();

        System.out.println("authorize");

        // The action is chosen by comparing the button text with the six strings set in onClick;
        // text matching none of them does nothing. The type codes passed on are 1 for Weibo, 2 for
        // QQ and 3 for WeChat, as in bindSocialStatus.
        String buttonText = authButton.getText().toString();

        if (buttonText.equals(getString(R.string.cancel_auth_qq))) {
            // 取消QQ授权
            this.unbindSocial("2", qqUid);
        } else if (buttonText.equals(getString(R.string.cancel_auth_weibo))) {
            // 取消微博授权
            this.unbindSocial("1", weiboUid);
        } else if (buttonText.equals(getString(R.string.auth_qq))) {
            // 进行QQ授权
            Platform p = ShareSDK.getPlatform(QQ.NAME);
            // The listener carries the same type code, so the result Message reports which account
            // was authorized.
            p.setPlatformActionListener(new ShareAuthListener(2));
            p.authorize();
        } else if (buttonText.equals(getString(R.string.auth_weibo))) {
            // 进行微博授权
            Platform p = ShareSDK.getPlatform(SinaWeibo.NAME);
            // A still-valid Weibo session is removed first, with cookies cleared on authorize, so
            // the cached Weibo account is not reused.
            if (p.isAuthValid()) {
                p.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
            }
            p.setPlatformActionListener(new ShareAuthListener(1));
            // Weibo goes through showUser(null), which fetches the user's profile, while QQ and
            // WeChat call authorize().
            p.showUser(null);
        } else if (buttonText.equals(getString(R.string.cancel_auth_wechat))) {
            // 取消微信授权
            this.unbindSocial("3", wechatUid);
        } else if (buttonText.equals(getString(R.string.auth_wechat))) {
            // 进行微信授权
            Platform p = ShareSDK.getPlatform(Wechat.NAME);
            p.setPlatformActionListener(new ShareAuthListener(3));
            p.authorize();
        }

    }

    /**
     * 页面Handler
     */
    @Override
    public void handle(Message msg) {
        Bundle bundle;
        // The cases match the what codes that ShareAuthListener sends: 0 for completed, 1 for
        // error and 2 for cancelled. Only 0 goes on; the other two just end the loading dialog.
        switch (msg.what) {
            // 授权信息获取成功
            case 0:
                bundle = msg.getData();
                final String nickName = bundle.getString("nickName");
                final String userIcon = bundle.getString("userIcon");
                final int socialFrom = bundle.getInt("socialFrom");
                final String socialUid = bundle.getString("socialUid");
                // Downloads the avatar bytes so that FaceUploadCallback can re-encode them and
                // submit the binding.
                ByteDownloader downloader = new ByteDownloader();
                downloader.requestBytes(userIcon, this, getResources(), false,
                        new FaceUploadCallback(socialFrom, socialUid, nickName, userIcon));
                break;
            // 授权过程中出现错误
            case 1:
                loadingDialog.dismiss();
                break;
            // 授权被取消
            case 2:
                loadingDialog.dismiss();
                break;
        }
    }

    /**
     * 获取社交账号绑定状态
     */
    class GetSocialListCallback extends RequestListener {

        @Override
        public void onSucc(BaseInfo info) {
            // Only reason 1 is acted on; other reasons and request failures leave the rows as they
            // were.
            int reason = info.reason;
            switch (reason) {
                // 原因1:获取成功
                case 1:
                    GetSocialListInfo socialInfo = (GetSocialListInfo) info;
                    ArrayList<SocialList> socialList = socialInfo.getSocialList();
                    bindSocialStatus(socialList);
                    break;
            }
        }

        @Override
        public void onFailed(Throwable e, String msg, ApiClient request) {

        }
    }

    /**
     * 绑定社交账号状态
     *
     * @param socials 社交账号列表
     */
    private void bindSocialStatus(List<SocialList> socials) {
        // Returns before touching the rows when no user id is stored, so the binding list is
        // ignored in that case too.
        DefaultConfig config = DefaultConfig.getInstance();
        UserConfig user = config.getMe();
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            String nickNameText = user.getUserName();
            if (!TextUtils.isEmpty(nickNameText)) {
                // 设置昵称
                nickName.setText(nickNameText);
            }
        } else {
            return;
        }
        for (SocialList social : socials) {
            // socialType is parsed as an integer; values other than 1, 2 and 3 match no case and
            // their entries are skipped.
            int socialFrom = Integer.valueOf(social.getSocialType());
            String face = social.getFace();
            String bind = social.getBind();
            switch (socialFrom) {
                // 微博
                case 1:
                    // 已绑定则显示相应文字和图标
                    if ("1".equals(bind)) {
                        weiboBound = true;
                        weiboUid = social.getSocialUid();
                        weiboIcon.setVisibility(View.VISIBLE);
                        weiboStatus.setVisibility(View.VISIBLE);
                        // Glide loads the face URL into the row icon with rounded corners of
                        // radius 5.
                        Glide.with(getContext()).load(face).apply(RequestOptions.bitmapTransform
                                (new RoundedCornersTransformation(5)))
                                .into(weiboIcon);
                    } else {
                        // An unbound row hides its icon and status with INVISIBLE, which keeps
                        // their space in the layout.
                        weiboBound = false;
                        weiboIcon.setVisibility(View.INVISIBLE);
                        weiboStatus.setVisibility(View.INVISIBLE);
                    }
                    break;
                // QQ
                case 2:
                    if ("1".equals(bind)) {
                        qqBound = true;
                        qqUid = social.getSocialUid();
                        qqIcon.setVisibility(View.VISIBLE);
                        qqStatus.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(face).apply(RequestOptions.bitmapTransform
                                (new RoundedCornersTransformation(5)))
                                .into(qqIcon);
                    } else {
                        qqBound = false;
                        qqIcon.setVisibility(View.INVISIBLE);
                        qqStatus.setVisibility(View.INVISIBLE);
                    }
                    break;
                // 微信
                case 3:
                    if ("1".equals(bind)) {
                        wechatBound = true;
                        wechatUid = social.getSocialUid();
                        wechatIcon.setVisibility(View.VISIBLE);
                        wechatStatus.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(face).apply(RequestOptions.bitmapTransform
                                (new RoundedCornersTransformation(5)))
                                .into(wechatIcon);
                    } else {
                        wechatBound = false;
                        wechatIcon.setVisibility(View.INVISIBLE);
                        wechatStatus.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * 头像下载回调，下载完成后提交绑定
     */
    class FaceUploadCallback extends ByteCallback {

        private int socialFrom;
        private String socialUid;
        private String nickName;

        /**
         * 头像下载回调
         *
         * @param socialFrom 社交，分享账号来源
         * @param socialUid  社交，分享账号id
         * @param nickName   昵称
         * @param userFace   头像地址，未使用
         */
        public FaceUploadCallback(int socialFrom, String socialUid, String nickName, String userFace) {
            this.nickName = nickName;
            this.socialFrom = socialFrom;
            this.socialUid = socialUid;
        }

        @Override
        public void onSucc(byte[] result) {
            // decodeByteArray returns null when the bytes are not a decodable image; then nothing
            // is submitted and the dialog closes.
            Bitmap face = BitmapFactory.decodeByteArray(result, 0, result.length);
            if (face != null) {

                // 设置绑定传入参数
                UserLoginSocialParams2 params = new UserLoginSocialParams2();
                // The type code is sent as a string, e.g. 2 becomes "2" for QQ.
                params.setSocialFrom(String.valueOf(socialFrom));
                params.setSocialUid(socialUid);
                params.setNickName(nickName);

                // 进行模糊压缩
                Bitmap compressed = BitmapUtils.RoundedBitmapUtils.compressForBlur(face);

                // The same compressed bitmap is sent as Base64 and also handed to
                // SocialBindCallback, so the avatar stored locally matches the one uploaded.
                params.setFace(Base64Util.encodeBitmap(compressed));

                ApiClient request = new ApiClient();
                request.request(params, ChangeSocialInfo.class, SettingMeFragment.this, false,
                        "UserEx/changeSocial", new SocialBindCallback(socialFrom, nickName,
                                new BitmapDrawable(getResources(), compressed)));
            } else {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onFailed(Throwable e, String msg, ApiClient request) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 社交账号绑定回调
     */
    class SocialBindCallback extends RequestListener {

        private Drawable drawable;
        private int socialFrom;
        private String nickName;

        /**
         * 构造函数
         *
         * @param socialFrom 社交账号来源
         * @param nickName   昵称
         * @param drawable   头像
         */
        public SocialBindCallback(int socialFrom, String nickName, Drawable drawable) {
            this.drawable = drawable;
            this.socialFrom = socialFrom;
            this.nickName = nickName;
        }

        @Override
        public void onSucc(BaseInfo info) {
            // The dialog is dismissed before the switch, so every reason ends the loading state,
            // including reasons with no case.
            loadingDialog.dismiss();
            int reason = info.reason;
            // The cast comes before the reason check and relies on the ChangeSocialInfo response
            // class requested in FaceUploadCallback.
            ChangeSocialInfo res = (ChangeSocialInfo) info;
            switch (reason) {
                case -1:
                    ToastUtil.showToastRes(getActivity(), R.string.update_social_failed);
                    break;
                case -2:
                    ToastUtil.showToastRes(getActivity(), R.string.user_not_found);
                    break;
                // 原因1:修改成功
                case 1:
                    DefaultConfig config = DefaultConfig.getInstance();
                    UserConfig user = config.getMe();
                    if (user == null || TextUtils.isEmpty(user.getUserId())) {
                        return;
                    }
                    // The stored socialFrom names the account type that supplies the profile. If
                    // it equals the newly bound type, the avatar and nickname are replaced,
                    // cached, stored and broadcast. If it is 0, the new type is adopted along with
                    // its nickname. Any other value only leads to the binding-list refresh below.
                    int olderSocialFrom = user.getSocialFrom();
                    if (olderSocialFrom == socialFrom) {
                        user.setUserFaceUri(res.getFace());
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        // The bitmap is cached under the face URL the server returned, tagged
                        // "setting".
                        CacheManager.getInstance().saveBitmap(res.getFace(), bd.getBitmap(), "setting");
                        user.setUserFace(BitmapUtils.RoundedBitmapUtils.roundedDrawable(bd.getBitmap(), getResources()));
                        user.setNickname(nickName);
                        config.Store();
                        EventBroadcaster.getInstance().sendWithExtras("social_change", null);
                        EventBroadcaster.getInstance().sendWithExtras("event_userface_changed", null);
                    } else if (olderSocialFrom == 0) {
                        user.setNickname(nickName);
                        user.setSocialFrom(socialFrom);
                        config.Store();
                        EventBroadcaster.getInstance().sendWithExtras("social_change", null);
                    }
                    // Sent on every success, so bindChangeReceiver reloads the binding list on
                    // this screen.
                    EventBroadcaster.getInstance().sendWithExtras("bind_change", null);
                    ToastUtil.showToastRes(getActivity(), R.string.update_social_success);
                    break;
            }
        }

        @Override
        public void onFailed(Throwable e, String msg, ApiClient request) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 授权信息监听器
     */
    class ShareAuthListener implements PlatformActionListener {

        private int authType; // 授权类型

        /**
         * 构造函数
         *
         * @param authType 授权类型
         */
        public ShareAuthListener(int authType) {
            this.authType = authType;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Name, icon and uid are read from the platform's stored data once authorization has
            // completed.
            PlatformDb db = platform.getDb();
            String _nickName = db.getUserName();
            String _userIcon = db.getUserIcon();
            String socialUid = db.getUserId();
            // 微信使用unionid作为账号id
            if (this.authType == 3) {
                // For WeChat the unionid replaces the plain user id as the account id sent to the
                // server.
                socialUid = db.get("unionid");
            }

            // 从QQ获取到的头像，如果尺寸为40，则转换为100
            if (this.authType == 2) {
                if (_userIcon.endsWith("40")) {
                    // Only the last two characters change, e.g. a URL ending in "/40" ends in
                    // "/100".
                    _userIcon = _userIcon.substring(0, _userIcon.length() - 2) + "100";
                }
            }

            // The result goes through handler as what 0 and carries the four fields that handle()
            // passes on to FaceUploadCallback.
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("nickName", _nickName);
            bundle.putString("userIcon", _userIcon);
            bundle.putString("socialUid", socialUid);
            bundle.putInt("socialFrom", this.authType);
            msg.setData(bundle);
            msg.what = 0;
            handler.sendMessage(msg);
            // 取消监听
            platform.setPlatformActionListener(null);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
            // Every outcome clears the platform listener, so a later authorization does not report
            // to this instance.
            platform.setPlatformActionListener(null);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
            platform.setPlatformActionListener(null);
        }

    }

    /**
     * 解绑第三方账号回调
     */
    class UnbindCallback extends RequestListener {

        private int socialFrom;

        /**
         * 解绑第三方账号回调
         *
         * @param socialFrom 社交类型
         */
        public UnbindCallback(int socialFrom) {
            this.socialFrom = socialFrom;
        }

        @Override
        public void onFailed(Throwable e, String msg, ApiClient request) {
            loadingDialog.dismiss();
        }

        @Override
        public void onSucc(BaseInfo info) {
            loadingDialog.dismiss();
            // -1 and -2 only show a toast; 1 also broadcasts bind_change so the list reloads.
            int reason = info.reason;
            switch (reason) {
                case -1:
                    ToastUtil.showToastRes(getActivity(), R.string.unbind_failed);
                    break;
                case -2:
                    ToastUtil.showToastRes(getActivity(), R.string.unbind_user_not_found);
                    break;
                case 1:
                    ToastUtil.showToastRes(getActivity(), R.string.unbind_success);
                    EventBroadcaster.getInstance().sendWithExtras("bind_change", null);
                    DefaultConfig config = DefaultConfig.getInstance();
                    UserConfig user = config.getMe();
                    if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                        // If the removed type was the one supplying the profile, the nickname and
                        // socialFrom reset to null and 0, the state that SocialBindCallback treats
                        // as free to adopt the next bound type.
                        int olderSocialFrom = user.getSocialFrom();
                        if (olderSocialFrom == socialFrom) {
                            user.setNickname(null);
                            user.setSocialFrom(0);
                            config.Store();
                            EventBroadcaster.getInstance().sendWithExtras("social_change", null);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * 解绑第三方账号
     *
     * @param socialFrom 第三方账号来源
     * @param socialUid  第三方登录id
     */
    private void unbindSocial(String socialFrom, String socialUid) {
        // socialFrom stays a string in the request and is parsed back to an int for the callback,
        // e.g. "2" becomes 2 for QQ.
        UnbindSocialParams params = new UnbindSocialParams();
        params.setSocialFrom(socialFrom);
        params.setSocialUid(socialUid);
        ApiClient request = new ApiClient();
        request.request(params, BaseInfo.class, this, false, "UserEx/unbindSocial", new
                UnbindCallback(Integer.valueOf(socialFrom)));
    }

    private void showLoading() {
        // One dialog is kept per fragment: it is created on first use, and an existing one is
        // dismissed and then shown again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        } else {
            this.loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
        }
        loadingDialog.show();
    }

    /**
     * 更改手机号成功后更新用户名
     */
    private EventReceiver nameChangeReceiver = new EventReceiver() {
        @Override
        public void onReceive(
                Context context, Intent intent) {
            // Re-reads the stored user's name when the "phone_change" event registered for this
            // receiver arrives.
            DefaultConfig config = DefaultConfig.getInstance();
            UserConfig me = config.getMe();
            String userName = me.getUserName();
            // 设置昵称
            nickName.setText(userName);
        }
    };

    private EventReceiver bindChangeReceiver = new EventReceiver() {
        @Override
        public void onReceive(
                Context context, Intent intent) {
            // Repeats the request from onViewCreated, so the rows follow the server after any bind
            // or unbind.
            ApiClient request = new ApiClient(true);
            BaseParams params = new BaseParams();
            request.request(params, GetSocialListInfo.class, SettingMeFragment.this, false,
                    "UserEx/getSocialList", new GetSocialListCallback());
        }
    };

    /**
     * Hides the left function area, the back icon and the right action, keeping the title and
     * head_back_layout, which bindClicks wires to close the activity.
     */
    private void initHeader(View rootView) {
        TextView headTitle = (TextView) rootView.findViewById(R.id.head_title);
        headTitle.setText(R.string.title_setting_me);
        rootView.findViewById(R.id.head_function_layout_left).setVisibility(View.GONE);
        rootView.findViewById(R.id.head_back).setVisibility(View.GONE);
        rootView.findViewById(R.id.head_function_two).setVisibility(View.GONE);
    }

}
