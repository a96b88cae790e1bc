/*
 * Opens the ask-bind-phone screen in a ScreenHost with an account and an action string, and
 * follows where it leads. An action containing "mobile_must" goes straight to the bind screen,
 * which has no close button. Plain "mobile" shows the ask screen first, and what follows binding
 * depends on whether "real_name" is also in the action. The preference checks come after the
 * activity is destroyed, matching the test's expectation that the choice is saved when the screen
 * closes.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.View;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.ScreenHost;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Follow-ups after login: the ask-bind-phone screen (continue, don't remind for 24 h) and forced
 * binding, which neither the close button nor the back key can skip.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneRulesTest {

    /**
     * Both argument keys are resolved from string resources by name; the account carries the
     * current time as its last field.
     */
    private ScreenHost ask(String action) {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable(ScreenHost.string("key_account_info"),
                new AccountInfo("u1", "player01", "", "t1", "1", "", System.currentTimeMillis()));
        args.putString(ScreenHost.string("wy_real_name_action"), action);
        fragment.setArguments(args);
        return new ScreenHost(fragment);
    }

    @Test
    public void forcedBindingCannotBeSkipped() {
        ScreenHost host = ask("mobile_must&real_name");
        // With a forced action, the ask screen gives way to the bind screen as soon as it is
        // shown.
        assertEquals(BindPhoneFragment.class, host.shown().getClass());
        assertEquals(View.GONE, host.view("close_bing_phone_iv").getVisibility());
        // Back is sent to the page's root view as a key-up event, and the bind screen stays.
        host.back();
        assertEquals(BindPhoneFragment.class, host.shown().getClass());

        // optional binding: back skips it like the close button, on to the optional real name
        host = ask("mobile&real_name");
        host.click("bind_phone_btn");
        assertEquals(View.VISIBLE, host.view("close_bing_phone_iv").getVisibility());
        host.back();
        // This action also includes real name, so skipping binding lands on the real-name screen.
        assertEquals(RealNameFragment.class, host.shown().getClass());
    }

    @Test
    public void screensOpenedWithoutAnActionShowTheirOptionalForm() {
        // Neither fragment gets arguments here.
        ScreenHost host = new ScreenHost(new AskBindPhoneFragment());
        assertEquals(AskBindPhoneFragment.class, host.shown().getClass());
        host = new ScreenHost(BindPhoneFragment.newInstance());
        assertEquals(View.VISIBLE, host.view("close_bing_phone_iv").getVisibility());
    }

    @Test
    public void continueWithDontRemindIsStoredWhenTheScreenCloses() {
        String key = ScreenHost.string("key_no_remind_again");
        ScreenHost host = ask("mobile");
        host.click("no_remind_again_ll");
        // Taken before the click, so the stored time can be checked to be no earlier than this.
        long before = System.currentTimeMillis();
        host.click("continue_login_btn");
        // "mobile" alone has no real-name step, so continuing leads to the user agreement.
        assertEquals(UserAgreementFragment.class, host.shown().getClass());
        // Destroying the activity closes the screen before the preferences are read.
        host.controller.destroy();
        assertTrue(SpUtils.getInstance().getBoolean(key, false));
        assertTrue(SpUtils.getInstance().getLong("key_no_remind_again_time") >= before);
    }
}
