package com.elvalin.youandme.account;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.TipWelcomePageFragment;
import com.elvalin.youandme.fragment.account.UserInviteFragment;
import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static com.elvalin.youandme.AppHost.click;
import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sending the download link to the partner, the welcome screen and the first-run tour. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndWelcomeTest {
    @Before
    public void setUp() {
        start();
    }

    private static HashMap<String, Object> lastShare(String platform, int before) {
        Platform p = ShareSDK.getPlatform(platform);
        until(platform + " share", () -> p.getShared().size() > before);
        List<HashMap<String, Object>> all = p.getShared();
        return all.get(all.size() - 1);
    }

    @Test
    public void theDownloadLinkGoesOutByWechatQqAndSms() {
        register("13950000601");
        String link = AppHost.backend().baseUrl() + "/page/invite?from=13950000601";
        UserInviteFragment inv = open("account.UserInvite", UserInviteFragment.class);
        int wechat = ShareSDK.getPlatform(Wechat.NAME).getShared().size();
        int qq = ShareSDK.getPlatform(QQ.NAME).getShared().size();
        click(inv, R.id.invite_shareWechatButton);
        assertEquals(link, lastShare(Wechat.NAME, wechat).get("url"));
        click(inv, R.id.invite_shareQqButton);
        assertEquals(link, lastShare(QQ.NAME, qq).get("titleUrl"));
        clearStarted();
        click(inv, R.id.invite_smsButton);
        Intent[] sms = new Intent[1];
        until("the SMS", () -> (sms[0] = org.robolectric.Shadows.shadowOf(inv.getActivity()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        assertTrue(sms[0].getStringExtra("sms_body").endsWith(link));
    }

    @Test
    public void welcomeButtonsWaitForTheTermsThenOpenRegisterAndLogin() {
        UserWelcomeFragment w = open("account.UserWelcome", UserWelcomeFragment.class);
        CheckBox terms = w.getView().findViewById(R.id.privacy_check_box);
        terms.setChecked(false);
        clearStarted();
        click(w, R.id.register_btn);
        assertTrue(AppHost.dialog() != null && AppHost.dialog().isShowing());
        terms.setChecked(true);
        click(w, R.id.register_btn);
        startedRoute("account.UserReg");
        click(w, R.id.login_btn);
        startedRoute("account.UserLogin");
    }

    @Test
    public void theTourEndsOnItsLastPage() {
        TipWelcomePageFragment tour = open("account.TipWelcomePage", TipWelcomePageFragment.class);
        ViewPager pager = tour.getActivity().findViewById(R.id.pagerView);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertFalse(tour.getActivity().isFinishing());
        pager.setCurrentItem(3);
        assertTrue(tour.getActivity().isFinishing());
        assertTrue(DefaultConfig.getInstance().getApp().isAlreadyShownWelcomeTip());
    }
}
