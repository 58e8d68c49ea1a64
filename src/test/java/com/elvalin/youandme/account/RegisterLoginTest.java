package com.elvalin.youandme.account;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvalin.youandme.AppHost.started;
import static com.elvalin.youandme.AppHost.toast;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Registering with phone and password, and logging in; the inputs and answers they refuse. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
    @Before
    public void setUp() {
        start();
    }

    @Test
    public void registerCreatesTheAccountAndOpensTheHome() {
        String id = register("13950000001");
        assertEquals(AppHost.backend().userId("13950000001"), id);
        assertEquals("13950000001", DefaultConfig.getInstance().getMe().getUserName());
        started(FragmentDeveloper.class);
    }

    @Test
    public void registrationRefusesEmptyShortAndTakenInputs() {
        submitRegistration("", PASSWORD);
        assertEquals(text(R.string.tips_plase_input_your_phone_type), toast());
        submitRegistration("13950000002", "123");
        assertEquals(text(R.string.tips_nickname_limit_length_min), toast());
        AppHost.post("User/reg", "{\"userName\":\"13950000002\",\"password\":\"" + PASSWORD + "\"}");
        submitRegistration("13950000002", PASSWORD);
        until("the refusal", () -> dialogSays(R.string.reg_fail));
        assertNull(DefaultConfig.getInstance().getMe().getUserId());
    }

    @Test
    public void loginSignsInAndRefusesAWrongPassword() {
        String id = register("13950000003");
        submitLogin("13950000003", "999999");
        until("the refusal", () -> text(R.string.login_failed).equals(toast()));
        assertNull(DefaultConfig.getInstance().getMe().getUserId());
        submitLogin("", PASSWORD);
        assertEquals(text(R.string.phone_number_notempty), toast());

        login("13950000003", id);
        assertEquals("13950000003", DefaultConfig.getInstance().getMe().getUserName());
        started(FragmentDeveloper.class);
    }
}
