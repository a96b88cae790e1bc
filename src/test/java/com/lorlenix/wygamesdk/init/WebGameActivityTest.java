/*
 * Builds WebGameActivity against the test backend and drives its JavaScript bridge as a page
 * would. The bridge is registered on the static webView under the name WyGameSdk. Calls from the
 * page reach the SDK: init, login, pay, role info, logout and exit. The SDK answers by loading
 * javascript: URLs, so lastScript(), the last URL the WebView loaded, shows both page navigations
 * and callbacks. setUp points the default game URL at the backend before the shell is built,
 * because the shell loads it on creation.
 */
package com.lorlenix.wygamesdk.init;

import static com.lorlenix.wygamesdk.GameSteps.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The H5 game shell and its "WyGameSdk" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {
    private WebGameActivity shell;
    private JsInterface page;

    @Before
    public void setUp() {
        TestBackend.start();
        SdkConfig.defaultGameUrl = TestBackend.server().baseUrl() + "game/index.html";
        shell = Robolectric.buildActivity(WebGameActivity.class).setup().get();
        page = (JsInterface) shadowOf(WebGameActivity.webView).getJavascriptInterface("WyGameSdk");
    }

    private String lastScript() {
        return shadowOf(WebGameActivity.webView).getLastLoadedUrl();
    }

    @Test
    public void coldLaunchLoadsGameAndAnswersPageInit() {
        // With no webGameUrl extra, the shell loads SdkConfig.defaultGameUrl.
        assertEquals(SdkConfig.defaultGameUrl, lastScript());

        page.init(TestBackend.APP_ID, TestBackend.APP_KEY);
        TestBackend.await(() -> lastScript().startsWith("javascript:wyInit"));
        // The success text is passed to wyInitSuccess as a quoted string argument.
        assertEquals("javascript:wyInitSuccess(\"" + string("wy_init_success") + "\")", lastScript());

        // A webGameUrl extra takes the place of the default URL.
        Intent named = new Intent(RuntimeEnvironment.getApplication(), WebGameActivity.class).putExtra("webGameUrl", "http://127.0.0.1/g");
        Robolectric.buildActivity(WebGameActivity.class, named).setup();
        assertEquals("http://127.0.0.1/g", lastScript());
    }

    @Test
    public void pageCallsReachTheSdk() {
        page.login();
        // Each call is refused until its precondition holds. Login before init toasts wy_un_init,
        // and pay after init but before login toasts please_login_first.
        assertEquals(string("wy_un_init"), ShadowToast.getTextOfLatestToast());
        GameSteps.init(shell);
        page.pay("{\"orderAmount\":\"6\",\"cpBillNo\":\"cp-1\"}");
        assertEquals(string("please_login_first"), ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast so the await below only sees the one that role info raises,
        // which arrives later.
        ShadowToast.reset();
        page.commitRoleInfo("{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLev\":\"3\",\"gameServerId\":\"s1\"}");
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string("please_login_first"), ShadowToast.getTextOfLatestToast());

        GameSteps.login();
        page.commitRoleInfo("{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLev\":\"3\",\"gameServerId\":\"s1\"}");
        // Once the player is logged in, the same role info reaches the backend's role endpoint.
        TestBackend.await(() -> TestBackend.server().requests("role").size() == 1);

        page.logout();
        TestBackend.await(() -> string("please_login_exit").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchAccountIsToldToThePage() {
        // The SDK's switch-account listener tells the page by calling its wySwitchAccountListener
        // function.
        WyGame.sSwitchAccountListener.onLogout();
        assertEquals("javascript:wySwitchAccountListener()", lastScript());
    }

    @Test
    public void backWithoutHistoryAsksAndPageExitEndsTheShell() {
        // With no history to go back to, the back key asks for confirmation, and cancelling leaves
        // the shell running.
        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.findViewById(ResourceUtils.getResId("wy_dialog_cancel_tv", "id")).performClick();
        assertFalse(shell.isFinishing());

        page.exit();
        // Confirming the page's exit dialog both finishes the shell and kills the process.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId("wy_dialog_submit_tv", "id")).performClick();

        assertTrue(shell.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
