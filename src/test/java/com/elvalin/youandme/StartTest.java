package com.elvalin.youandme;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.elvalin.youandme.fragment.account.UserRegFragment;
import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.InviteDialogActivity;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherAsksForConsentThenShowsTheWelcomeScreen() {
        AppHost.backend();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AlertDialog consent = (AlertDialog) AppHost.dialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());

        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(1500);
        assertTrue(PrivacyAgreementDialog.isPrivacyAccepted());

        Activity next = AppHost.follow(main);
        assertEquals(ForwardActivity.class, next.getClass());

        // Still in this first run: register from the welcome screen; the partner's request arrives by the app's poll
        UserWelcomeFragment welcome = AppHost.fragment(next, UserWelcomeFragment.class);
        ((CheckBox) welcome.getView().findViewById(R.id.privacy_check_box)).setChecked(true);
        AppHost.click(welcome, R.id.register_btn);
        UserRegFragment reg = AppHost.fragment(AppHost.follow(next), UserRegFragment.class);
        AppHost.type(reg, R.id.etUserRegPhone, "13900000301");
        AppHost.type(reg, R.id.etUserRegName, "135246");
        ((RadioButton) reg.getView().findViewById(R.id.w_sex)).setChecked(true);
        reg.avatarBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        AppHost.click(reg, R.id.tvConfirm);
        AppHost.until("registration", () -> DefaultConfig.getInstance().getMe().getUserId() != null);
        AppHost.post("User/reg", "{\"userName\":\"13900000302\",\"password\":\"135246\"}");
        AppHost.as(AppHost.backend().userId("13900000302"), "User/bindYou", "{\"friendUserName\":\"13900000301\"}");
        ApnInfoBuild.sendKVPushNotify(); // the poll that the map sends on resume
        AppHost.started(InviteDialogActivity.class);
    }
}
