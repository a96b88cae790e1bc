/*
 * Drives the status check that follows a web payment left unpaid, reusing PayTest's helpers to
 * reach CheckPayStatusFragment and an OrderPollHandler made for that order. Polls run by calling
 * handleMessage directly, so the tests decide how many checks happen instead of waiting for timed
 * messages. pollCount and PayDialogFrame.instance are both static, so setUp resets them before
 * each test.
 */
package com.lorlenix.wygamesdk.pay.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.lorlenix.wygamesdk.pay.PayTest;

import java.time.Duration;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The order status check of an unpaid order: its poll count, its timeout and its end.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckTest {
    Activity activity;
    BackendServer server;
    /**
     * Set by openCheck from the pay page's URL; the backend's order state and request log are
     * looked up by it.
     */
    String orderId;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestBackend.start();
        PayDialogFrame.instance = null;
        CheckPayStatusFragment.pollCount = 0;
        GameSteps.init(activity);
    }

    /** A currency payment whose page returns to the game without paying: the check screen. */
    CheckPayStatusFragment openCheck() {
        PayTest.openPanel(activity, "50", new GameSteps.Result<String>());
        PayTest.click("platfrom_currency_ll");
        PayTest.awaitPage(WebPayFragment.class);
        WebView web = PayTest.view("pay_wv");
        // Read before leaving the page, while the WebView still holds the pay URL.
        orderId = PayTest.orderId(shadowOf(web).getLastLoadedUrl());
        // Leaves the pay page as a return to the game would, without opening the URL, so the order
        // stays unpaid.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, GameSteps.string("return_game"));
        return PayTest.awaitPage(CheckPayStatusFragment.class);
    }

    static void poll(OrderPollHandler handler, int times) {
        for (int i = 0; i < times; i++) {
            // Each call runs one check at once on the test thread, with what set to 1; no message
            // is queued.
            handler.handleMessage(Message.obtain(handler, 1));
        }
    }

    @Test
    public void sixUnpaidChecksEndThePayment() {
        OrderPollHandler handler = new OrderPollHandler(openCheck(), orderId);
        poll(handler, 6);
        // Six checks, each answered unpaid, end the payment: a failure toast, the dialog gone and
        // paying cleared.
        TestBackend.await(() -> server.requests("order_check").size() == 6 && PayTest.page() == null);
        assertEquals(GameSteps.string("xx_check_order_fail"), ShadowToast.getTextOfLatestToast());
        assertFalse(SdkController.isPaying);
        assertEquals("unpaid", server.orderState(orderId));
    }

    @Test
    public void timeoutEndsTheCheckAndTheNextCountsFromZero() {
        CheckPayStatusFragment check = openCheck();
        poll(new OrderPollHandler(check, orderId), 2);
        PayTest.view("already_complete_pay_tv").performClick();
        // After two polls, the press starts the check and 11 seconds run out its timeout. The
        // counter is back at 0, so a later check starts fresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(GameSteps.string("xx_check_order_fail"), ShadowToast.getTextOfLatestToast());
        assertNull(PayTest.page());
        assertEquals(0, CheckPayStatusFragment.pollCount);
    }

    @Test
    public void checkLeftThroughCustomerServiceEndsItsPollSoTheNextPollsItsOwnOrder() {
        openCheck();
        PayTest.click("already_complete_pay_tv");
        // Leaving through customer service closes the dialog. The second openCheck sets orderId to
        // the new order, and the await shows that the new check polls that order, not the old one.
        PayTest.click("please_call_customer_q_tv");
        TestBackend.await(() -> PayTest.page() == null);
        openCheck();
        PayTest.click("already_complete_pay_tv");
        TestBackend.await(() -> server.requests("order_check").stream()
                .anyMatch(r -> r.getAsJsonObject("order").get("id").getAsString().equals(orderId)));
        // Cancels so the test leaves no payment in progress.
        PayTest.click("already_cancel_pay_tv");
    }
}
