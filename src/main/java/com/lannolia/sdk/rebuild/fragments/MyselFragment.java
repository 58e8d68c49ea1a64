/*
 * Drives the profile tab. It shows the current user's nickname, phone and icon, switches between
 * logged-in and logged-out layouts, and routes taps to the login, register, reset, points, gold
 * and photo-pick screens. onCreateView calls bindViews, which stores views in fields (several
 * static, so the static updateUserInfo and MyBroadCastReceiver can reach them) and loads the user.
 * onCreateView then sets the logged-in state from whether UserApi2 has a stored user.
 * onActivityResult handles two results: a login result reloads the user and switches to logged-in,
 * and a cropped photo path is uploaded as the avatar. Avatar upload, profile save and logout
 * report back through callback objects that hold this fragment.
 */
package com.lannolia.sdk.rebuild.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.UserApi;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.GameCenterActivity;
import com.lannolia.sdk.rebuild.activity.Login_Activity;
import com.lannolia.sdk.rebuild.activity.Register_Activity;
import com.lannolia.sdk.rebuild.activity.ResetUName_Activity;
import com.lannolia.sdk.rebuild.activity.Reset_Accoun_One_Activity;
import com.lannolia.sdk.rebuild.activity.Reset_Pw_One_Activity;
import com.lannolia.sdk.rebuild.activity.Reset_Pw_Two_Activity;
import com.lannolia.sdk.rebuild.activity.Reset_accoun_Two_Activity;
import com.lannolia.sdk.rebuild.entity.UserCache;
import com.lannolia.sdk.rebuild.photopick.PhotoPickActivity;
import com.lannolia.sdk.rebuild.prize.GoldActivity;
import com.lannolia.sdk.rebuild.prize.IntegralActivity;
import com.lannolia.sdk.rebuild.view.MainPageScrollView;
import com.lannolia.sdk.utils.ImageLoaderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyselFragment extends BaseFragment2 implements View.OnClickListener{

    /**
     * These codes are passed to navigateTo and used as request codes. loginAction (4) is also
     * compared against the login screen's result code.
     */
    final int firstAction=0x01;
    final int secondAction=0x02;
    final int registerAction=0x03;
    final int loginAction=0x04;
    final int resetPasswordAction=0x05;
    final int resetPasswordTwoAction=0x06;
    final int resetAccountAction=0x07;
    final int resetAccountTwoAction=0x08;

    /**
     * Static so updateUserInfo and MyBroadCastReceiver can set them without an instance. They
     * refer to the views of the most recently bound instance.
     */
    static TextView accountView;
    static TextView loginDialogView;
    static TextView nicknameView;
    static TextView loginTipsView;

    private RelativeLayout accountLayout;//游戏账号
    private RelativeLayout passwordLayout;//游戏密码
    private ImageView integralIcon;//积分
    private ImageView goldIcon;//金币
    private RelativeLayout goldGroupLayout;//显示积分和金币布局
    LinearLayout tipsLayout;//提示注册登陆布局

    static Button exitButton;
    static Button registerButton;

    private MainPageScrollView scrollView;

    static TextView passwordView;
    static NetworkImageView userIconView;
    /**
     * Path of the cropped photo returned by PhotoPickActivity under "cropPhoto". It is passed
     * straight to uploadAvatar.
     */
    String cropPhotoPath;

    private List layoutList=new ArrayList();
    /**
     * Static and assigned in bindViews. updateUserInfo and refreshUserInfo hand it to
     * NetworkImageView, so bindViews must run before them.
     */
    private static ImageLoader imageLoader;
    /**
     * setLoggedInState(true) reads this user's platform, so it must be non-null before that call.
     */
    private User currentUser;

    /**
     * Must run before updateUserInfo, refreshUserInfo or setLoggedInState, because those methods
     * use the views and loader assigned here.
     */
    private void bindViews(View rootView){
        userIconView=(NetworkImageView) rootView.findViewById(R.id.user_icon_iv);
        exitButton=(Button) rootView.findViewById(R.id.user_exit_btn);
        accountLayout=(RelativeLayout) rootView.findViewById(R.id.account_layout);
        layoutList.add(accountLayout);
        passwordLayout=(RelativeLayout) rootView.findViewById(R.id.password_layout);
        layoutList.add(passwordLayout);
        goldGroupLayout=(RelativeLayout)rootView.findViewById(R.id.mrq_rl_goldgroup);
        integralIcon=(ImageView)rootView.findViewById(R.id.iv_game_jifen);
        goldIcon=(ImageView)rootView.findViewById(R.id.iv_game_jinbi);
        registerButton=(Button) rootView.findViewById(R.id.regester_btn);
        tipsLayout=(LinearLayout)rootView.findViewById(R.id.tips_layout);

        accountView=(TextView) rootView.findViewById(R.id.user_accoun_tv);
        passwordView=(TextView) rootView.findViewById(R.id.user_password);
        loginDialogView=(TextView) rootView.findViewById(R.id.open_login_dialog);
        loginTipsView=(TextView) rootView.findViewById(R.id.login_tips_tv);
        nicknameView=(TextView) rootView.findViewById(R.id. fragm_login_nickname);

        accountView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        loginDialogView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        integralIcon.setOnClickListener(this);
        goldIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        initBroadcastFilter();


        imageLoader=ImageLoaderFactory.getImageLoader(getActivity());




        User user=null;

        // Forces UserCache to reload from UserApi2. If that returns null, the user kept in
        // UserPrefs is used instead. Otherwise the cache is read back, which returns the same
        // object just loaded.
        user=UserCache.loadCurrentUser(getActivity(), true);
        if (user==null){
            user= UserPrefs.getUser(getActivity());
        }else{
            user=UserCache.getCurrentUser(getActivity());
        }
        currentUser=user;


        // updateUserInfo dereferences user, so this needs UserPrefs.getUser to return a User
        // whenever UserApi2 has none.
        updateUserInfo(user);

        // Found in the activity rather than rootView; onResume calls refreshLayout on it.
        scrollView=(MainPageScrollView)getActivity().findViewById(R.id.main_scrollview);

    }

    /**
     * Copies nickname, phone and icon from user into the static views. It is static so the
     * broadcast receiver can call it, and it needs bindViews to have run first.
     */
    public static void updateUserInfo(User user){

        nicknameView.setText(user.getNickName());

        accountView.setText(user.getPhone());


        userIconView.setImageUrl(user.getIcon(),imageLoader);

    }


    /**
     * On each broadcast it receives, it reloads the user from UserApi2, shows it and hides the
     * register button. It works only through the static views, so a fragment must have bound them.
     */
    public static class MyBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            updateUserInfo( UserCache.loadCurrentUser(context, true));
            registerButton.setVisibility(View.GONE);
        }

    }

    private void initBroadcastFilter(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.intent.action.GET_USERMESSAGE");
    }

    @Override
    public View getContentView() {
        return  userIconView;
    }

    /**
     * Each code has its own if, so a known code runs exactly one branch and an unknown one, such
     * as firstAction, runs none. Login and password reset start for a result under their own code,
     * but onActivityResult acts only on the login result.
     */
    public void navigateTo(int pageNum){
        if(pageNum==registerAction){
            startActivity(new Intent(getActivity(),Register_Activity.class));
        }
        if(pageNum==loginAction){
            Intent intent=new Intent(getActivity(),Login_Activity.class);
            startActivityForResult(intent, loginAction);
        }
        if(pageNum==resetPasswordAction){

            Intent intent=new Intent(getActivity(),Reset_Pw_One_Activity.class);
            intent.putExtra("TYPE", "RESET");
            startActivityForResult(intent,resetPasswordAction);
        }
        if(pageNum==resetPasswordTwoAction){
            startActivity(new Intent(getActivity(),Reset_Pw_Two_Activity.class));
        }
        if(pageNum==resetAccountAction){
            startActivity(new Intent(getActivity(),Reset_Accoun_One_Activity.class));

        }
        if(pageNum==resetAccountTwoAction){
            startActivity(new Intent(getActivity(),Reset_accoun_Two_Activity.class));
        }
    }

    /**
     * Uploads the file at cropPath for the cached current user. AvatarUploadCallback receives the
     * outcome along with this fragment.
     */
    public void uploadAvatar(String cropPath){
        UserApi.uploadAvatar(getActivity(), UserCache.getCurrentUser(getActivity()), new File(cropPath), new AvatarUploadCallback(this));
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    /**
     * Sends user to the update API; UserInfoSaveCallback receives the outcome along with this
     * fragment.
     */
    public void saveUserInfo(User user){
        UserApi.updateUser(getActivity(), user, new UserInfoSaveCallback(this));
    }


    /**
     * Nickname and icon taps are enabled only when logged in. Logged in shows the account,
     * password, points/gold and exit views and hides the tips and register views. Logged out does
     * the reverse.
     */
    public void setLoggedInState(boolean isLoggedIn){
        //已登录设置可用
        nicknameView.setClickable(isLoggedIn);
        userIconView.setClickable(isLoggedIn);

        if(isLoggedIn){
            accountLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            goldGroupLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
            // Platform 0 also hides the account and password rows, even when logged in.
            if (currentUser.getPlatform()==0){
                tipsLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
            }

        }else{
            //未登录设置不可用
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            goldGroupLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unlike updateUserInfo, this reads the user from UserPrefs on each call and refreshes only
     * the nickname and icon, not the phone.
     */
    public void refreshUserInfo(){
        nicknameView.setText(UserPrefs.getUser(getActivity()).getNickName());
        userIconView.setImageUrl(UserPrefs.getUser(getActivity()).getIcon(),imageLoader);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen signals success with a result code equal to loginAction (4), not
        // RESULT_OK. Any other login result leaves the state unchanged.
        if(requestCode==loginAction){
            if(resultCode==loginAction){
                User user=UserCache.loadCurrentUser(getActivity(), true);
                if (user==null){
                    user= UserPrefs.getUser(getActivity());
                }
                currentUser=user;
                updateUserInfo(user);
                setLoggedInState(true);
            }
        }else if(requestCode==13 && resultCode==Activity.RESULT_OK){
            cropPhotoPath=data.getExtras().getString("cropPhoto");
            uploadAvatar(cropPhotoPath);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Each if compares the tapped view's id, so a single tap matches at most one branch.
        if( R.id.user_accoun_tv == arg0.getId())     {
            //修改游戏账号
            Intent intent=new Intent(getActivity(),Reset_Accoun_One_Activity.class);
            startActivityForResult(intent, resetAccountAction);
        }
        if( R.id.iv_game_jifen == arg0.getId())     {
            //积分
            startActivity(new Intent(getActivity(), IntegralActivity.class));
        }
        if( R.id.iv_game_jinbi == arg0.getId())     {
            //金币
            startActivity(new Intent(getActivity(), GoldActivity.class));
        }

        if( R.id.user_password == arg0.getId())     {
            navigateTo(resetPasswordAction);
        }
        if( R.id.open_login_dialog == arg0.getId())     {
            navigateTo(loginAction);
        }
        // Logout order: notify the activity, overwrite UserPrefs with an empty User, clear
        // UserApi2's stored user, then call the logout API with LogoutCallback.
        if(R.id.user_exit_btn == arg0.getId()){
            ((GameCenterActivity)getActivity()).onLogout();
            UserPrefs.saveUser(getActivity(), new User());
            UserApi2.clearUser(getActivity());
            UserApi.logout(getActivity(), new LogoutCallback(this));

        }
        if(R.id.regester_btn == arg0.getId()){
            navigateTo(registerAction);
        }
        if(R.id.user_icon_iv == arg0.getId()){
            Intent intent = new Intent(getActivity(), PhotoPickActivity.class);
            // Mode 11 and max 6 are passed to PhotoPickActivity as they stand. The result returns
            // under request code 13.
            intent.putExtra("EXTRA_MODE", 11);
            intent.putExtra("EXTRA_MAX", 6);
            startActivityForResult(intent, 13);
        }
        if(R.id.fragm_login_nickname == arg0.getId()){
            startActivity(new Intent(getActivity(),ResetUName_Activity.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not resolved
        // against a container.
        View rootView=inflater.inflate(R.layout.mrq_myself_fragm_layout, null);

        bindViews(rootView);

        // The logged-in state follows UserApi2's stored user alone, not the UserPrefs fallback
        // used in bindViews. When logged in, the cached user is shown.
        User user=UserApi2.loadUser(getActivity());
        if (user != null) {
            setLoggedInState(true);
            updateUserInfo(UserCache.getCurrentUser(getActivity()));
        }else {
            setLoggedInState(false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-lays out the shared scroll view on each resume. scrollView is already set, because
        // onCreateView runs bindViews before onResume.
        scrollView.refreshLayout();
    }
}
