/*
 * Drives the sidebar's web commands without a real page: setUp logs in with a ball, opens the
 * sidebar, and takes the WebViewClient the SDK put on its WebView. Each test passes command URLs
 * to that client's shouldOverrideUrlLoading through open(), then checks dialogs, tokens, intents,
 * toasts or the sidebar's state. Command prefixes come from the app's string resources by name
 * through cmd(), so the tests follow whatever text the resources hold. The SwitchAccountListener
 * counts logouts so each test can check whether the game was told.
 */
package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.view.CommonDialog;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sidebar's page drives the SDK by navigating to URL commands; these feed them to its
 * WebViewClient as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallSidebarTest {

    Activity activity;
    FloatingMagnetView ball;
    FloatBallSidebarFrameLayout sidebar;
    WebViewClient client;
    /**
     * Counts onLogout calls from the listener set in setUp; it starts at 0 for each test instance.
     */
    int logouts;
    /**
     * The token from the setUp login, kept so tests can check it is unchanged after a cancel or
     * appears in reloaded URLs.
     */
    String token;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ball = FloatBallTest.loginWithBall(activity);
        token = SdkConfig.token;
        WyGame.sSwitchAccountListener = new SwitchAccountListener() {
            @Override
            public void onLogout() {
                logouts++;
            }
        };
        // The sidebar and its WebView exist only after this call and the idle that follows, so the
        // client lookup must come after both.
        FloatingMagnetView.openCenter("");
        FloatBallTest.idle();
        sidebar = FloatBallSidebarFrameLayout.getInstance();
        client = shadowOf(sidebar.webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        // Removes the ball and sidebar, then logs out, so the next test's login starts with none
        // of them.
        FloatingMagnetView.removeFloatBall();
        SdkController.destroyFloatBall();
        WyGame.logout();
        SdkController.dismissLoginDialog();
        FloatBallTest.idle();
    }

    /**
     * True means the SDK handled the URL itself; false means the WebView would load it as a page.
     * Idling afterwards lets dialogs, toasts and fragment changes posted by the command finish.
     */
    boolean open(String command) {
        boolean handled = client.shouldOverrideUrlLoading(sidebar.webView, command);
        FloatBallTest.idle();
        return handled;
    }

    static String cmd(String name) {
        Context c = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, and getString then throws, so a misspelt
        // command name fails loudly.
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }

    void click(Dialog dialog, String id) {
        // Views are looked up by resource name in the activity's package, as the SDK's own layouts
        // name them.
        dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        FloatBallTest.idle();
    }

    @Test
    public void switchAccountAsksThenLogsOutAndTellsTheGame() {
        assertTrue(open(cmd("switch_account_url")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        // Cancelling must not log out or change the token; the same command is then sent again and
        // confirmed.
        click(dialog, "wy_dialog_cancel_tv");
        assertEquals(0, logouts);
        assertEquals(token, SdkConfig.token);

        assertTrue(open(cmd("switch_account_url")));
        click(ShadowDialog.getLatestDialog(), "wy_dialog_submit_tv");
        assertEquals(1, logouts);
        assertEquals("", SdkConfig.token);
        assertFalse(sidebar.isAdded());
    }

    @Test
    public void hidingTheBallClosesTheSidebarButNotTheGame() {
        // The hide button on the sidebar asks for confirmation first; submitting removes the
        // sidebar and sets the ball to GONE while the activity keeps running.
        sidebar.getView().findViewById(activity.getResources().getIdentifier("float_ball_display_iv", "id", activity.getPackageName())).performClick();
        FloatBallTest.idle();
        click(ShadowDialog.getLatestDialog(), "wy_dialog_submit_tv");
        assertFalse(sidebar.isAdded());
        assertEquals(View.GONE, ball.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reLoginLogsOutWithoutAsking() {
        // Unlike switch_account_url, this command logs out right away without a dialog.
        assertTrue(open(cmd("re_login_url")));
        assertEquals(1, logouts);
        assertEquals("", SdkConfig.token);
        assertFalse(sidebar.isAdded());
    }

    @Test
    public void pageCommandsReachTheSystem() {
        Application app = RuntimeEnvironment.getApplication();
        // Text after the prefix is the argument: here it becomes a tel: URI for an ACTION_DIAL
        // intent.
        assertTrue(open(cmd("call_phone_url") + "10086"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The target URL is passed encoded and must reach the started activity decoded, query
        // string included.
        assertTrue(open(cmd("open_other_url") + Uri.encode("http://127.0.0.1:9/a?b=1")));
        assertEquals("http://127.0.0.1:9/a?b=1", shadowOf(app).getNextStartedActivity().getDataString());

        assertTrue(open(cmd("wy_copy_text") + "gift-123"));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-123", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // A weixin: URL is not one of the resource commands but is still handled, by handing it to
        // the system as an activity.
        assertTrue(open("weixin://wap/pay?x=1"));
        assertEquals("weixin://wap/pay?x=1", shadowOf(app).getNextStartedActivity().getDataString());

        // Without an id the SDK shows the parameter error toast; with one it stores the id in
        // SdkConfig.wxAppId even though WeChat is not installed.
        assertTrue(open(cmd("app_wx_login")));
        assertEquals(cmd("wy_wx_login_parameter_error"), ShadowToast.getTextOfLatestToast());
        assertTrue(open(cmd("app_wx_login") + "wx0123456789"));
        assertEquals(cmd("wy_no_install_wx"), ShadowToast.getTextOfLatestToast());
        assertEquals("wx0123456789", SdkConfig.wxAppId);

        // An ordinary http page is not a command, so the client returns false and lets the WebView
        // load it.
        assertFalse(open("http://127.0.0.1:9/next-page"));
    }

    @Test
    public void pageCommandsMoveBetweenSidebarBallAndPages() {
        // The url parameter is decoded and loaded in the sidebar; return_game then reloads the
        // center URL with the token and landscape=2.
        assertTrue(open(cmd("wy_click_open_center") + "?url=" + Uri.encode("http://127.0.0.1:9/gift?id=2")));
        assertEquals("http://127.0.0.1:9/gift?id=2", shadowOf(sidebar.webView).getLastLoadedUrl());
        assertTrue(open(cmd("return_game")));
        assertEquals("http://127.0.0.1:9/center?token=" + token + "&landscape=2", shadowOf(sidebar.webView).getLastLoadedUrl());

        // bind phone: the sidebar steps aside for the login dialog and the ball comes back
        assertTrue(open(cmd("bind_phone_url")));
        // Binding a phone hides the drawer and sets urlPending. hideFloatBall brings the drawer
        // back and clears the flag; the login dialog it opened is dismissed afterwards.
        View drawer = sidebar.getView().findViewById(activity.getResources().getIdentifier("drawer_layout", "id", activity.getPackageName()));
        assertEquals(View.GONE, drawer.getVisibility());
        assertTrue(FloatBallSidebarFrameLayout.urlPending);
        FloatingMagnetView.hideFloatBall();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertFalse(FloatBallSidebarFrameLayout.urlPending);
        SdkController.dismissLoginDialog();

        assertTrue(open(cmd("wy_click_open_real_name") + "?force=1"));
        // force=1 on the real-name command ends up in SdkConfig.coerceFlag as "1".
        assertEquals("1", SdkConfig.coerceFlag);
        SdkController.dismissLoginDialog();

        // close_web_view with action=close leaves the sidebar added, while app_close removes it
        // and shows the ball again.
        assertTrue(open(cmd("wy_click_close_web_view") + "?action=close"));
        assertTrue(sidebar.isAdded());

        assertTrue(open(cmd("app_close")));
        assertFalse(sidebar.isAdded());
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void aFailedSubResourceLeavesThePageShown() {
        // The proxy answers false to every call, so isForMainFrame() is false and the error counts
        // as a failed sub-resource rather than the page itself.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(sidebar.webView, image, null);
        client.onPageFinished(sidebar.webView, "http://127.0.0.1:9/center");
        assertEquals(View.VISIBLE, sidebar.webView.getVisibility());
    }
}
