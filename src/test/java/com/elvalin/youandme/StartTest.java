package com.elvalin.youandme;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;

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
        assertTrue(((FragmentActivity) next).getSupportFragmentManager().getFragments().get(0) instanceof UserWelcomeFragment);
    }
}
