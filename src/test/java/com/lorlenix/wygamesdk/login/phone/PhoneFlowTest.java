/*
 * Drives the whole login dialog through DialogFlow against the test backend and checks what the
 * SDK stores and shows. Each test builds a fresh DialogFlow, which already sits on the first-login
 * screen. The helpers then click and type by view id and wait on DialogFlow.loggedIn, the shown
 * page or the latest toast. The server's login actions must be set before the register button is
 * clicked, because they decide which follow-up screens appear after the login.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.database.Cursor;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.DialogFlow;
import com.lorlenix.wygamesdk.login.wyaccount.ScreenHost;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Phone login and the phone follow-ups after a login, run from WyGame.init and WyGame.login against
 * the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFlowTest {

    /**
     * Set at the start of each test; the helpers read it, so they can only run after that.
     */
    private DialogFlow flow;

    /** Registers an account on the account screen; the server's follow-ups come after. */
    private void registerWith(String... actions) {
        // Set before submitting, so the backend's answer to this registration carries the
        // follow-up actions.
        flow.server.setLoginActions(actions);
        flow.click("wk_account_login_iv");
        flow.click("register_account_tv");
        flow.type("wk_account_et", "player05");
        flow.type("pwd_et", "abcdef");
        flow.click("register_or_login_btn");
        flow.await(() -> flow.loggedIn != null);
    }

    private void requestCode(String phone) {
        flow.type("phone_num_et", phone);
        flow.click("get_verification_code_btn");
        // The code button turns disabled only once the server accepted the SMS request, so this
        // wait also makes sure the backend holds a code for this number.
        flow.await(() -> !flow.view("get_verification_code_btn").isEnabled());
        // Reads back the code the backend issued for this number instead of using a fixed value.
        flow.type("verification_code_et", flow.server.lastSmsCode(phone));
    }

    @Test
    public void phoneLogin() {
        flow = new DialogFlow();
        flow.click("wy_mobile_login_iv");
        requestCode("13800138002");
        flow.click("login_btn");
        flow.await(() -> flow.loggedIn != null);
        Cursor cursor = AccountDao.queryAccounts();
        assertTrue(cursor.moveToFirst());
        // Phone accounts are stored under the number prefixed with "m".
        assertEquals("m13800138002", cursor.getString(cursor.getColumnIndex("account")));
        assertEquals(ScreenHost.string("login_type_phone_verification_code"), cursor.getString(cursor.getColumnIndex("login_type")));
        // Kept so it can be compared with the row after the second login.
        String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
        cursor.close();

        // A later login of the same phone keeps the saved password.
        SdkController.dismissLoginDialog();
        // Cleared so that the wait below ends only on the new login, not on the first one.
        flow.loggedIn = null;
        WyGame.switchAccount();
        flow.await(() -> flow.page() != null);
        // The reopened dialog starts on a different screen, so the mobile icon is reached through
        // the other-login-way button.
        flow.click("other_login_way_iv");
        flow.click("wy_mobile_login_iv");
        requestCode("13800138002");
        flow.click("login_btn");
        flow.await(() -> flow.loggedIn != null);
        cursor = AccountDao.queryAccounts();
        assertTrue(cursor.moveToFirst());
        assertEquals(pwd, cursor.getString(cursor.getColumnIndex("pwd")));
        cursor.close();
    }

    @Test
    public void phoneLoginWithServerUnreachableSaysSo() {
        flow = new DialogFlow();
        flow.click("wy_mobile_login_iv");
        requestCode("13800138004");
        // Turned on only after the code was issued, so only the login request meets the
        // unreachable server.
        flow.server.setUnreachable(true);
        flow.click("login_btn");
        flow.await(() -> ScreenHost.string("login_fail_please_check_network").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void askBindPhoneThenContinue() {
        flow = new DialogFlow();
        // These actions lead first to the ask-bind screen and then to real-name verification, as
        // the assertions below show.
        registerWith("mobile:0", "real_name:0");
        assertTrue(flow.page() instanceof AskBindPhoneFragment);
        flow.click("continue_login_btn");
        assertTrue(flow.page() instanceof RealNameFragment);
    }

    @Test
    public void bindPhone() {
        flow = new DialogFlow();
        registerWith("mobile:0");
        flow.click("bind_phone_btn");
        assertTrue(flow.page() instanceof BindPhoneFragment);
        requestCode("13800138003");
        flow.click("finish_btn");
        flow.await(() -> ScreenHost.string("bind_phone_succcess").equals(ShadowToast.getTextOfLatestToast()));
        // Without a real-name action, the flow goes on to the user agreement after binding.
        assertTrue(flow.page() instanceof UserAgreementFragment);
    }
}
