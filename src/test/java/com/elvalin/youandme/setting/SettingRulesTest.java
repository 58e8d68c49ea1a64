package com.elvalin.youandme.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.setting.SettingEmailFragment;
import com.elvalin.youandme.fragment.setting.SettingFaceFragment;
import com.elvalin.youandme.fragment.setting.SettingPasswordFragment;
import com.elvalin.youandme.fragment.setting.SettingSetFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.UpdateActivity;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.util.WorkInfoQuota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.elvalin.youandme.AppHost.click;
import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.toast;
import static com.elvalin.youandme.AppHost.type;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.setting.SettingFlow.confirm;
import static com.elvalin.youandme.setting.SettingFlow.dialogShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the settings jobs rest on: the validators, the VIP gate and quota, the update check's branches. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

    @Test
    public void badPasswordEmailAndNicknameAreRefusedBeforeTheServer() {
        AppHost.couple("13960000201", "13960000202", true);
        SettingPasswordFragment pwd = open(first.id.setting_password, SettingPasswordFragment.class);
        type(pwd, R.id.setting_password_input, "");
        click(pwd, R.id.head_function_two);
        assertEquals(pwd.getString(R.string.setting_password_check_empty), toast());
        type(pwd, R.id.setting_password_input, "12345");
        click(pwd, R.id.head_function_two);
        assertEquals("密码需为6位", toast());
        AppHost.pump(300);
        assertEquals(2, SettingJobsTest.signIn("13960000201", AppHost.PASSWORD));

        SettingEmailFragment email = open(first.id.setting_email, SettingEmailFragment.class);
        type(email, R.id.setting_email, "amy.mail.example");
        click(email, R.id.edit);
        assertEquals("请输入正确的邮箱地址", toast());
        AppHost.pump(300);
        assertNull(DefaultConfig.getInstance().getMe().getEmail());

        SettingJobsTest.myFace("13960000201");
        SettingFaceFragment face = open(first.id.setting_face, SettingFaceFragment.class);
        type(face, R.id.nickname_edittext, "A");
        ((RadioButton) face.getView().findViewById(R.id.radio2)).setChecked(true);
        click(face, R.id.titleRightText);
        assertTrue(dialogShown());
        AppHost.pump(300);
        assertEquals("", JSON.parseObject(AppHost.post("User/login",
                "{\"userName\":\"13960000201\",\"password\":\"" + AppHost.PASSWORD + "\"}")).getString("nickName"));
    }

    @Test
    public void vipStateFollowsOnlyAPaidAndVerifiedOrder() {
        BackendServer server = AppHost.backend();
        AppHost.Couple me = AppHost.couple("13960000211", "13960000212", true);
        String order = JSON.parseObject(AppHost.post("AStore/alipayOrder",
                "{\"memberEncode\":\"" + me.myId + "\",\"productId\":\"vip_month\"}")).getString("orderid");
        String verify = "{\"memberEncode\":\"" + me.myId + "\",\"orderid\":\"" + order + "\"}";
        assertEquals(-1, JSON.parseObject(AppHost.post("AStore/alipayVerify", verify)).getIntValue("reason"));
        FriendLocationManager.refreshAccountInfo();
        AppHost.pump(500);
        assertEquals(UserDefault.VipState.None, UserDefault.instance().getVipState());
        assertEquals(View.GONE, meTabVipBadge().getVisibility());

        server.payOrder(order);
        assertEquals(1, JSON.parseObject(AppHost.post("AStore/alipayVerify", verify)).getIntValue("reason"));
        FriendLocationManager.refreshAccountInfo();
        until("the VIP state", () -> UserDefault.instance().getVipState() == UserDefault.VipState.Normal);
        assertEquals(View.VISIBLE, meTabVipBadge().getVisibility());
    }

    static View meTabVipBadge() {
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        home.setTabSelection(FragmentDeveloper.TAB_SETTING);
        AppHost.pump(500);
        return home.activiteFragment.getView().findViewById(R.id.vipBadge);
    }

    @Test
    public void vipQuotaFollowsTheServersRangesAndLocksOnAClockJump() {
        AppHost.couple("13960000221", "13960000222", true);
        long now = System.currentTimeMillis() / 1000;
        LocationCache.putInt("iy_app_group_values", "isCheat", 0, "global");
        LocationCache.putLong("iy_app_group_values", "firstDiffTime", 0L, "global");
        LocationCache.putLong("iy_app_group_values", "firstAppInstallTime", now, "global");
        WorkInfoQuota fresh = new WorkInfoQuota();
        AppHost.pump(500);
        assertTrue(fresh.isVipQuotaAvailable());

        LocationCache.putLong("iy_app_group_values", "firstAppInstallTime", now - 40 * 24 * 3600L, "global");
        WorkInfoQuota old = new WorkInfoQuota();
        AppHost.pump(500);
        assertFalse(old.isVipQuotaAvailable());

        LocationCache.putLong("iy_app_group_values", "firstAppInstallTime", now, "global");
        LocationCache.putLong("iy_app_group_values", "firstDiffTime", 1000L, "global");
        WorkInfoQuota jumped = new WorkInfoQuota();
        until("the clock check", () -> !jumped.isVipQuotaAvailable());
        LocationCache.putInt("iy_app_group_values", "isCheat", 0, "global");
        LocationCache.putLong("iy_app_group_values", "firstDiffTime", 0L, "global");
    }

    @Test
    public void forcedUpdateCannotBeDismissedInstallsFromItsButtonAndTheQuietCheckStaysQuiet() {
        BackendServer server = AppHost.backend();
        AppHost.couple("13960000231", "13960000232", true);
        SettingSetFragment set = open(first.id.setting_fragment_set, SettingSetFragment.class);
        ShadowToast.reset();
        com.elvalin.youandme.util.channel.AppUpdater.getInstance().reset();
        com.elvalin.youandme.util.channel.AppUpdater.getInstance().checkUpdate(set.getActivity());
        AppHost.pump(1000);
        assertEquals(0, ShadowToast.shownToastCount());

        server.publishUpgrade(999999, "Version 9", "Must update", true);
        try {
            click(set, R.id.version_update);
            until("the forced update", () -> dialogShown()
                    && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("Must update"));
            assertFalse(shadowOf(AppHost.dialog()).isCancelableOnTouchOutside());
            confirm(R.id.versionchecklib_version_dialog_commit);
            Intent[] install = new Intent[1];
            until("the install", () -> (install[0] = shadowOf(set.getActivity()).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            server.publishUpgrade(0, null, null, false);
        }
    }

    @Test
    public void marketUpdatePageHoldsBackOnlyWhenForced() {
        AppHost.couple("13960000241", "13960000242", true);
        UpdateActivity none = AppHost.launch(UpdateActivity.class, new Intent().putExtra("force", "0"));
        assertTrue(none.isFinishing());

        UpdateActivity forced = AppHost.launch(UpdateActivity.class, new Intent().putExtra("force", "1").putExtra("info", "Must update"));
        assertTrue(dialogShown());
        forced.onBackPressed();
        assertFalse(forced.isFinishing());

        UpdateActivity optional = AppHost.launch(UpdateActivity.class, new Intent().putExtra("force", "0").putExtra("info", "New maps"));
        optional.onBackPressed();
        assertTrue(optional.isFinishing());
    }
}
