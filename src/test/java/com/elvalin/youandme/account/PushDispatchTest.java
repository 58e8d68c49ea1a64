package com.elvalin.youandme.account;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragmentdeveloper.InviteDialogActivity;
import com.elvalin.youandme.receiver.KVPushReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elvalin.youandme.AppHost.started;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The push dispatch behind pairing requests and forced logouts: a push opens its screen only for a signed-in user, and only once. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {
    @Before
    public void setUp() {
        start();
    }

    /** A push as XMPP, MiPush and the KV poll all hand it on. */
    private static void deliver(String uid) throws Exception {
        clearStarted();
        KVPushReceiver.processApnInfo(new JSONObject().put("action", "invite_confirm").put("uid", uid).put("message", "13950000702"));
        AppHost.idle(200);
    }

    @Test
    public void aPushOpensItsScreenOnlyWhenSignedInAndOnlyOnce() throws Exception {
        deliver("uid-13950000701-a");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        register("13950000701");
        deliver("uid-13950000701-b");
        started(InviteDialogActivity.class);
        deliver("uid-13950000701-b");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
