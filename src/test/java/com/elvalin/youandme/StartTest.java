package com.elvalin.youandme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        assertTrue(((FragmentActivity) next).getSupportFragmentManager().getFragments().get(0) instanceof UserWelcomeFragment);

        // B7 in this first session: register from the welcome screen; the partner's request arrives by the app's poll
        UserWelcomeFragment welcome = AppHost.fragment(next, UserWelcomeFragment.class);
        ((CheckBox) welcome.getView().findViewById(R.id.privacy_check_box)).setChecked(true);
        welcome.getView().findViewById(R.id.register_btn).performClick();
        UserRegFragment reg = AppHost.fragment(AppHost.follow(next), UserRegFragment.class);
        ((EditText) reg.getView().findViewById(R.id.etUserRegPhone)).setText("13900000301");
        ((EditText) reg.getView().findViewById(R.id.etUserRegName)).setText("135246");
        ((RadioButton) reg.getView().findViewById(R.id.w_sex)).setChecked(true);
        reg.avatarBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        reg.getView().findViewById(R.id.tvConfirm).performClick();
        AppHost.until("registration", () -> DefaultConfig.getInstance().getMe().getUserId() != null);
        AppHost.post("User/reg", "{\"userName\":\"13900000302\",\"password\":\"135246\"}");
        AppHost.post("User/bindYou", "{\"memberEncode\":\"" + AppHost.backend().userId("13900000302") + "\",\"friendUserName\":\"13900000301\"}");
        ApnInfoBuild.sendKVPushNotify(); // the poll that the map sends on resume
        AppHost.until("the pairing request", () -> {
            for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (in.getComponent().getClassName().equals(InviteDialogActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
    }
}
