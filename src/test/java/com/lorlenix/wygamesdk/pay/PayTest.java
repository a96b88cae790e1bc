/*
 * Exercises WyGame.pay end to end under Robolectric against the TestBackend server: panel
 * contents, refusal cases, coupon choice, web payment and the status check. The static helpers are
 * public so OrderCheckTest can reuse them. They all find the current pay step as the fragment in
 * the dialog's content_fl, reached through the static PayDialogFrame.instance, which setUp clears
 * so that no test sees an earlier test's dialog. A typical path is openPanel, click a method,
 * awaitPage, openPayPage, then read server.orderState.
 */
package com.lorlenix.wygamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.pay.local.CouponListFragment;
import com.lorlenix.wygamesdk.pay.web.CheckPayStatusFragment;
import com.lorlenix.wygamesdk.pay.web.WebPayFragment;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * WyGame.pay through the pay dialog against the backend stand-in: panel, coupons, web pay, result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    Activity activity;
    BackendServer server;
    String uid;
    /**
     * The shared callback for every pay call of a test; its done, value and error are what the
     * tests await and assert on.
     */
    final GameSteps.Result<String> result = new GameSteps.Result<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // TestBackend.start runs before GameSteps.init and before the login each test performs.
        server = TestBackend.start();
        PayDialogFrame.instance = null;
        GameSteps.init(activity);
    }

    void pay(String amount) {
        pay(activity, uid, amount, result);
    }

    static void pay(Activity activity, String uid, String amount, GameSteps.Result<String> result) {
        // The bill id is "bill" plus the amount, so each amount gives its own bill. An empty
        // amount makes the info incomplete, which incompletePaymentInfoFailsOnceAndCreatesNoOrder
        // relies on.
        WyGame.pay(activity, new PaymentInfo(uid, "s1", "r1", "role", "1", "gems", "g1", "bill" + amount, amount, ""), result);
    }

    void openPanel(String amount) {
        uid = openPanel(activity, amount, result);
    }

    /** Logs in and opens the pay panel of an order of this amount; returns the uid. */
    public static String openPanel(Activity activity, String amount, GameSteps.Result<String> result) {
        String uid = GameSteps.login().getUid();
        pay(activity, uid, amount, result);
        // Returns only once the panel's view is attached, so later view lookups find views that
        // are in the window.
        TestBackend.await(() -> page() != null && page().getView() != null && page().getView().isAttachedToWindow());
        return uid;
    }

    public static Fragment page() {
        // Null while no dialog exists or it is not added; otherwise the child fragment in
        // content_fl, which is the current step of the pay flow.
        return PayDialogFrame.instance == null || !PayDialogFrame.instance.isAdded() ? null
                : PayDialogFrame.instance.getChildFragmentManager().findFragmentById(ResourceUtils.getResId("content_fl", "id"));
    }

    public static <T extends View> T view(String id) {
        // Throws NullPointerException when page() is null, so callers wait for a page first.
        return page().getView().findViewById(ResourceUtils.getResId(id, "id"));
    }

    public static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    public static void click(String id) {
        view(id).performClick();
        // The condition is already true; the call is kept only for whatever settling
        // TestBackend.await does before it checks.
        TestBackend.await(() -> true);
    }

    public static <T> T awaitPage(Class<T> type) {
        // Waits for both the type and a created view, since view() needs getView.
        TestBackend.await(() -> type.isInstance(page()) && page().getView() != null);
        return type.cast(page());
    }

    /** The URL the pay page's WebView loaded, after it was opened as a browser would (which pays it). */
    public static String openPayPage() throws Exception {
        WebView web = view("pay_wv");
        String url = shadowOf(web).getLastLoadedUrl();
        // Reading the whole response is what makes the backend treat the order as paid; the bytes
        // themselves are dropped.
        try (InputStream in = new URL(url).openStream()) {
            while (in.read() >= 0) {
            }
        }
        return url;
    }

    public static String orderId(String url) {
        return url.substring(url.indexOf("/pay/") + 5, url.indexOf('?'));
    }

    @Test
    public void payShowsServerMethodsAndDefaultCoupon() {
        openPanel("50");
        assertEquals("WeChat", text("wx_pay_tx"));
        assertEquals("Alipay", text("ali_pay_tx"));
        assertEquals("Currency", text("wy_platfrom_currency_tx"));
        assertEquals("UnionPay", text("wy_other_pay_tx"));
        // A coupon is already applied when the panel opens, before the player makes any choice.
        assertEquals("30 - 5" + GameSteps.string("wy_amount_unit"), text("wy_coupon_info_tv"));
    }

    @Test
    public void payRefusedWhenNotLoggedInOrAlreadyPaying() {
        pay("50");
        // Before login the pay is refused with a toast and no dialog opens.
        assertEquals(GameSteps.string("please_login_first"), ShadowToast.getTextOfLatestToast());
        assertNull(page());

        openPanel("50");
        // Choosing a method marks the payment as in progress, so the second pay is turned away.
        click("platfrom_currency_ll");
        pay("60");
        assertEquals(GameSteps.string("wy_paying_please_retry"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompletePaymentInfoFailsOnceAndCreatesNoOrder() {
        // A one-element array because the anonymous class can only capture effectively final
        // locals.
        int[] fails = {0};
        GameSteps.Result<String> incomplete = new GameSteps.Result<String>() {
            @Override
            public void onFail(String msg) {
                fails[0]++;
                super.onFail(msg);
            }
        };
        uid = GameSteps.login().getUid();
        pay(activity, uid, "", incomplete);
        TestBackend.await(incomplete::done);
        assertEquals(GameSteps.string("fill_in_completely"), ShadowToast.getTextOfLatestToast());
        pay("50");
        TestBackend.await(() -> page() != null && page().getView() != null);
        assertEquals(1, fails[0]);
        assertNull(result.error);
        // Only the later, valid pay reached the order endpoint: the incomplete one failed before
        // any request, and result recorded no error.
        assertEquals(1, server.requests("order").size());
    }

    @Test
    public void createOrderErrorEndsWithServerMessage() {
        // The next order request fails with this message. The message must appear in the dialog
        // text, while the game gets the generic pay_fail string.
        server.failNext("order", "amount too large");
        uid = GameSteps.login().getUid();
        pay("50");
        TestBackend.await(result::done);
        assertEquals(GameSteps.string("pay_fail"), result.error);
        TextView message = ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId("wy_dialog_content_tv", "id"));
        assertEquals("amount too large", message.getText().toString());
    }

    @Test
    public void couponListSplitsAndPickedCouponGoesWithThePayUrl() throws Exception {
        openPanel("50");
        click("wy_coupon_select_list_ly");
        awaitPage(CouponListFragment.class);
        // Two usable coupons and one unusable, with the counts shown in the tab labels.
        assertEquals(GameSteps.string("wy_coupon_enable") + "(2)", text("wy_coupon_select_list_use_tv"));
        assertEquals(GameSteps.string("wy_coupon_un_enable") + "(1)", text("wy_coupon_select_list_un_use_tv"));
        RecyclerView usable = view("wy_coupon_select_list_use_rv");
        TestBackend.await(() -> usable.getChildCount() == 2);
        assertEquals(1, ((RecyclerView) view("wy_coupon_select_list_un_use_rv")).getChildCount());
        usable.getChildAt(0).performClick();
        // The click's rebind may still be pending. Waiting, then forcing notifyDataSetChanged,
        // makes the holder at position 0 show the current selection before its check icon is read.
        TestBackend.await(() -> !usable.hasPendingAdapterUpdates() && !usable.isLayoutRequested());
        usable.getAdapter().notifyDataSetChanged();
        TestBackend.await(() -> !usable.hasPendingAdapterUpdates() && !usable.isLayoutRequested());
        assertEquals(View.VISIBLE, usable.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ResourceUtils.getResId("wy_coupon_list_right_icon", "id")).getVisibility());
        click("back_login");
        awaitPage(com.lorlenix.wygamesdk.pay.local.LocalPayFragment.class);
        // The summary now shows the picked coupon rather than the default.
        assertEquals("6 - 1" + GameSteps.string("wy_amount_unit"), text("wy_coupon_info_tv"));

        click("wy_other_pay_ll");
        awaitPage(com.lorlenix.wygamesdk.pay.web.WebPayFragment.class);
        String url = openPayPage();
        // The chosen coupon id follows the pay type as coupon_id, and the backend records the
        // order as paid with it.
        assertTrue(url, url.endsWith("?type=union_h5&coupon_id=C1"));
        assertEquals("paid:C1", server.orderState(orderId(url)));
    }

    @Test
    public void unselectedCouponIsNotSent() throws Exception {
        openPanel("50");
        click("wy_coupon_select_list_ly");
        RecyclerView usable = awaitPage(CouponListFragment.class).getView()
                .findViewById(ResourceUtils.getResId("wy_coupon_select_list_use_rv", "id"));
        TestBackend.await(() -> usable.getChildCount() == 2);
        // After this click no coupon goes with the order, as the URL without coupon_id and the
        // plain "paid" state show.
        usable.getChildAt(1).performClick();
        click("back_login");
        awaitPage(com.lorlenix.wygamesdk.pay.local.LocalPayFragment.class);
        click("platfrom_currency_ll");
        awaitPage(com.lorlenix.wygamesdk.pay.web.WebPayFragment.class);
        String url = openPayPage();
        assertFalse(url, url.contains("coupon_id"));
        assertEquals("paid", server.orderState(orderId(url)));
    }

    @Test
    public void webPayReturnsToGameAndCheckReportsPaidThenEndsItsCountDown() throws Exception {
        openPanel("50");
        click("platfrom_currency_ll");
        awaitPage(com.lorlenix.wygamesdk.pay.web.WebPayFragment.class);
        WebView web = view("pay_wv");
        String url = openPayPage();
        // With no choice made, the default coupon C5 goes with the URL.
        assertTrue(url, url.endsWith("coupon_id=C5"));
        // The page's client takes over the return_game URL instead of loading it, which leads to
        // the check page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, GameSteps.string("return_game")));
        awaitPage(CheckPayStatusFragment.class);
        click("already_complete_pay_tv");
        TestBackend.await(result::done);
        assertEquals(GameSteps.string("pay_success"), result.value);
        // The paying state is cleared after the success report, so a new pay is accepted.
        assertFalse(SdkController.isPaying);
        pay("60");
        TestBackend.await(() -> page() != null);
        // Eleven seconds outlast the check page's countdown. A countdown left running from the
        // finished check would close this new dialog, and page() would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNotNull(page());
    }

    @Test
    public void payOrResumeLeavesAShowingPayDialogAsItIs() {
        openPanel("50");
        // Neither this second pay nor the later onResume replaces the showing dialog; the final
        // assertion checks that the web page is still current.
        pay("60");
        click("platfrom_currency_ll");
        awaitPage(WebPayFragment.class);
        WyGame.onResume(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page() instanceof WebPayFragment);
    }

    @Test
    public void weixinPageIsHandedToTheSystemAndResumeReopensTheCheck() {
        openPanel("5");
        view("wechat_ll").performClick();
        // performClick here bypasses click(), so the fragment transaction is run by hand before
        // the page is read.
        PayDialogFrame.instance.getChildFragmentManager().executePendingTransactions();
        WebView web = view("pay_wv");
        assertEquals(View.GONE, view("wy_h5_pay_ll").getVisibility());
        // The page's client takes over a weixin: URL and hands it to the system as an activity
        // intent with that data, and the pay dialog then closes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=1", started.getDataString());
        TestBackend.await(() -> page() == null);

        // Back in the game, onResume brings up the check page for the open order; cancelling it
        // ends the paying state.
        WyGame.onResume(activity);
        awaitPage(CheckPayStatusFragment.class);
        click("already_cancel_pay_tv");
        assertFalse(SdkController.isPaying);
    }
}
