package com.elvalin.youandme.account;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.UserChangePhoneFragment;
import com.elvalin.youandme.fragment.account.UserForgetPasswordFragment;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvalin.youandme.AppHost.click;
import static com.elvalin.youandme.AppHost.open;
import static com.elvalin.youandme.AppHost.toast;
import static com.elvalin.youandme.AppHost.type;
import static com.elvalin.youandme.AppHost.until;
import static com.elvalin.youandme.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Resetting a forgotten password with an SMS code, and changing my phone number. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPhoneTest {
    @Before
    public void setUp() {
        start();
    }

    private static UserForgetPasswordFragment askResetCode(String phone) {
        UserForgetPasswordFragment fp = open("account.UserForgetPassword", UserForgetPasswordFragment.class);
        type(fp, R.id.user_account_edit, phone);
        click(fp, R.id.button1);
        return fp;
    }

    @Test
    public void resetPasswordWithTheSmsCode() {
        String id = register("13950000101");
        UserForgetPasswordFragment fp = askResetCode("13950000101");
        until("the code", () -> AppHost.backend().smsCode("13950000101") != null);
        type(fp, R.id.user_resetpwd_validity_edit, AppHost.backend().smsCode("13950000101"));
        type(fp, R.id.user_resetpwd_edit, "864213");
        click(fp, R.id.user_resetpwd_send_button);
        until("the reset", () -> text(R.string.user_forgetpwd_reset_success).equals(toast()));

        submitLogin("13950000101", "864213");
        until("login with the new password", () -> id.equals(DefaultConfig.getInstance().getMe().getUserId()));
    }

    @Test
    public void resetRefusesAnUnknownPhoneAndAWrongCode() {
        askResetCode("13950000199");
        until("the refusal", () -> text(R.string.user_register_account_noexit).equals(toast()));

        register("13950000102");
        UserForgetPasswordFragment fp = askResetCode("13950000102");
        until("the code", () -> AppHost.backend().smsCode("13950000102") != null);
        String wrong = AppHost.backend().smsCode("13950000102").equals("000000") ? "111111" : "000000";
        type(fp, R.id.user_resetpwd_validity_edit, wrong);
        type(fp, R.id.user_resetpwd_edit, "864213");
        click(fp, R.id.user_resetpwd_send_button);
        until("the refusal", () -> text(R.string.first_valid_code_length).equals(toast()));
        submitLogin("13950000102", PASSWORD);
        until("the old password still works", () -> DefaultConfig.getInstance().getMe().getUserId() != null);
    }

    @Test
    public void changePhoneMovesTheLogin() {
        String id = register("13950000103");
        UserChangePhoneFragment cp = open("account.UserChangePhone", UserChangePhoneFragment.class);
        type(cp, R.id.editPhone, "13950000109");
        click(cp, R.id.btnCode);
        until("the code", () -> AppHost.backend().smsCode("13950000109") != null);
        type(cp, R.id.editCode, AppHost.backend().smsCode("13950000109"));
        click(cp, R.id.btnConfirm);
        until("the change", () -> text(R.string.cell_change_ok).equals(toast()));
        assertEquals("13950000109", DefaultConfig.getInstance().getMe().getUserName());
        assertEquals(id, AppHost.backend().userId("13950000109"));
        assertNull(AppHost.backend().userId("13950000103"));
    }

    @Test
    public void changePhoneRefusesAnotherUsersNumberAndAWrongCode() {
        register("13950000104");
        register("13950000105");
        UserChangePhoneFragment cp = open("account.UserChangePhone", UserChangePhoneFragment.class);
        type(cp, R.id.editPhone, "13950000104");
        click(cp, R.id.btnCode);
        until("the refusal", () -> text(R.string.number_blong_other).equals(toast()));

        type(cp, R.id.editPhone, "13950000108");
        click(cp, R.id.btnCode);
        until("the code", () -> AppHost.backend().smsCode("13950000108") != null);
        type(cp, R.id.editCode, "12345");
        click(cp, R.id.btnConfirm);
        until("the refusal", () -> text(R.string.wrong_code_length).equals(toast()));
        assertEquals("13950000105", DefaultConfig.getInstance().getMe().getUserName());
    }
}
