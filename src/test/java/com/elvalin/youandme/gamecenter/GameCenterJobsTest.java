package com.elvalin.youandme.gamecenter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvalin.youandme.AppHost;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.GameCenterActivity;
import com.lannolia.sdk.rebuild.activity.Login_Activity;
import com.lannolia.sdk.rebuild.activity.Register_Activity;
import com.lannolia.sdk.rebuild.prize.CompetitionActivity;
import com.lannolia.sdk.view.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import gamecenter.GameCenterServer;

import static com.elvalin.youandme.gamecenter.GcHost.alert;
import static com.elvalin.youandme.gamecenter.GcHost.next;
import static com.elvalin.youandme.gamecenter.GcHost.text;
import static com.elvalin.youandme.gamecenter.GcHost.type;
import static com.elvalin.youandme.gamecenter.GcHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game centre's jobs, each through its screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest {
    private GameCenterServer server;

    @Before
    public void setUp() {
        server = GcHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The README's example: banners, the recommended list paged to its end, categories and tags, the host's user. */
    @Test
    public void openShowsBannersGamesAndCategoriesForTheHostUser() {
        GameCenterActivity a = GcHost.open("host-1", "宿主甲");
        ViewPager banners = (ViewPager) ((BannerView) a.findViewById(R.id.view_banner)).getChildAt(0);
        ListView games = a.findViewById(R.id.firstpage_fragm_lv);
        // The user scrolls to the bottom; showing the last row asks for the next page.
        until(() -> {
            games.setSelection(games.getAdapter().getCount() - 1);
            return banners.getAdapter().getCount() == 3 && games.getAdapter().getCount() == 24 + 1;
        });
        assertEquals("开心消消乐", ((Game) games.getAdapter().getItem(0)).getName());
        assertEquals("摩托越野", ((Game) games.getAdapter().getItem(23)).getName());
        User me = UserApi2.loadUser(a);
        assertEquals("host-1", me.getId());
        assertEquals("宿主甲", me.getNickName());
        assertTrue(server.events().contains("0"));

        ((RadioButton) a.findViewById(R.id.radio_btn_sort)).setChecked(true);
        ListView sorted = a.findViewById(R.id.sort_fragm_listview);
        until(() -> sorted.getAdapter().getCount() == 6 + 1);
        ViewGroup tags = a.findViewById(R.id.mrq_ll_tag_bar);
        assertEquals("全部\n消除\n跑酷\n", AppHost.texts(tags));
        ((RadioButton) tags.getChildAt(1)).setChecked(true);
        until(() -> sorted.getAdapter().getCount() == 3 + 1);
        assertEquals("水果连连看", ((Game) sorted.getAdapter().getItem(1)).getName());
    }

    /** Play a game (its page opens, it shows under recently played), sign in once a day, read the messages. */
    @Test
    public void playSignInAndReadMessages() {
        GameCenterActivity a = GcHost.open("host-2", "宿主乙");
        ListView games = a.findViewById(R.id.firstpage_fragm_lv);
        until(() -> games.getAdapter().getCount() > 10);
        games.getAdapter().getView(1, null, games).findViewById(R.id.item_palygame_btn).performClick();
        Activity run = AppHost.follow(a);
        WebView page = (WebView) ((FrameLayout) run.findViewById(R.id.webview)).getChildAt(0);
        assertEquals(GcHost.base(server) + "h5/games/2", shadowOf(page).getLastLoadedUrl());
        ((RadioButton) a.findViewById(R.id.radio_btn_hadpaly)).setChecked(true);
        GridView played = a.findViewById(R.id.hadplay_gv);
        until(() -> played.getAdapter().getCount() == 1);
        assertEquals("天天跑酷", ((Game) played.getAdapter().getItem(0)).getName());

        a.findViewById(R.id.image_btn_signin).performClick();
        until(() -> "+ 5".equals(text(a.getWindow().getDecorView(), R.id.mrq_tv_scoretip)));
        a.findViewById(R.id.image_btn_signin).performClick();
        until(() -> "你今天已经签到过了!".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(a).clickMenuItem(1);
        Activity messages = AppHost.follow(a);
        ListView list = messages.findViewById(R.id.lv_detail);
        until(() -> list.getAdapter().getCount() >= 10);
        assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).contains("欢迎来到游戏中心!"));
    }

    /** A wrong password is refused, the right one logs in; register with the SMS code; recover the password. */
    @Test
    public void logInRegisterAndRecoverThePassword() {
        Login_Activity login = AppHost.launch(Login_Activity.class, null);
        type(login, R.id.login_edit_phonenum, "13800000000");
        type(login, R.id.login_edit_pw, "wrong1");
        login.findViewById(R.id.login_verfy_btn).performClick();
        until(() -> "手机号码或密码错误".equals(alert()));
        assertNull(UserApi2.loadUser(login));

        login.findViewById(R.id.login_forgetpassword_tv).performClick();
        Activity find = AppHost.follow(login);
        type(find, R.id.findpw_edit_phonenum, "13800000000");
        find.findViewById(R.id.findpw_getauthcode_btn).performClick();
        until(() -> server.smsCode("13800000000") != null);
        type(find, R.id.findpw_edit_authcode, server.smsCode("13800000000"));
        find.findViewById(R.id.findpw_next_btn).performClick();
        Activity reset = next(find);
        type(reset, R.id.reset_pw_two_newPW_edit, "newpass1");
        type(reset, R.id.reset_pw_two_verifyPW_edit, "newpass1");
        reset.findViewById(R.id.reset_pw_two_verify_btn).performClick();
        until(reset::isFinishing);
        shadowOf(find).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), null);
        assertTrue(find.isFinishing());

        type(login, R.id.login_edit_pw, "newpass1");
        login.findViewById(R.id.login_verfy_btn).performClick();
        until(login::isFinishing);
        assertEquals(4, shadowOf(login).getResultCode());
        assertEquals("示例用户", UserApi2.loadUser(login).getNickName());

        Register_Activity reg = AppHost.launch(Register_Activity.class, null);
        type(reg, R.id.reg_edit_phoneNum, "13711112222");
        reg.findViewById(R.id.reg_getauthcode_btn).performClick();
        until(() -> server.smsCode("13711112222") != null);
        type(reg, R.id.reg_edit_authcode, server.smsCode("13711112222"));
        type(reg, R.id.reg_edit_pw, "secret1");
        type(reg, R.id.reg_edit_verfpw, "secret1");
        reg.findViewById(R.id.register_btn).performClick();
        until(reg::isFinishing);
        assertEquals("13711112222", UserApi2.loadUser(reg).getPhone());
    }

    /** From the "me" tab change the phone, the nickname and the avatar (photo pick), then log out. */
    @Test
    public void changePhoneNicknameAvatarAndLogOut() throws Exception {
        logIn("13800000000", "123456");
        GameCenterActivity a = GcHost.open(null, null);
        ((RadioButton) a.findViewById(R.id.radio_btn_myself)).setChecked(true);
        View page = a.getWindow().getDecorView();
        until(() -> "13800000000".equals(text(page, R.id.user_accoun_tv)));

        a.findViewById(R.id.user_accoun_tv).performClick();
        Activity one = AppHost.follow(a);
        type(one, R.id.reset_accoun_one_edit_pw, "123456");
        one.findViewById(R.id.reset_accoun_one_btn_next).performClick();
        Activity two = next(one);
        View form = two.getWindow().getDecorView();
        assertEquals("", text(form, R.id.reset_accou_edit_newPhoneNum) + text(form, R.id.reset_accou_t_authCode_edit));
        type(two, R.id.reset_accou_edit_newPhoneNum, "13811112222");
        two.findViewById(R.id.reset_accou_t_getAuthCode).performClick();
        until(() -> server.smsCode("13811112222") != null);
        type(two, R.id.reset_accou_t_authCode_edit, server.smsCode("13811112222"));
        two.findViewById(R.id.reset_accou_t_verf_btns).performClick();
        until(two::isFinishing);
        until(() -> "13811112222".equals(text(page, R.id.user_accoun_tv)));
        assertEquals("13811112222", UserApi2.loadUser(a).getPhone());

        a.findViewById(R.id.fragm_login_nickname).performClick();
        Activity name = AppHost.follow(a);
        type(name, R.id.reset_username_edit, "新昵称");
        name.findViewById(R.id.reset_username_verfy).performClick();
        until(() -> "新昵称".equals(text(page, R.id.fragm_login_nickname)));

        File photo = new File(a.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        Photos.path = photo.getPath();
        Robolectric.setupContentProvider(Photos.class, "media");
        a.findViewById(R.id.user_icon_iv).performClick();
        Activity pick = AppHost.follow(a);
        GridView grid = pick.findViewById(R.id.photopick_gv);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.icon).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(a).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        String files = GcHost.base(server) + "files/";
        until(() -> UserApi2.loadUser(a).getIcon() != null && UserApi2.loadUser(a).getIcon().startsWith(files));

        a.findViewById(R.id.user_exit_btn).performClick();
        until(() -> "已退出登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserApi2.loadUser(a));
        assertEquals(View.GONE, a.findViewById(R.id.user_exit_btn).getVisibility());
    }

    /** Points and their history after a sign-in, competitions, gift boxes, gold and its history, about. */
    @Test
    public void pointsGoldCompetitionsGiftBoxesAndAbout() {
        logIn("13800000000", "123456");
        GameCenterActivity a = GcHost.open(null, null);
        a.findViewById(R.id.image_btn_signin).performClick();
        until(() -> "+ 5".equals(text(a.getWindow().getDecorView(), R.id.mrq_tv_scoretip)));
        ((RadioButton) a.findViewById(R.id.radio_btn_myself)).setChecked(true);
        AppHost.pump(300);

        a.findViewById(R.id.iv_game_jifen).performClick();
        Activity points = AppHost.follow(a);
        until(() -> "5".equals(text(points.getWindow().getDecorView(), R.id.mrq_tv_intergral)));
        points.findViewById(R.id.mrq_iv_sign).performClick();
        assertTrue(firstRow(AppHost.follow(points)).contains("每日签到"));
        points.findViewById(R.id.mrq_iv_game_competition).performClick();
        assertTrue(firstRow(AppHost.follow(points)).contains("周赛第1期"));
        points.findViewById(R.id.mrq_iv_giftbox).performClick();
        assertTrue(firstRow(AppHost.follow(points)).contains("新手礼包1"));

        a.findViewById(R.id.iv_game_jinbi).performClick();
        Activity gold = AppHost.follow(a);
        until(() -> "10".equals(text(gold.getWindow().getDecorView(), R.id.mrq_tv_gold)));
        gold.findViewById(R.id.mrq_iv_mygold).performClick();
        assertTrue(firstRow(AppHost.follow(gold)).contains("新用户赠送"));

        shadowOf(a).clickMenuItem(2);
        ListView menu = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        Activity about = AppHost.follow(a);
        until(() -> "13800000000".equals(text(about.getWindow().getDecorView(), R.id.usermessage_accounts_tv)));
    }

    /** A competition's "attend" opens its ad page; the APK it links is confirmed and queued with the system. */
    @Test
    public void adPageQueuesItsApkDownload() throws Exception {
        CompetitionActivity list = AppHost.launch(CompetitionActivity.class, null);
        ListView rows = list.findViewById(R.id.lv_detail);
        until(() -> rows.getAdapter().getCount() > 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.bt_game_attend).performClick();
        Activity ad = AppHost.follow(list);
        WebView page = (WebView) ((FrameLayout) ad.findViewById(R.id.webview)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(GcHost.base(server) + "h5/pages/competition_1", url);
        Matcher link = Pattern.compile("href=\"/([^\"]+)\"").matcher(get(url));
        assertTrue(link.find());
        String apk = GcHost.base(server) + link.group(1);
        shadowOf(page).getDownloadListener().onDownloadStart(apk, "", "", "application/octet-stream", 0);
        assertEquals("确认下载competition_1.apk?", alert());
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        assertTrue(ad.isFinishing());
        DownloadManager dm = (DownloadManager) ad.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request queued = shadowOf(dm).getRequest(0);
        assertEquals(apk, shadowOf(queued).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(queued).getMimeType());
        assertEquals("apk competition_1.apk", get(apk));
    }

    /** The body of a GET from the server, as a browser or the download manager would fetch it. */
    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs in through the login screen, as a user would before opening the centre. */
    static void logIn(String phone, String password) {
        Login_Activity login = AppHost.launch(Login_Activity.class, null);
        type(login, R.id.login_edit_phonenum, phone);
        type(login, R.id.login_edit_pw, password);
        login.findViewById(R.id.login_verfy_btn).performClick();
        until(login::isFinishing);
    }

    /** The texts of the first row of a list screen (lv_detail) once it has loaded. */
    static String firstRow(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_detail);
        until(() -> list.getAdapter().getCount() > 1);
        return AppHost.texts(list.getAdapter().getView(0, null, list));
    }

    /** The device's photo store as the picker queries it: one picture in the folder "Camera". */
    public static class Photos extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, path, "Camera"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
