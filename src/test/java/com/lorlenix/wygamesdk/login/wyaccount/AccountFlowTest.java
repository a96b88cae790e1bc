/*
 * Drives the account-screen flows of the login dialog through DialogFlow: login, registration, the
 * agreement and privacy pages, password change, password recovery by SMS and the customer-support
 * screen. Some tests first create server state outside the dialog. They call WyAccountApi or
 * PhoneLoginModelImpl directly with a Replies observer and wait on its count. Results are checked
 * in the dialog's pages, toasts, started intents, shared preferences and the AccountDao table. In
 * that table, passwords are compared in their EncryptUtils form together with the stored login
 * type.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginModelImpl;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.WyCheckInfoFragment;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Flows of the account screen, run from WyGame.init and WyGame.login against the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /** Counts the replies of a request sent outside the dialog. */
    static class Replies implements Observer<ResponseBody> {
        /**
         * Raised by both success and error, so a wait on it ends whichever way the request goes.
         */
        int count;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseBody body) {
            count++;
        }

        @Override
        public void onError(Throwable e) {
            count++;
        }

        @Override
        public void onComplete() {
        }
    }

    private DialogFlow flow;

    /**
     * Submits without waiting; each caller waits for the outcome it expects.
     */
    private void submit(String account, String pwd) {
        flow.type("wk_account_et", account);
        flow.type("pwd_et", pwd);
        flow.click("register_or_login_btn");
    }

    private void register(String account, String pwd) {
        flow.click("wk_account_login_iv");
        flow.click("register_account_tv");
        submit(account, pwd);
        flow.await(() -> flow.loggedIn != null);
    }

    private String savedPassword(String uid) {
        // Scans every saved row, and the last row with this uid wins. The result is the stored
        // password and login type joined by a space, or null when no row matches.
        Cursor cursor = AccountDao.queryAccounts();
        String pwd = null;
        while (cursor.moveToNext()) {
            if (uid.equals(cursor.getString(cursor.getColumnIndex("uid")))) {
                pwd = cursor.getString(cursor.getColumnIndex("pwd")) + " " + cursor.getString(cursor.getColumnIndex("login_type"));
            }
        }
        cursor.close();
        return pwd;
    }

    @Test
    public void accountLogin() {
        flow = new DialogFlow();
        Replies replies = new Replies();
        // The account is created straight through the API, so the dialog only has to log in.
        new WyAccountApi().registerAccount("player01", EncryptUtils.encrypt("123456"), replies);
        flow.await(() -> replies.count == 1);

        flow.click("wk_account_login_iv");
        submit("player01", "654321");
        // The server's error message reaches the toast unchanged, and the page stays on the login
        // form.
        flow.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(flow.page() instanceof WyAccountRegisterOrLoginFragment);

        submit("player01", "123456");
        flow.await(() -> flow.loggedIn != null);
        // The token handed to the game matches the one the SDK keeps in SdkConfig.
        assertEquals(SdkConfig.token, flow.loggedIn.getToken());
        // The saved password is the encrypted form, followed by login type 1.
        assertEquals(EncryptUtils.encrypt("123456") + " 1", savedPassword(flow.loggedIn.getUid()));
    }

    @Test
    public void accountRegister() {
        flow = new DialogFlow();
        register("player02", "abcdef");
        assertTrue(flow.server.hasAccount("player02"));
        assertEquals(EncryptUtils.encrypt("abcdef") + " 1", savedPassword(flow.loggedIn.getUid()));
    }

    @Test
    public void agreementAndPrivacy() {
        flow = new DialogFlow();
        flow.click("wk_account_login_iv");
        flow.click("register_account_tv");
        flow.click("wy_register_hint_user_agreement_tv");
        assertEquals(MarqueTextView.readRawText("wy_user_agreement"), flow.text("wy_user_agreement_tv"));
        // Leaving the agreement returns to the register form.
        flow.click("back_login");
        assertTrue(flow.page() instanceof WyAccountRegisterOrLoginFragment);

        submit("player03", "abcdef");
        flow.await(() -> flow.loggedIn != null);
        // After the first registration, the privacy text is shown in the same agreement page.
        assertTrue(flow.page() instanceof UserAgreementFragment);
        assertEquals(MarqueTextView.readRawText("wy_user_privacy"), flow.text("wy_user_agreement_tv"));
        flow.click("back_login");
        // Closing it records that the privacy page was seen and also closes the login dialog.
        assertTrue(SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false));
        assertFalse(LoginViewDialogFrame.isLoginShowing);
    }

    @Test
    public void changePassword() {
        flow = new DialogFlow();
        register("player04", "abcdef");
        // Closes the post-login page, so the dialog is gone before the password change is opened.
        flow.click("back_login");
        final int[] logouts = {0};
        // Counts the logouts the SDK reports to the game after the password change.
        WyGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                logouts[0]++;
            }
        });

        SdkController.showLoginModeTwo();
        // Waited for because the page opens only after the call above returns.
        flow.awaitPage(ChangePwdFragment.class);
        assertEquals("player04", flow.text("wy_account_tv"));
        flow.type("wy_old_pwd_tv", "abcdef");
        flow.type("wy_new_pwd_tv", "ghi");
        flow.click("finish_btn");
        // A three-character password is refused on the device, and no request reaches the server.
        assertEquals(ScreenHost.string("pwd_length"), ShadowToast.getTextOfLatestToast());
        assertTrue(flow.server.requests("password_change").isEmpty());
        flow.type("wy_new_pwd_tv", "ghijkl");
        flow.click("finish_btn");
        // A successful change logs the game out once and saves the new password in encrypted form.
        flow.await(() -> logouts[0] == 1);
        assertEquals(EncryptUtils.encrypt("ghijkl") + " 1", savedPassword(flow.loggedIn.getUid()));
        // a second later the session ends and the login dialog asks for a fresh login
        flow.await(() -> LoginViewDialogFrame.isLoginShowing);
    }

    @Test
    public void recoverPassword() {
        flow = new DialogFlow();
        String phone = "13800138001";
        Replies replies = new Replies();
        // Creates the phone account first: an SMS code request, then a code login, each waited for
        // by its reply count.
        PhoneLoginModelImpl phoneApi = new PhoneLoginModelImpl();
        phoneApi.requestVerifyCode(phone, replies);
        flow.await(() -> replies.count == 1);
        phoneApi.loginWithCode(phone, flow.server.lastSmsCode(phone), replies);
        flow.await(() -> replies.count == 2);

        flow.click("wk_account_login_iv");
        flow.click("forget_pwd_tv");
        assertTrue(flow.page() instanceof RecoverPwdFragment);
        // Ten digits are refused before any request is made.
        flow.type("phone_num_et", "1380013800");
        flow.click("get_verification_code_btn");
        assertEquals(ScreenHost.string("please_enter_the_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        flow.type("phone_num_et", phone);
        flow.click("get_verification_code_btn");
        // A disabled button means the server accepted the request and issued a code.
        flow.await(() -> !flow.view("get_verification_code_btn").isEnabled());
        flow.type("verification_code_et", flow.server.lastSmsCode(phone));
        flow.type("pwd_et", "newpass1");
        flow.click("finish_btn");
        // On success the page reveals the account and the new password in plain text.
        flow.await(() -> flow.view("account_ll").getVisibility() == View.VISIBLE);
        assertEquals("m" + phone, flow.text("wy_account_tv"));
        assertEquals("newpass1", flow.text("wy_password_tv"));

        flow.click("return_login_btn");
        // Returning pre-fills the login form with the recovered account, so only the password has
        // to be typed.
        assertEquals("m" + phone, flow.text("wk_account_et"));
        flow.type("pwd_et", "newpass1");
        flow.click("register_or_login_btn");
        flow.await(() -> flow.loggedIn != null);
    }

    @Test
    public void contactSupport() {
        flow = new DialogFlow();
        flow.click("wy_forget_pwd_contact_customer");
        assertTrue(flow.page() instanceof ForgetPwdFragment);
        assertTrue(flow.text("please_call_customer_q_tv").endsWith(SdkConfig.customerQq));
        flow.click("please_call_customer_q_tv");
        Intent qq = shadowOf(flow.activity).getNextStartedActivity();
        // The QQ link carries the support number as uin.
        assertTrue(qq.getDataString().contains("uin=" + SdkConfig.customerQq));
        flow.click("please_call_customer_phone_tv");
        Intent dial = shadowOf(flow.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + SdkConfig.customerPhone, dial.getDataString());
        flow.click("wy_contact_customer");
        // This intent is started from the application, not from the dialog's activity, so it is
        // read from the application's shadow.
        assertEquals(SdkConfig.customerUrl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // three taps within 2 s open the device info screen
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Clicks idle without moving the clock, so all three taps fall at the same instant, well
        // within the window.
        flow.click("wy_customer_icon_iv");
        flow.click("wy_customer_icon_iv");
        // Two taps are not enough.
        assertTrue(flow.page() instanceof ForgetPwdFragment);
        flow.click("wy_customer_icon_iv");
        assertTrue(flow.page() instanceof WyCheckInfoFragment);
        // The check page lists the campaign id from SdkConfig after a full-width colon.
        assertTrue(flow.text("wy_check_info_tv").contains("campaignId：" + SdkConfig.campaignId));
        // Confirms that uptime was already past 2000 ms when tapping, the state the 3 s advance
        // above set up.
        assertTrue(SystemClock.uptimeMillis() > 2000);
    }
}
