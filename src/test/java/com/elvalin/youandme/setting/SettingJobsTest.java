package com.elvalin.youandme.setting;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.alipay.sdk.app.PayTask;
import com.elvalin.youandme.bll.JsBridge;
import com.elvalin.youandme.first.base.entity.out.DiaryDraft;
import com.elvalin.youandme.fragment.lock.LockActivity;
import com.elvalin.youandme.fragment.lock.UnLockActivity;
import com.elvalin.youandme.fragment.setting.SettingAboutAppFragment;
import com.elvalin.youandme.fragment.setting.SettingAutoGuideFragment;
import com.elvalin.youandme.fragment.setting.SettingContactusFragment;
import com.elvalin.youandme.fragment.setting.SettingDiaryDraftFragment;
import com.elvalin.youandme.fragment.setting.SettingFaqFragment;
import com.elvalin.youandme.fragment.setting.SettingFriendsFragment;
import com.elvalin.youandme.fragment.setting.SettingHelpFragment;
import com.elvalin.youandme.fragmentdeveloper.SettingLoctionGuideSolutionActivity;
import com.elvalin.youandme.fragmentdeveloper.SettingUserWebActivity;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.RomInfoProvider;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import java.security.Permission;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.setting.SettingDestoryAccountFragment;
import com.elvalin.youandme.fragment.setting.SettingEmailFragment;
import com.elvalin.youandme.fragment.setting.SettingFaceFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragment.setting.SettingMeFragment;
import com.elvalin.youandme.fragment.setting.SettingPasswordFragment;
import com.elvalin.youandme.fragment.setting.SettingSetFragment;
import com.elvalin.youandme.fragment.setting.SettingUnbundleFragment;
import com.elvalin.youandme.fragment.setting.SettingVipFragment;
import com.elvalin.youandme.fragment.setting.SettingVipInfoFragment;
import com.elvalin.youandme.fragment.setting.SettingVipIntroFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import backend.BackendServer;

import static com.elvalin.youandme.AppHost.click;
import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.toast;
import static com.elvalin.youandme.AppHost.type;
import static com.elvalin.youandme.AppHost.keys;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.setting.SettingFlow.confirm;
import static com.elvalin.youandme.setting.SettingFlow.dialogShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per settings job, through the screens against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /** The backend's answer to a sign-in with this password: 2 paired, 4 alone, 1001 refused. */
    static int signIn(String phone, String password) {
        return JSON.parseObject(AppHost.post("User/login",
                "{\"userName\":\"" + phone + "\",\"password\":\"" + password + "\"}")).getIntValue("reason");
    }

    /** The face URL the backend serves for me, stored as a sign-in leaves it. */
    static String myFace(String phone) {
        String face = JSON.parseObject(AppHost.post("User/login",
                "{\"userName\":\"" + phone + "\",\"password\":\"" + AppHost.PASSWORD + "\"}")).getString("face");
        DefaultConfig.getInstance().getMe().setUserFaceUri(face);
        return face;
    }

    @Test
    public void meTabShowsMeAndOpensMyAccountPage() {
        AppHost.couple("13960000001", "13960000002", true);
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        home.setTabSelection(FragmentDeveloper.TAB_SETTING);
        AppHost.pump(500);
        SettingMainFragment me = (SettingMainFragment) home.activiteFragment;
        assertTrue(((TextView) me.getView().findViewById(R.id.setting_info_name)).getText().toString().contains("13960000001"));

        click(me, R.id.setting_personal_info_notify);
        SettingMeFragment account = AppHost.fragment(AppHost.follow(home), SettingMeFragment.class);
        until("the account page", () -> "13960000001".equals(
                ((TextView) account.getView().findViewById(R.id.setting_change_name_input)).getText().toString()));
    }

    @Test
    public void nicknameSexAndAvatarAreSaved() throws Exception {
        AppHost.couple("13960000011", "13960000012", true);
        String oldFace = myFace("13960000011");
        SettingFaceFragment face = open(first.id.setting_face, SettingFaceFragment.class);
        File photo = new File(face.getActivity().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        face.onUrisPicked(new Uri[]{Uri.fromFile(photo)});
        AppHost.pump(300);
        type(face, R.id.nickname_edittext, "Amy");
        ((RadioButton) face.getView().findViewById(R.id.radio2)).setChecked(true);
        click(face, R.id.titleRightText);
        until("the new nickname", () -> "Amy".equals(DefaultConfig.getInstance().getMe().getNickname()));
        JSONObject mine = JSON.parseObject(AppHost.post("User/login", "{\"userName\":\"13960000011\",\"password\":\"" + AppHost.PASSWORD + "\"}"));
        assertEquals("Amy", mine.getString("nickName"));
        assertEquals(1, mine.getIntValue("mySex"));
        assertNotEquals(oldFace, mine.getString("face"));
    }

    @Test
    public void passwordAndEmailAreChanged() {
        AppHost.couple("13960000021", "13960000022", true);
        SettingPasswordFragment pwd = open(first.id.setting_password, SettingPasswordFragment.class);
        type(pwd, R.id.setting_password_input, "654321");
        click(pwd, R.id.head_function_two);
        until("the new password", () -> signIn("13960000021", "654321") == 2);

        SettingEmailFragment email = open(first.id.setting_email, SettingEmailFragment.class);
        assertEquals("", ((TextView) email.getView().findViewById(R.id.setting_email)).getText().toString());
        type(email, R.id.setting_email, "amy@mail.example");
        click(email, R.id.edit);
        until("the new email", () -> "amy@mail.example".equals(DefaultConfig.getInstance().getMe().getEmail()));
    }

    @Test
    public void updateCheckOffersANewerVersionOnlyWhenPublished() {
        BackendServer server = AppHost.backend();
        AppHost.couple("13960000031", "13960000032", true);
        SettingSetFragment set = open(first.id.setting_fragment_set, SettingSetFragment.class);
        click(set, R.id.version_update);
        until("no update", () -> "已是最新版本".equals(toast()));

        server.publishUpgrade(999999, "Version 9", "Faster maps", false);
        try {
            click(set, R.id.version_update);
            until("the update dialog", () -> dialogShown()
                    && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("Faster maps"));
        } finally {
            server.publishUpgrade(0, null, null, false);
        }
    }

    @Test
    public void unbindingThePartnerEndsThePairOnBothSides() {
        AppHost.couple("13960000041", "13960000042", true);
        SettingUnbundleFragment unbind = open(first.id.setting_UnbundleFragment, SettingUnbundleFragment.class);
        click(unbind, R.id.unbind);
        confirm(R.id.ok);
        until("the local sign-out", () -> DefaultConfig.getInstance().getMe().getUserId() == null);
        assertEquals(4, signIn("13960000041", AppHost.PASSWORD));
        assertEquals(4, signIn("13960000042", AppHost.PASSWORD));
    }

    @Test
    public void deletingMyAccountRemovesItFromTheServer() {
        AppHost.couple("13960000051", "13960000052", false);
        SettingDestoryAccountFragment delete = open(first.id.destory_account_fragment, SettingDestoryAccountFragment.class);
        ((CheckBox) delete.getView().findViewById(R.id.checkbox)).setChecked(true);
        click(delete, R.id.btn_destroy_account);
        until("the confirmation", SettingFlow::dialogShown);
        confirm(R.id.ok);
        until("the deletion", () -> AppHost.backend().userId("13960000051") == null);
        until("the local sign-out", () -> DefaultConfig.getInstance().getMe().getUserId() == null);
    }

    /** A deletion the server refuses (the account went from another device first) keeps this device signed in. */
    @Test
    public void aRefusedDeletionKeepsMeSignedIn() {
        AppHost.Couple c = AppHost.couple("13960000053", "13960000054", false);
        SettingDestoryAccountFragment delete = open(first.id.destory_account_fragment, SettingDestoryAccountFragment.class);
        AppHost.post("Setting/destoryAccount", "{\"memberEncode\":\"" + c.myId + "\"}");
        ((CheckBox) delete.getView().findViewById(R.id.checkbox)).setChecked(true);
        click(delete, R.id.btn_destroy_account);
        until("the confirmation", SettingFlow::dialogShown);
        confirm(R.id.ok);
        AppHost.pump(2000);
        assertEquals(c.myId, DefaultConfig.getInstance().getMe().getUserId());
    }

    /** The Me tab as the home screen shows it. */
    static SettingMainFragment meTab(FragmentDeveloper home) {
        home.setTabSelection(FragmentDeveloper.TAB_SETTING);
        AppHost.pump(500);
        return (SettingMainFragment) home.activiteFragment;
    }

    static JSONObject asMe(String path, String myId) {
        return JSON.parseObject(AppHost.post(path, "{\"memberEncode\":\"" + myId + "\"}"));
    }

    @Test
    public void qqAccountIsBoundAndUnbound() {
        AppHost.Couple me = AppHost.couple("13960000061", "13960000062", true);
        ShareSDK.setSignInAccount(QQ.NAME, "qq-13960000061", "Amy QQ", myFace("13960000061"));
        SettingMeFragment account = open(first.id.setting_fragment_i, SettingMeFragment.class);
        AppHost.pump(500);
        click(account, R.id.setting_me_auth_qq);
        AppHost.pump(500);
        click(account, R.id.setting_me_auth_btn);
        until("the QQ binding", () -> "1".equals(asMe("UserEx/getSocialList", me.myId).getJSONArray("socialList").getJSONObject(1).getString("bind")));

        AppHost.pump(1000);
        click(account, R.id.setting_me_auth_qq);
        AppHost.pump(500);
        click(account, R.id.setting_me_auth_btn);
        until("the QQ unbinding", () -> "0".equals(asMe("UserEx/getSocialList", me.myId).getJSONArray("socialList").getJSONObject(1).getString("bind")));
    }

    @Test
    public void partnerProfileShowsMyPartner() {
        AppHost.couple("13960000071", "13960000072", true);
        SettingFriendsFragment friend = open(first.id.setting_fragment_friends, SettingFriendsFragment.class);
        until("the partner's name", () -> "13960000072".equals(((TextView) friend.getView().findViewById(R.id.nickname)).getText().toString()));
    }

    @Test
    public void lockPasscodeIsSetFromTheMeTab() {
        AppHost.couple("13960000081", "13960000082", true);
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        SettingMainFragment me = meTab(home);
        click(me, R.id.setting_password_checkbox);
        Activity lock = AppHost.follow(home);
        assertTrue(lock instanceof LockActivity);
        keys(lock, "1357");
        keys(lock, "1357");
        assertEquals(10, shadowOf(lock).getResultCode());
        assertTrue(SharedPrefsHelper.getBoolean(lock, "lock", false));

        UnLockActivity unlock = AppHost.launch(UnLockActivity.class, null);
        keys(unlock, "1357");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void draftsAreListedAndDeleted() {
        AppHost.couple("13960000091", "13960000092", true);
        DiaryDraftDao.getInstance().clearDrafts();
        DiaryDraftDao.getInstance().insertDraft(new DiaryDraft("Picnic by the lake", "2026-05-03", "2026-05-03 10:00", "sunny"));
        SettingDiaryDraftFragment drafts = open(first.id.setting_fragment_draft, SettingDiaryDraftFragment.class);
        AppHost.pump(500);
        ListView list = drafts.getView().findViewById(R.id.draft_list);
        assertTrue(AppHost.texts(list).contains("Picnic by the lake"));

        click(drafts, R.id.edit);
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(drafts, R.id.batch_delete_button);
        confirm(R.id.ok);
        until("the deletion", () -> DiaryDraftDao.getInstance().queryAllDrafts().isEmpty());
    }

    @Test
    public void clearingTheCacheEmptiesIt() {
        AppHost.couple("13960000101", "13960000102", true);
        SettingSetFragment set = open(first.id.setting_fragment_set, SettingSetFragment.class);
        set.getActivity().getSharedPreferences("youandme35", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        click(set, R.id.font);
        confirm(R.id.ok);
        until("the cleared cache", () -> "缓存已清除".equals(toast()));
        assertTrue(set.getActivity().getSharedPreferences("youandme35", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** Stops System.exit so the log-out flow can be watched to its end. */
    static final class ExitTrap extends SecurityManager {
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void logOutSignsMeOutAndEndsTheApp() {
        AppHost.couple("13960000111", "13960000112", true);
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        click(meTab(home), R.id.setting_set_notify);
        SettingSetFragment set = AppHost.fragment(AppHost.follow(home), SettingSetFragment.class);
        ExitTrap trap = new ExitTrap();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(trap);
        try {
            click(set, R.id.setting);
            confirm(R.id.ok);
            try {
                until("the exit", () -> trap.status != null);
            } catch (SecurityException expected) {
                // thrown out of the looper by System.exit(0) in exitApp
            }
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), trap.status);
        assertNull(DefaultConfig.getInstance().getMe().getUserId());
    }

    @Test
    public void aboutFaqAndHelpPagesOpen() {
        AppHost.couple("13960000121", "13960000122", true);
        SettingAboutAppFragment about = open(first.id.about_app, SettingAboutAppFragment.class);
        assertTrue(((TextView) about.getView().findViewById(R.id.version_button)).getText().toString().startsWith("版本号："));
        click(about, R.id.icp_view);
        SettingWebViewActivity web = (SettingWebViewActivity) AppHost.follow(about.getActivity());
        assertEquals("https://beian.miit.gov.cn", shadowOf(web.getWebView()).getLastLoadedUrl());
        assertFalse("the page, with its native bridge, reads no files", web.getWebView().getSettings().getAllowFileAccess());

        SettingFaqFragment faq = open(first.id.setting_fragment_faq, SettingFaqFragment.class);
        click(faq, R.id.menu1);
        AppHost.fragment(AppHost.follow(faq.getActivity()), SettingContactusFragment.class);
        click(faq, R.id.menu5);
        until("the FAQ", () -> shadowOf(faq.getActivity()).peekNextStartedActivity() != null);
        SettingWebViewActivity page = (SettingWebViewActivity) AppHost.follow(faq.getActivity());
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.tv_title_middle)).getText().toString());
        assertEquals(AppHost.backend().baseUrl() + "/page/faq", page.getIntent().getStringExtra("webURL")); // posted with the user's details
        SettingHelpFragment help = open(first.id.setting_fragment_help, SettingHelpFragment.class);
        assertTrue(AppHost.texts(help.getView()).contains(help.getString(R.string.text_setting_title_help)));
    }

    @Test
    public void locationGuideLoadsTheServersHelpPage() {
        AppHost.couple("13960000131", "13960000132", true);
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        click(meTab(home), R.id.setting_help_notify);
        Activity guide = AppHost.follow(home);
        assertTrue(guide instanceof SettingLoctionGuideSolutionActivity);
        WebView page = guide.findViewById(R.id.wv_guide);
        until("the help page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(AppHost.backend().baseUrl() + "/page/help"));
        assertFalse("the page, with its native bridge, reads no files", page.getSettings().getAllowFileAccess());
    }

    @Test
    public void autoGuideShowsTheServersStepForThePhonesRom() throws Exception {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        Field rom = RomInfoProvider.class.getDeclaredField("romInfo");
        rom.setAccessible(true);
        rom.set(null, null); // kept per process, and earlier tests here may have read it: read anew, as on a MIUI phone
        AppHost.Couple me = AppHost.couple("13960000161", "13960000162", true);
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        AppHost.served("Setting/getAutoGuideInfo " + me.myId, 1);
        AppHost.until("the guide", () -> shadowOf(home).peekNextStartedActivity() != null);
        SettingAutoGuideFragment guide = AppHost.fragment(AppHost.follow(home), SettingAutoGuideFragment.class);
        View page = guide.getView();
        assertEquals("允许自启动\n安全中心 > 授权管理 > 自启动管理\n" + guide.getString(R.string.autoguide_go_open_set) + "\n",
                AppHost.texts(page.findViewById(R.id.auto_guide_1)));
        for (int step : new int[]{R.id.auto_guide_2, R.id.auto_guide_3, R.id.auto_guide_4, R.id.auto_guide_5}) {
            assertEquals(View.GONE, page.findViewById(step).getVisibility());
        }

        click(guide, R.id.action_1);
        Intent settings = shadowOf(guide.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + guide.getActivity().getPackageName(), settings.getDataString());
    }

    @Test
    public void vipIsBoughtOnlyWhenTheOrderIsPaid() {
        BackendServer server = AppHost.backend();
        AppHost.Couple me = AppHost.couple("13960000141", "13960000142", true);
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        click(meTab(home), R.id.vipLayout);
        SettingUserWebActivity store = (SettingUserWebActivity) AppHost.follow(home);
        JsBridge page = (JsBridge) shadowOf(store.getWebView()).getJavascriptInterface("nativeObject");

        page.callCommonFunction("task_wxpay_app", "vip_month");
        until("the refused WeChat order", () -> "订单支付失败，请稍后再试".equals(toast()));
        ShadowToast.reset();
        page.callCommonFunction("task_alipay_app", "vip_month");
        until("the cancelled payment", () -> store.getString(R.string.pay_canceled).equals(toast()));
        AppHost.pump(500);
        assertEquals("0", asMe("Store/expireDateV2", me.myId).getString("vipDays"));

        ShadowToast.reset();
        PayTask.setPaidForTest(true);
        try {
            page.callCommonFunction("task_alipay_app", "vip_month");
            until("the refused verification", () -> "订单支付失败，请稍后再试".equals(toast()));
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals("0", asMe("Store/expireDateV2", me.myId).getString("vipDays"));
        assertNotEquals(UserDefault.VipState.Normal, UserDefault.instance().getVipState());

        server.payOrder(server.lastOrderId("13960000141"));
        AppHost.launch(FragmentDeveloper.class, null);
        until("the VIP days", () -> UserDefault.instance().getVipState() == UserDefault.VipState.Normal);
        assertEquals("30", asMe("Store/expireDateV2", me.myId).getString("vipDays"));
    }

    @Test
    public void vipProductPageShowsItsRowsAndPriceAndOpensTheIntro() {
        AppHost.couple("13960000151", "13960000152", true);
        AppHost.launch(FragmentDeveloper.class, null); // the home's map tab, where the list reads the VIP state
        SettingVipFragment products = open(first.id.setting_fragment_vip, SettingVipFragment.class);
        ListView list = ((PullToRefreshListView) products.getView().findViewById(R.id.setting_list_view)).getRefreshableView();
        until("the products", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        SettingVipInfoFragment info = AppHost.fragment(AppHost.follow(products.getActivity()), SettingVipInfoFragment.class);
        ListView page = ((PullToRefreshListView) info.getView().findViewById(R.id.setting_list_view)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) page.getAdapter()).getWrappedAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.append(AppHost.texts(rows.getView(i, null, page))).append('|');
        }
        assertEquals("30天\n解锁全部功能\n||12\n|支付后立即生效，到期不自动续费\n|", shown.toString());

        page.performItemClick(null, 3, 3);
        SettingVipIntroFragment intro = AppHost.fragment(AppHost.follow(info.getActivity()), SettingVipIntroFragment.class);
        assertTrue(AppHost.texts(intro.getView()).contains("地标、足迹、实时位置"));
    }
}
