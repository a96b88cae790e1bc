/*
 * Covers the fusion entry points of WyGame. An oauth-style login should yield a non-empty token. A
 * lookup decides whether a class name is a channel SDK. Pay init hands back either the backend's
 * order id or its failure message. setUp starts the backend and runs SDK init on a fresh activity
 * before each test.
 */
package com.lorlenix.wygamesdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.GameSteps.Result;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGame;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Fusion login and the fusion pay's order. */
@RunWith(RobolectricTestRunner.class)
public class FusionTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        GameSteps.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void oauthLoginGivesLoginInfo() {
        Result<LoginInfo> result = new Result<>();
        WyGame.fusionSdkLogin("sdk_key", "campaign", "player01", "app", result);
        TestBackend.await(result::done);

        assertFalse(result.value.getToken().isEmpty());
        // The login goes out on the login_guest endpoint and carries an oauth field.
        assertTrue(server.requests("login_guest").get(0).has("oauth"));
    }

    @Test
    public void channelSdkIsLookedUpByTheGivenClassName() {
        assertTrue(FusionUtil.getInstance().isChannelSdk(FusionUtil.class.getName()));
        // A class name that exists counts as a channel SDK; one that cannot be found does not.
        assertFalse(FusionUtil.getInstance().isChannelSdk("com.example.NoSuchChannel"));
    }

    @Test
    public void payInitHandsOnOrderIdOrServerMessage() {
        // Logs in first so the order is placed for a session.
        GameSteps.login();
        PaymentInfo info = new PaymentInfo("", "s1", "r1", "Knight", "10", "Gems", "g1", "cp-1", "6", "");
        Result<String> order = new Result<>();
        WyGame.fusionSdkPayInit(info, order);
        TestBackend.await(order::done);
        assertEquals("unpaid", server.orderState(order.value));

        // Only the next order call fails, so the second pay init receives the message as its error
        // instead of an id.
        server.failNext("order", "sold out");
        Result<String> failed = new Result<>();
        WyGame.fusionSdkPayInit(info, failed);
        TestBackend.await(failed::done);
        assertEquals("sold out", failed.error);
    }
}
