package com.elvalin.youandme.account;

import android.content.Intent;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.UserInviteFragment;
import com.elvalin.youandme.fragment.account.UserInviteWaitFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.InviteDialogActivity;
import com.elvalin.youandme.fragmentdeveloper.InviteFailedActivity;
import com.elvalin.youandme.fragmentdeveloper.InviteSuccessActivity;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvalin.youandme.AppHost.click;
import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.started;
import static com.elvalin.youandme.AppHost.toast;
import static com.elvalin.youandme.AppHost.type;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Inviting the partner by phone number and waiting, receiving a request and answering it; the notices that follow. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    @Before
    public void setUp() {
        start();
    }

    /** The partner's device answers my request. */
    private static void answer(String partnerId, String myPhone, boolean accept) {
        AppHost.post(accept ? "User/acceptbind" : "User/rejectaccept",
                "{\"memberEncode\":\"" + partnerId + "\",\"friendUserName\":\"" + myPhone + "\"}");
    }

    private static UserInviteFragment invite(String phone) {
        UserInviteFragment inv = open("account.UserInvite", UserInviteFragment.class);
        type(inv, R.id.invite_inviteCodeEdittext, phone);
        click(inv, R.id.invite_acceptButton);
        return inv;
    }

    @Test
    public void inviteByPhoneThenTheWaitScreenLearnsTheAcceptance() {
        String partner = registerElsewhere("13950000202");
        register("13950000201");
        invite("13950000202");
        Intent wait = startedRoute("account.UserInviteWait");
        ForwardActivity waiting = AppHost.launch(ForwardActivity.class, wait);
        UserInviteWaitFragment f = (UserInviteWaitFragment) waiting.getSupportFragmentManager().getFragments().get(0);

        answer(partner, "13950000201", true);
        click(f, R.id.tvConfirm);
        until("the pairing", () -> DefaultConfig.getInstance().getCurrentFriend() != null
                && partner.equals(DefaultConfig.getInstance().getCurrentFriend().getUserId()));
        assertEquals("13950000202", DefaultConfig.getInstance().getCurrentFriend().getUserName());
    }

    @Test
    public void inviteRefusesEmptyOwnUnknownAndTakenNumbers() {
        registerElsewhere("13950000211");
        registerElsewhere("13950000212");
        AppHost.backend().pair("13950000211", "13950000212");
        register("13950000210");
        invite("");
        assertEquals(text(R.string.int_phone_can_not_null), toast());
        invite("13950000210");
        assertEquals(text(R.string.int_phone_can_not_self), toast());
        invite("13950000219");
        until("not registered", () -> dialogSays(R.string.register_not_exit));
        invite("13950000211");
        until("already paired", () -> dialogSays(R.string.register_exist_friend));
    }

    /** The Me tab's field (the map and love tabs share its InviteBinder) runs the invite page's checks and request. */
    @Test
    public void inviteFromTheMeTabOpensTheWaitScreen() {
        registerElsewhere("13950000252");
        String me = register("13950000251");
        FragmentDeveloper home = AppHost.launch(FragmentDeveloper.class, null);
        home.setTabSelection(FragmentDeveloper.TAB_SETTING);
        AppHost.pump(500);
        type(home.activiteFragment, R.id.h_input_edit, "13950000252");
        clearStarted();
        click(home.activiteFragment, R.id.h_send_str_btn);
        startedRoute("account.UserInviteWait");
        assertEquals(1, AppHost.served("User/bindYou " + me));
    }

    /** The partner's device invites me; my poll brings the push that opens the request screen. */
    private static void openRequest(String fromId, String fromPhone, String myPhone) {
        AppHost.post("User/bindYou", "{\"memberEncode\":\"" + fromId + "\",\"friendUserName\":\"" + myPhone + "\"}");
        poll();
        AppHost.launch(InviteDialogActivity.class, started(InviteDialogActivity.class));
        until("the request", () -> AppHost.dialog() != null && AppHost.dialog().isShowing()
                && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(fromPhone));
    }

    @Test
    public void acceptARequestThatArrivesByPush() {
        String from = registerElsewhere("13950000221");
        register("13950000220");
        openRequest(from, "13950000221", "13950000220");
        AppHost.dialog().findViewById(R.id.ok).performClick();
        until("the pairing", () -> DefaultConfig.getInstance().getCurrentFriend() != null
                && from.equals(DefaultConfig.getInstance().getCurrentFriend().getUserId()));
        assertTrue(AppHost.post("User/getFriendInfo", "{\"memberEncode\":\"" + from + "\"}").contains("13950000220"));
    }

    @Test
    public void rejectARequestAndTheInviterIsTold() {
        String from = registerElsewhere("13950000231");
        register("13950000230");
        openRequest(from, "13950000231", "13950000230");
        AppHost.dialog().findViewById(R.id.cancel).performClick();
        until("the inviter's notice", () -> AppHost.post("User/getKVPush", "{\"memberEncode\":\"" + from + "\"}").contains("invite_reject"));
        assertNull(DefaultConfig.getInstance().getCurrentFriend().getUserId());
    }

    @Test
    public void theAnswersOpenTheResultNotices() {
        String first = registerElsewhere("13950000241");
        String second = registerElsewhere("13950000242");
        register("13950000240");
        invite("13950000241");
        startedRoute("account.UserInviteWait");
        answer(first, "13950000240", false);
        poll();
        AppHost.launch(InviteFailedActivity.class, started(InviteFailedActivity.class));
        assertTrue(dialogSays(R.string.first_reason_invited_reject));

        invite("13950000242");
        startedRoute("account.UserInviteWait");
        answer(second, "13950000240", true);
        poll();
        AppHost.launch(InviteSuccessActivity.class, started(InviteSuccessActivity.class));
        assertTrue(dialogSays(R.string.first_reason_invited_accepted));
    }
}
