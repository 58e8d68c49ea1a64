package com.elvalin.youandme.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RadioButton;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.UserLoginFragment;
import com.elvalin.youandme.fragment.account.UserRegFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.PollingApn;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.robolectric.RuntimeEnvironment;

import static com.elvalin.youandme.AppHost.click;
import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.type;
import static org.robolectric.Shadows.shadowOf;

/** The account screens as the app opens them (route intents forwarded to ForwardActivity), and what a user types in them. */
final class AccountScreens {
    /** The registration screen takes a password of exactly six characters. */
    static final String PASSWORD = "135246";

    private AccountScreens() {
    }

    /**
     * The backend and accepted terms for a fresh test, in a new process (AppHost.newProcess); the
     * app-wide push receiver (PushDispatcher) and the push poller (PollingApn) are made again on
     * this test's application, as the app makes them at start.
     */
    static void start() {
        AppHost.newProcess();
        AppHost.backend();
        PrivacyAgreementDialog.setPrivacyAccepted(true);
        DefaultConfig.getInstance().Clear();
        PushDispatcher.getInstance();
        PollingApn.getInstance();
    }

    /** True when the dialog on top shows the given message. */
    static boolean dialogSays(int res) {
        Dialog d = AppHost.dialog();
        return d != null && d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(text(res));
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Waits until the app asks ForwardActivity for the route and answers the request. */
    static Intent startedRoute(String route) {
        return AppHost.started(ForwardActivity.class, route);
    }

    /** Forgets the activities asked for so far. */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The app's own poll of the pushes waiting for it (as the map does on resume), with the requests so far forgotten. */
    static void poll() {
        clearStarted();
        ApnInfoBuild.sendKVPushNotify();
    }

    /** Fills the registration form (phone, password, gender, avatar) and sends it. */
    static UserRegFragment submitRegistration(String phone, String password) {
        DefaultConfig.getInstance().Clear();
        UserRegFragment reg = open("account.UserReg", UserRegFragment.class);
        type(reg, R.id.etUserRegPhone, phone);
        type(reg, R.id.etUserRegName, password);
        ((RadioButton) reg.getView().findViewById(R.id.w_sex)).setChecked(true);
        // the picture the photo picker would hand back
        reg.avatarBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        click(reg, R.id.tvConfirm);
        return reg;
    }

    /** Registers through the screen and answers the new user id. */
    static String register(String phone) {
        submitRegistration(phone, PASSWORD);
        AppHost.until("registration of " + phone, () -> DefaultConfig.getInstance().getMe().getUserId() != null);
        return DefaultConfig.getInstance().getMe().getUserId();
    }

    /** An account registered by another device (the partner's). */
    static String registerElsewhere(String phone) {
        AppHost.post("User/reg", "{\"userName\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\"}");
        return AppHost.backend().userId(phone);
    }

    /** Logs in through the login screen. */
    static UserLoginFragment submitLogin(String phone, String password) {
        DefaultConfig.getInstance().Clear();
        UserLoginFragment f = open("account.UserLogin", UserLoginFragment.class);
        type(f, R.id.etUserAccount, phone);
        type(f, R.id.etUserPswd, password);
        click(f, R.id.tvConfirm);
        return f;
    }

    static void login(String phone, String userId) {
        submitLogin(phone, PASSWORD);
        AppHost.until("login of " + phone, () -> userId.equals(DefaultConfig.getInstance().getMe().getUserId()));
    }
}
