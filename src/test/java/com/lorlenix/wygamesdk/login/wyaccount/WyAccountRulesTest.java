/*
 * Drives the account login/register screen through ScreenHost, with a RecordingService standing in
 * for the network. It checks two things: bad input is refused with a toast before any request, and
 * the page that follows a login depends on the reply's actions. open builds a fresh fragment,
 * service and host for each scenario, so calls always starts empty. submit types both fields,
 * presses the button and lets two seconds pass. The SpUtils don't-remind flag and time persist
 * across the logins of one test, so the binding test sets them before logging in.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.app.Fragment;
import android.os.Bundle;

import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneFragment;
import com.lorlenix.wygamesdk.login.second.other.OtherLoginMethodFragment;
import com.lorlenix.wygamesdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the account screen: input checks before any request, and the follow-up chosen from the
 * server's actions (24-hour "don't remind" window for the optional phone binding).
 */
@RunWith(RobolectricTestRunner.class)
public class WyAccountRulesTest {

    /** Records what the presenter asks of the network and answers login requests with reply. */
    static class RecordingService implements AccountService {
        /**
         * Every request in arrival order. Tests read entries by index: one login followed by its
         * save sit at 0 and 1.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * JSON answered to login and register. While it is null the observer never hears back, so
         * the flow stops after the request.
         */
        String reply;

        @Override
        public void loginAccount(String account, String password, Observer<ResponseBody> observer) {
            calls.add("login " + account + " " + password);
            answer(observer);
        }

        @Override
        public void saveAccount(String uid, String account, String pwd, String token, String type, String phone) {
            calls.add("save " + account);
        }

        @Override
        public void registerAccount(String account, String password, Observer<ResponseBody> observer) {
            calls.add("register " + account + " " + password);
            answer(observer);
        }

        /**
         * Answers synchronously, inside the request call itself, with a single onNext carrying the
         * reply as a JSON body.
         */
        private void answer(Observer<ResponseBody> observer) {
            if (reply != null) {
                observer.onNext(ResponseBody.create(MediaType.parse("application/json"), reply));
            }
        }
    }

    private ScreenHost host;
    private RecordingService service;

    private void open(boolean loginView) {
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ScreenHost.string("key_is_login_view"), loginView);
        fragment.setArguments(args);
        service = new RecordingService();
        new AccountLoginPresenter(fragment, service);
        host = new ScreenHost(fragment);
    }

    private void submit(String account, String pwd) {
        host.type("wk_account_et", account);
        host.type("pwd_et", pwd);
        host.click("register_or_login_btn");
        // Runs the main looper for two seconds, so the toast or request started by the click has
        // happened before the test asserts.
        host.idle(2000);
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        open(true);
        // A two-character account, an empty password and a five-character password each get their
        // own toast, and none of them reaches the service; six characters pass.
        submit("ab", "123456");
        assertEquals(ScreenHost.string("please_enter_correct_account"), ShadowToast.getTextOfLatestToast());
        submit("player01", "");
        assertEquals(ScreenHost.string("please_enter_the_pwd"), ShadowToast.getTextOfLatestToast());
        submit("player01", "12345");
        assertEquals(ScreenHost.string("pwd_length"), ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls.isEmpty());

        submit("player01", "123456");
        // The service receives the password in this encoded form, not as typed.
        assertEquals("login player01 e10adc3949ba59abbe56e057f20f883e", service.calls.get(0));

        // the register link switches the same screen to registration
        host.click("register_account_tv");
        submit("player02", "abcdef");
        assertEquals("register player02 e80b5017098950fc58aad83c8c14978e", service.calls.get(1));
    }

    private Fragment loginWithActions(String actions) {
        open(true);
        // The actions array decides the follow-up page; the user's id and token come with the
        // reply that the later save records.
        service.reply = "{\"status\":\"ok\",\"user\":{\"id\":\"u1\",\"token\":\"t1\"},\"actions\":" + actions + "}";
        submit("player01", "123456");
        // The page on screen once the reply has been handled.
        return host.shown();
    }

    @Test
    public void optionalBindingWaits24HoursAfterDontRemind() {
        String key = ScreenHost.string("key_no_remind_again");
        long now = System.currentTimeMillis();
        SpUtils.getInstance().putBoolean(key, true);
        // One hour ago is inside the 24-hour window, so the optional prompt is skipped.
        SpUtils.getInstance().put("key_no_remind_again_time", now - TimeUnit.HOURS.toMillis(1));
        String optional = "[{\"type\":\"mobile\",\"force\":\"0\"}]";
        // within the window: no bind prompt, the flow goes on to the privacy page
        assertEquals(UserAgreementFragment.class, loginWithActions(optional).getClass());
        // Index 1 because loginWithActions reopened the screen with a fresh service: login is at
        // 0, save at 1.
        assertEquals("save player01", service.calls.get(1));
        // forced binding ignores the window and goes straight to the bind screen
        assertEquals(BindPhoneFragment.class, loginWithActions("[{\"type\":\"mobile\",\"force\":\"1\"}]").getClass());

        // 25 hours ago is past the window, so the same optional action now brings up the ask
        // prompt.
        SpUtils.getInstance().put("key_no_remind_again_time", now - TimeUnit.HOURS.toMillis(25));
        assertEquals(AskBindPhoneFragment.class, loginWithActions(optional).getClass());
    }

    @Test
    public void otherLoginMethodsLabelTheContactOption() {
        host = new ScreenHost(new OtherLoginMethodFragment());
        // The label is the contact string with " >" appended.
        assertEquals(ScreenHost.string("wy_contact_customer") + " >", host.text("no_bind_phone_tv"));
    }
}
