/*
 * Builds the user's profile settings screen. Four rows open separate screens for face, password,
 * email and phone. A social account row is shown or hidden, and labelled, from the stored
 * socialFrom value (0 none, 1 Weibo, 2 QQ). The social button re-authorizes the bound platform,
 * downloads its avatar, compresses and rounds it, Base64-encodes it and posts it with the platform
 * uid and nickname to UserEx/changeSocial. Authorization callbacks keep the nickname, socialFrom,
 * bitmap and drawable in fields that the request's success handler later writes into the shared
 * profile before broadcasting "social_change", which this fragment's own receiver uses to redraw
 * the row.
 */
package com.elvalin.youandme.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.UserLoginSocialParams2;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChangeSocialInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.BitmapUtils.RoundedBitmapUtils;
import com.elvalin.youandme.lib.util.Base64Util;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ShareManager;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;

import java.util.HashMap;

/**
 * 我的资料：头像、密码、邮箱、手机号及社交帐号设置
 */
public class SettingIFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Written by the latest authorization callback. socialUserId and socialIconUrl are used inside
     * that callback, while nickName is read later by submitSocialChange's success handler, so
     * these fields carry state across the asynchronous steps.
     */
    private String socialUserId,nickName,socialIconUrl;
    /**
     * Base64 form of the processed avatar, sent as the face field of the request.
     */
    private String faceData;
    /**
     * Rounded drawable set as the profile face only when the server accepts the change.
     */
    private Drawable faceDrawable;
    /**
     * Compressed avatar bitmap, cached on success under the face URI the server returns.
     */
    private Bitmap faceBitmap;
    private TextView socialAccountTitle;
    private RelativeLayout socialAccountLayout;
    private TextView socialAccountName;
    /**
     * Platform code of the pending change, 1 or 2, matching the codes refreshSocialAccountView
     * switches on; copied into the profile only when the server answers with reason 1.
     */
    private int socialFrom;

    /**
     * Listens for "social_change". submitSocialChange sends that event on success, so this
     * fragment redraws its own row from the updated profile, as do any other listeners.
     */
    private EventReceiver socialChangeReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSocialAccountView();
        }
    };

    /**
     * Posts the binding change and maps the server's reason code to an outcome. Only reason 1
     * touches the profile: the returned face URI plus the face drawable, cached bitmap, nickname
     * and socialFrom kept in fields during authorization. Reasons -1 and -2 only show a toast, and
     * any other reason code does nothing at all.
     */
    private void submitSocialChange(UserLoginSocialParams2 userLoginSocialParams2) {
        new ApiClient(true).request(userLoginSocialParams2, ChangeSocialInfo.class, this, true, "UserEx/changeSocial", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String s, ApiClient apiClient) {
                ToastUtil.showToastText(getActivity(), "社交帐号修改失败");
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
            	// The cast holds because ChangeSocialInfo.class is passed as the response type of
            	// this request.
            	ChangeSocialInfo changeSocialInfo = (ChangeSocialInfo) baseInfo;
                switch (baseInfo.reason) {
                    case 1:
                    	DefaultConfig.getInstance().getMe().setUserFaceUri(changeSocialInfo.getFace());
                    	DefaultConfig.getInstance().getMe().setUserFace(faceDrawable);
                        CacheManager.getInstance().saveBitmap(changeSocialInfo.getFace(), faceBitmap, "setting");
                        DefaultConfig.getInstance().getMe().setNickname(nickName);
                        DefaultConfig.getInstance().getMe().setSocialFrom(socialFrom);
                        // Store runs after every setter and before the broadcasts, so a receiver
                        // that reads the profile, such as refreshSocialAccountView, already sees
                        // the new socialFrom and face.
                        DefaultConfig.getInstance().Store();
                        // Two separate events go out: one for the social account row, one for
                        // screens that show the user face.
                        EventBroadcaster.getInstance().sendWithExtras("social_change",null);
                        EventBroadcaster.getInstance().sendWithExtras("event_userface_changed",null);
                        ToastUtil.showToastText(getActivity(), "社交帐号修改成功");
                        break;
                    case -1:
                        ToastUtil.showToastText(getActivity(), "社交帐号修改失败");
                        break;
                    case -2:
                        ToastUtil.showToastText(getActivity(), "该帐号已被其他用户绑定");
                        break;
                }
            }
        });
    }

    /**
     * Re-authorizes QQ and turns the platform's user id, name and avatar URL into a changeSocial
     * request with socialFrom 2. The chain is: read the platform db, download the avatar bytes,
     * decode, compress, round and encode, then submitSocialChange.
     */
    private void authorizeQq() {
        ShareManager.getInstance().authorizeQQ(this, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The fields are assigned before the activity check, so they are overwritten even
                // when the fragment is detached and no request follows.
                socialUserId = platform.getDb().getUserId();
                nickName = platform.getDb().getUserName();
                socialIconUrl = platform.getDb().getUserIcon();
                socialFrom = 2;//qq
                Activity activity = getActivity();
                // getActivity returns null once the fragment is detached; returning here drops the
                // whole change, and nothing is downloaded or sent.
                if (activity == null) {
                    return;
                }
                // The download and the later getResources calls are started from the UI thread
                // instead of the thread that delivered the completion callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ByteDownloader byteDownloader = new ByteDownloader();
                        byteDownloader.requestBytes(socialIconUrl, SettingIFragment.this, getResources(), true, new ByteCallback() {
                            @Override
                            public void onSucc(byte[] bytes) {
                            	Bitmap _faceBitmap = BitmapUtils.decodeBytes(bytes);
                                // This compressed bitmap feeds all three forms: the rounded
                                // drawable used as the face, the Base64 upload and the bitmap
                                // cached on success.
                                faceBitmap = RoundedBitmapUtils.compressForBlur(_faceBitmap);
                                faceDrawable = RoundedBitmapUtils.roundedDrawable(faceBitmap,getResources());
                                faceData = Base64Util.encodeBitmap(faceBitmap);
                                UserLoginSocialParams2 userLoginSocialParams2 = new UserLoginSocialParams2();
                                // The string code sent to the server must agree with the int
                                // socialFrom set above (2), since the profile later stores the
                                // field, not this value.
                                userLoginSocialParams2.setSocialFrom(String.valueOf(2));
                                userLoginSocialParams2.setSocialUid(socialUserId);
                                userLoginSocialParams2.setNickName(nickName);
                                userLoginSocialParams2.setFace(faceData);
                                submitSocialChange(userLoginSocialParams2);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    /**
     * Same flow as authorizeQq but with code 1. The two copies differ only in the ShareManager
     * call and the code 1 used for both the field and the request, so changes must be made to
     * both.
     */
    private void authorizeWeibo() {
        ShareManager.getInstance().authorizeWeibo(this, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                socialUserId = platform.getDb().getUserId();
                nickName = platform.getDb().getUserName();
                socialIconUrl = platform.getDb().getUserIcon();
                socialFrom = 1;//weibo
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ByteDownloader byteDownloader = new ByteDownloader();
                        byteDownloader.requestBytes(socialIconUrl, SettingIFragment.this, getResources(), true, new ByteCallback() {
                            @Override
                            public void onSucc(byte[] bytes) {
                                Bitmap _faceBitmap = BitmapUtils.decodeBytes(bytes);
                                faceBitmap = RoundedBitmapUtils.compressForBlur(_faceBitmap);
                                faceDrawable = RoundedBitmapUtils.roundedDrawable(faceBitmap,getResources());
                                faceData = Base64Util.encodeBitmap(faceBitmap);
                                UserLoginSocialParams2 userLoginSocialParams2 = new UserLoginSocialParams2();
                                userLoginSocialParams2.setSocialFrom(String.valueOf(1));
                                userLoginSocialParams2.setSocialUid(socialUserId);
                                userLoginSocialParams2.setNickName(nickName);
                                userLoginSocialParams2.setFace(faceData);
                                submitSocialChange(userLoginSocialParams2);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    /**
     * Reads socialFrom from the stored profile rather than the local field, so the row reflects
     * only changes the server accepted. For example, 0 hides the title and the row, while 1 or 2
     * shows both with the matching platform label. Any other value leaves the views as they were.
     * The views from onViewCreated must already be assigned.
     */
    private void refreshSocialAccountView() {
        int socialFrom = DefaultConfig.getInstance().getMe().getSocialFrom();
        switch (socialFrom) {
            case 0:
                socialAccountTitle.setVisibility(View.GONE);
                socialAccountLayout.setVisibility(View.GONE);
                break;
            case 1:
                socialAccountTitle.setVisibility(View.VISIBLE);
                socialAccountLayout.setVisibility(View.VISIBLE);
                socialAccountName.setText("微博帐号");
                break;
            case 2:
                socialAccountTitle.setVisibility(View.VISIBLE);
                socialAccountLayout.setVisibility(View.VISIBLE);
                socialAccountName.setText("QQ帐号");
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.resourceInflate(inflater, R.layout.fragment_setting_i, getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsReporter.reportEvent("进入我的资料");
        // All five rows route to onClick; the social button only acts when a platform is already
        // bound.
        view.findViewById(R.id.setting_i_layout_change_face).setOnClickListener(this);
        view.findViewById(R.id.setting_i_layout_change_password).setOnClickListener(this);
        view.findViewById(R.id.setting_i_layout_change_email).setOnClickListener(this);
        view.findViewById(R.id.setting_i_layout_change_phone).setOnClickListener(this);
        view.findViewById(R.id.btn_change_social_account).setOnClickListener(this);

        socialAccountTitle = (TextView) view.findViewById(R.id.tv_social_account_title);
        TextView socialAccountTag = (TextView) view.findViewById(R.id.tv_social_account_tag);
        socialAccountLayout = (RelativeLayout) view.findViewById(R.id.setting_i_layout_social_account);
        socialAccountName = (TextView) view.findViewById(R.id.tv_social_account_name);
        RelativeLayout socialAccountRLayout = (RelativeLayout) view.findViewById(R.id.layout_social_account);
        // Runs once here after the views are looked up, and again on every "social_change" event.
        refreshSocialAccountView();

        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.fragment_list_title);
        // The title bar acts as a back button: tapping anywhere on it finishes the host activity.
        title.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView tv = (TextView)view.findViewById(R.id.fragment_list_title_title);
        tv.setText(R.string.about_my_profile);
        // Hides the shared title-bar controls that this screen does not use.
        view.findViewById(R.id.fragment_list_edit).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_list_unedit).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_list_title_image).setVisibility(View.GONE);
        
    }

    /**
     * Four rows open other settings screens through intents looked up from MyApplication by a
     * first.id key. The social button re-authorizes the platform already stored: 1 goes to Weibo
     * and 2 to QQ, while 0 or any other value does nothing. So this screen never binds a first
     * account or switches platform.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_i_layout_change_face:
                startActivityForResult(MyApplication.getIntent(first.id.setting_face));
                break;
            case R.id.setting_i_layout_change_password:
                startActivityForResult(MyApplication.getIntent(first.id.setting_password));
                break;
            case R.id.setting_i_layout_change_email:
                startActivityForResult(MyApplication.getIntent(first.id.setting_email));
                break;
            case R.id.setting_i_layout_change_phone:
                startActivityForResult(MyApplication.getIntent(first.id.change_phone));
                break;
            case R.id.btn_change_social_account:
                int socialFrom = DefaultConfig.getInstance().getMe().getSocialFrom();
                switch (socialFrom) {
                    case 1:
                        authorizeWeibo();
                        break;
                    case 2:
                        authorizeQq();
                        break;
                }
            default:
                break;
        }
    }
    
    private static final SparseArray<String> weiboApiUrls = new SparseArray<String>();
    static
    {
          weiboApiUrls.put(0,"https://api.weibo.com/2/users/show.json");
          weiboApiUrls.put(1,"https://api.weibo.com/2/users/domain_show.json");
          weiboApiUrls.put(2,"https://api.weibo.com/2/users/counts.json");
    }
    
    /**
     * The receiver is registered here and unregistered in onDestroy, so it stays registered for
     * the fragment's whole lifetime, not just while the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        EventBroadcaster.getInstance().registerReceiver(socialChangeReceiver, "social_change");
        super.onCreate(savedInstanceState);
    }
    public SettingIFragment() {
        String shareText = MyApplication.instance().getString(R.string.share_text) + "http://a.app.qq.com/o/simple.jsp?pkgname=com.elvalin.youandme";
    }
	/**
	 * Matches the registration in onCreate; without it the receiver would stay registered after
	 * the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		EventBroadcaster.getInstance().unregisterReceiver(socialChangeReceiver);
		super.onDestroy();
	}
}
