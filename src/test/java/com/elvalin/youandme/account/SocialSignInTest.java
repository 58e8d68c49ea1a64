package com.elvalin.youandme.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.UserRegFragment;
import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static com.elvalin.youandme.AppHost.click;
import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.toast;
import static com.elvalin.youandme.AppHost.type;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signing up, then signing in, with QQ or WeChat through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    @Before
    public void setUp() {
        start();
    }

    private static void fromWelcome(int button) {
        DefaultConfig.getInstance().Clear();
        UserWelcomeFragment w = open("account.UserWelcome", UserWelcomeFragment.class);
        ((CheckBox) w.getView().findViewById(R.id.privacy_check_box)).setChecked(true);
        clearStarted();
        click(w, button);
    }

    private static void qqFromWelcome() {
        fromWelcome(R.id.gbtn_qq_login);
    }

    @Test
    public void qqSignsUpAnUnknownAccountThenSignsItIn() {
        ShareSDK.setSignInAccount(QQ.NAME, "qq-13950000501", "Qq Name", AppHost.backend().baseUrl() + "/files/none.png");
        qqFromWelcome();
        Intent regIntent = startedRoute("account.UserReg");
        assertEquals(2, regIntent.getIntExtra("regMode", -1));
        UserRegFragment reg = (UserRegFragment) AppHost.launch(ForwardActivity.class, regIntent).getSupportFragmentManager().getFragments().get(0);
        type(reg, R.id.etUserRegPhone, "13950000501");
        ((RadioButton) reg.getView().findViewById(R.id.m_sex)).setChecked(true);
        if (reg.avatarBitmap == null) {
            reg.avatarBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        }
        click(reg, R.id.tvConfirm);
        until("the sign-up", () -> DefaultConfig.getInstance().getMe().getUserId() != null);
        String id = DefaultConfig.getInstance().getMe().getUserId();
        assertEquals(AppHost.backend().userId("13950000501"), id);

        qqFromWelcome();
        until("the sign-in", () -> id.equals(DefaultConfig.getInstance().getMe().getUserId()));
        assertEquals("13950000501", DefaultConfig.getInstance().getMe().getUserName());
    }

    @Test
    public void wechatSignInNeedsTheWechatApp() {
        ShareSDK.setSignInAccount(Wechat.NAME, "wx-13950000502", "Wx Name", AppHost.backend().baseUrl() + "/files/none.png");
        fromWelcome(R.id.gbtn_wechat_login);
        assertEquals(text(R.string.share_wx_notinstall), toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        fromWelcome(R.id.gbtn_wechat_login);
        assertEquals(3, startedRoute("account.UserReg").getIntExtra("regMode", -1));
    }
}
