package com.elvalin.youandme.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.elvalin.youandme.AppHost;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.ActivityListRequest;
import com.lannolia.sdk.net.DataLoader;
import com.lannolia.sdk.net.GameListLoader;
import com.lannolia.sdk.net.GiftBoxListRequest;
import com.lannolia.sdk.net.MessageListRequest;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.GameCenterActivity;
import com.lannolia.sdk.rebuild.activity.Login_Activity;
import com.lannolia.sdk.rebuild.activity.Register_Activity;
import com.lannolia.sdk.rebuild.activity.Reset_Accoun_One_Activity;
import com.lannolia.sdk.rebuild.prize.MessageActivity;
import com.lannolia.sdk.rebuild.service.AdDownloadService;
import com.lannolia.sdk.rebuild.view.LoadingPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import gamecenter.GameCenterServer;

import static com.elvalin.youandme.gamecenter.GcHost.alert;
import static com.elvalin.youandme.gamecenter.GcHost.ctx;
import static com.elvalin.youandme.gamecenter.GcHost.next;
import static com.elvalin.youandme.gamecenter.GcHost.text;
import static com.elvalin.youandme.gamecenter.GcHost.type;
import static com.elvalin.youandme.gamecenter.GcHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the game-centre jobs rest on: the app token's expiry, paging, the offline caches and their mappers, input checks and error answers. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterRulesTest {
    private GameCenterServer server;

    @Before
    public void setUp() {
        server = GcHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static GcHost.Answer games() {
        GcHost.Answer answer = new GcHost.Answer();
        GameListLoader loader = new GameListLoader(ctx());
        loader.setCallback(answer);
        loader.loadGames(true, 1);
        return answer.await();
    }

    @Test
    public void theAppTokenIsKeptUntilItExpiresThenRenewed() {
        SharedPreferences settings = ctx().getSharedPreferences("mrq_sdk_settings", 0);
        assertNull(games().error);
        String first = settings.getString("access_token", null);
        assertNull(games().error);
        assertEquals(first, settings.getString("access_token", null));

        settings.edit().putLong("expires_time", 1).commit();
        assertNull(games().error);
        assertNotEquals(first, settings.getString("access_token", null));
    }

    @Test
    public void messagesPageUntilAnEmptyPageShowsTheEnd() {
        MessageActivity messages = AppHost.launch(MessageActivity.class, null);
        ListView list = messages.findViewById(R.id.lv_detail);
        // The user scrolls to the bottom; showing the last row asks for the next page.
        until(() -> {
            list.setSelection(list.getAdapter().getCount() - 1);
            return list.getAdapter().getCount() == 12 + 1
                    && list.getAdapter().getView(12, null, list).findViewById(R.id.end).getVisibility() == View.VISIBLE;
        });
        assertEquals("没有更多了", text(list.getAdapter().getView(12, null, list), R.id.end));
    }

    /** Offline, each list comes back from its table with the fields the server gave. */
    @Test
    public void offlineListsComeFromTheCacheWithTheirFields() {
        GcHost.Answer banners = new GcHost.Answer();
        DataLoader bannerLoader = new DataLoader(ctx());
        bannerLoader.setCallback(banners);
        bannerLoader.load(true);
        List online = (List) banners.await().body;
        List onlineGames = (List) games().body;
        MessageListRequest messages = new MessageListRequest(ctx());
        ActivityListRequest competitions = new ActivityListRequest(ctx());
        GiftBoxListRequest giftBoxes = new GiftBoxListRequest(ctx());
        GcHost.Answer m = new GcHost.Answer();
        GcHost.Answer c = new GcHost.Answer();
        GcHost.Answer g = new GcHost.Answer();
        messages.setCallback(m);
        competitions.setCallback(c);
        giftBoxes.setCallback(g);
        messages.load(true, 1);
        competitions.load(true, 1);
        giftBoxes.load(true, 1);
        m.await();
        c.await();
        g.await();
        server.stop();

        banners.done = false;
        bannerLoader.load(true);
        assertEquals(fields(online), fields(banners.await().body));
        assertEquals(fields(onlineGames), fields(games().body));
        assertEquals(fields(m.body), fields(messages.getCache(1)));
        assertEquals(fields(c.body), fields(competitions.getCache(1)));
        assertEquals(fields(g.body), fields(giftBoxes.getCache(1)));
        assertEquals(10, giftBoxes.getCache(1).size());
    }

    /** The screens' own checks answer before any call; the server's refusals are shown as it words them. */
    @Test
    public void accountInputIsCheckedAndRefusalsAreShown() {
        Login_Activity login = AppHost.launch(Login_Activity.class, null);
        type(login, R.id.login_edit_phonenum, "12345678901");
        type(login, R.id.login_edit_pw, "123456");
        login.findViewById(R.id.login_verfy_btn).performClick();
        assertEquals("请输入正确的手机号码和密码", alert());

        Register_Activity reg = AppHost.launch(Register_Activity.class, null);
        type(reg, R.id.reg_edit_phoneNum, "13722223333");
        type(reg, R.id.reg_edit_authcode, "000000");
        type(reg, R.id.reg_edit_pw, "secret1");
        type(reg, R.id.reg_edit_verfpw, "secret2");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("两次输入的密码不一致", alert());
        type(reg, R.id.reg_edit_verfpw, "secret1");
        reg.findViewById(R.id.register_btn).performClick();
        until(() -> "验证码错误".equals(alert()));
        assertNull(UserApi2.loadUser(reg));

        // 14x, 16x, 17x and 19x are mobile numbers too: the code is sent
        type(reg, R.id.reg_edit_phoneNum, "17722223333");
        reg.findViewById(R.id.reg_getauthcode_btn).performClick();
        until(() -> server.smsCode("17722223333") != null);
    }

    /** A failed step of the phone change shows the server's reason and keeps the phone number. */
    @Test
    public void aFailedPhoneChangeStepShowsWhy() {
        GameCenterJobsTest.logIn("13800000000", "123456");
        GcHost.Answer code = new GcHost.Answer();
        UserApi2.sendAuthCode(ctx(), "13733334444", code);
        code.await();
        GcHost.Answer taken = new GcHost.Answer();
        UserApi2.register(ctx(), "13733334444", server.smsCode("13733334444"), "secret1", taken);
        assertNull(taken.await().error);

        Reset_Accoun_One_Activity one = AppHost.launch(Reset_Accoun_One_Activity.class, null);
        type(one, R.id.reset_accoun_one_edit_pw, "wrong1");
        one.findViewById(R.id.reset_accoun_one_btn_next).performClick();
        until(() -> "密码错误".equals(alert()));
        assertFalse(loading().isShowing());

        type(one, R.id.reset_accoun_one_edit_pw, "123456");
        one.findViewById(R.id.reset_accoun_one_btn_next).performClick();
        Activity two = next(one);
        type(two, R.id.reset_accou_edit_newPhoneNum, "13733334444");
        two.findViewById(R.id.reset_accou_t_getAuthCode).performClick();
        until(() -> server.smsCode("13733334444") != null);
        type(two, R.id.reset_accou_t_authCode_edit, server.smsCode("13733334444"));
        two.findViewById(R.id.reset_accou_t_verf_btns).performClick();
        until(() -> "该手机号已被绑定".equals(alert()));
        assertFalse(loading().isShowing());
        assertEquals("13800000000", UserApi2.loadUser(two).getPhone());
    }

    /** A games page that fails to load is the one the footer's "load more" asks for again. */
    @Test
    public void aFailedGamesPageIsAskedForAgain() {
        GameCenterActivity a = GcHost.open(null, null);
        ListView games = a.findViewById(R.id.firstpage_fragm_lv);
        until(() -> games.getAdapter().getCount() == 10 + 1);
        SharedPreferences settings = ctx().getSharedPreferences("mrq_sdk_settings", 0);
        settings.edit().putString("server_url", "http://127.0.0.1:9/").commit();
        games.setSelection(games.getAdapter().getCount() - 1);          // page 2 is asked for and fails
        View more = games.findViewById(R.id.textView);
        until(() -> games.findViewById(R.id.layout).getVisibility() == View.VISIBLE && more.getVisibility() == View.VISIBLE);
        settings.edit().putString("server_url", GcHost.base(server)).commit();
        more.performClick();
        until(() -> games.getAdapter().getCount() > 10 + 1);
        assertEquals("推箱子", ((Game) games.getAdapter().getItem(10)).getName());
    }

    /** The loading popup the centre's screens share. */
    private static LoadingPopup loading() {
        return ReflectionHelpers.getStaticField(BaseThirdActivity.class, "progressDialog");
    }

    /** A package already downloaded into the app's own folder goes to the installer by a content address. */
    @Test
    public void aDownloadedPackageIsInstalledFromTheAppsOwnFolder() throws Exception {
        File apk = new File(ctx().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        Intent start = new Intent(ctx(), AdDownloadService.class).putExtra("url", GcHost.base(server) + "files/game.apk");
        Robolectric.buildService(AdDownloadService.class, start).create().startCommand(0, 1);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Once signed in today the button stays off in a new visit; the next day it is on again. */
    @Test
    public void signInIsOncePerCalendarDay() {
        GameCenterJobsTest.logIn("13800000000", "123456");
        GameCenterActivity first = GcHost.open(null, null);
        first.findViewById(R.id.image_btn_signin).performClick();
        until(() -> !first.findViewById(R.id.image_btn_signin).isClickable());
        GameCenterActivity again = GcHost.open(null, null);
        assertFalse(again.findViewById(R.id.image_btn_signin).isClickable());
        assertTrue(UserPrefs.canSignIn(again, System.currentTimeMillis() + 24L * 3600 * 1000));
    }

    /** Each row's getter values by name (nested share info included), rows sorted, to compare what two sources give. */
    private static String fields(Object rows) {
        TreeSet<String> out = new TreeSet<>();
        for (Object row : (List) rows) {
            TreeMap<String, Object> values = new TreeMap<>();
            for (Method m : row.getClass().getMethods()) {
                if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class
                        && !m.getName().equals("getQuantity")) {
                    try {
                        Object v = m.invoke(row);
                        values.put(m.getName(), v != null && v.getClass().getName().endsWith("ShareInfo") ? fields(List.of(v)) : v);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            out.add(values.toString());
        }
        return String.join("\n", out);
    }
}
