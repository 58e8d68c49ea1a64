package com.elvalin.youandme.account;

import android.os.Bundle;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.ForceLogOutActivity;
import com.elvalin.youandme.fragmentdeveloper.UnbindDialogActivity;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elvalin.youandme.AppHost.started;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forced logout when the account logs in elsewhere, and the partner unbound me. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    @Before
    public void setUp() {
        start();
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() {
        register("13950000301");
        AppHost.post("User/login", "{\"userName\":\"13950000301\",\"password\":\"" + PASSWORD + "\",\"deviceId\":\"another-phone\"}");
        poll();
        AppHost.launch(ForceLogOutActivity.class, started(ForceLogOutActivity.class));
        until("the notice", () -> dialogSays(R.string.dialog_force_logout));
        AppHost.dialog().findViewById(R.id.ok).performClick();
        assertNull(DefaultConfig.getInstance().getMe().getUserId());
        assertTrue(DefaultConfig.getInstance().getApp().isAlreadyShownWelcomeTip());
    }

    @Test
    public void thePartnersUnbindShowsTheNoticeAndClearsMe() {
        String partner = registerElsewhere("13950000312");
        String me = register("13950000311");
        AppHost.backend().pair("13950000311", "13950000312");
        login("13950000311", me);
        until("the partner", () -> partner.equals(DefaultConfig.getInstance().getCurrentFriend().getUserId()));

        // an unbind event while the server still has us paired: checkPairWithMe answers no 5, nothing opens
        Bundle code = new Bundle();
        code.putString("code", "2");
        clearStarted();
        EventBroadcaster.getInstance().sendWithExtras("unbind", code);
        AppHost.pump(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppHost.post("Setting/unbindUser", "{\"memberEncode\":\"" + partner + "\"}");
        poll();
        AppHost.launch(UnbindDialogActivity.class, started(UnbindDialogActivity.class));
        until("the notice", () -> dialogSays(R.string.unbind));
        AppHost.dialog().findViewById(R.id.ok).performClick();
        until("the clean-up", () -> DefaultConfig.getInstance().getMe().getUserId() == null);
        assertNull(DefaultConfig.getInstance().getCurrentFriend().getUserId());
    }
}
