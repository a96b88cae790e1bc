/*
 * Tests the phone login page on its own in a ScreenHost, with PhoneLoginPresenterImpl wired to a
 * RecordingModel instead of the network model. The model answers code requests at once, inside the
 * click, so every toast and button state can be asserted right after a click without waiting. The
 * calls the model records show which requests the page let through.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.login.wyaccount.ScreenHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the phone login screen: the number and code are checked before any request, and the
 * SMS code button counts down only after the server accepted the request.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginRulesTest {

    /** Records the requests and answers each with reply. */
    static class RecordingModel implements PhoneLoginModel {
        /**
         * Each entry is "code <mobile>" or "login <mobile> <code>", in call order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Tests change this between clicks to switch the next answer between accepted and refused.
         */
        String reply = "{\"status\":\"ok\"}";

        @Override
        public void requestVerifyCode(String mobile, Observer<ResponseBody> callback) {
            calls.add("code " + mobile);
            // Answers synchronously on the caller's thread, so the presenter has reacted before
            // click returns.
            callback.onNext(ResponseBody.create(MediaType.parse("application/json"), reply));
        }

        @Override
        public void loginWithCode(String mobile, String code, Observer<ResponseBody> callback) {
            // Only records the call; no answer is sent, so a login here never completes.
            calls.add("login " + mobile + " " + code);
        }

        @Override
        public void saveAccount(String uid, String name, String password, String token, String loginType, String phone) {
        }
    }

    private ScreenHost host;
    private RecordingModel model;

    @Before
    public void open() {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        model = new RecordingModel();
        // The presenter is made before the host adds the fragment, so it already exists when the
        // page is first shown.
        new PhoneLoginPresenterImpl(fragment, model);
        host = new ScreenHost(fragment);
    }

    private void assertToast(String name) {
        assertEquals(ScreenHost.string(name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badNumberOrMissingCodeIsRefusedBeforeAnyRequest() {
        host.click("login_btn");
        assertToast("phone_number_can_not_be_empty");
        // Ten digits starting with 2 fail the number check for both the login button and the code
        // button.
        host.type("phone_num_et", "2380013800");
        host.click("login_btn");
        assertToast("please_enter_the_correct_phone_number");
        host.click("get_verification_code_btn");
        assertToast("please_enter_the_correct_phone_number");
        // Surrounding spaces are accepted: the recorded login further down carries the trimmed
        // number.
        host.type("phone_num_et", " 13800138000 ");
        host.click("login_btn");
        assertToast("please_enter_verification_code");
        // None of the refusals above reached the model.
        assertTrue(model.calls.isEmpty());

        host.type("verification_code_et", "1234");
        host.click("login_btn");
        assertEquals("login 13800138000 1234", model.calls.get(0));
    }

    @Test
    public void codeButtonCountsDownAfterAcceptedRequest() {
        model.reply = "{\"status\":\"fail\",\"errmsg\":\"too often\"}";
        host.type("phone_num_et", "13800138000");
        host.click("get_verification_code_btn");
        // A refused request shows the server's errmsg unchanged and leaves the button usable.
        assertEquals("too often", ShadowToast.getTextOfLatestToast());
        assertTrue(host.view("get_verification_code_btn").isEnabled());

        model.reply = "{\"status\":\"ok\"}";
        host.click("get_verification_code_btn");
        assertToast("verification_code_sent");
        assertFalse(host.view("get_verification_code_btn").isEnabled());
        assertEquals("60", host.text("get_verification_code_btn"));
        // After 1.5 s one tick has run, so the label drops from 60 to 59.
        host.idle(1500);
        assertEquals("59", host.text("get_verification_code_btn"));
        // Well past the 60 s count, the button is enabled again and shows the re-get label.
        host.idle(60000);
        assertTrue(host.view("get_verification_code_btn").isEnabled());
        assertEquals(ScreenHost.string("re_get_verification_code"), host.text("get_verification_code_btn"));
        // Both the refused request and the accepted request reached the model.
        assertEquals(2, model.calls.size());
    }
}
