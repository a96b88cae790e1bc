/*
 * Runs WyGame.init against the test backend and checks what a successful reply leaves behind: the
 * request fields, stored URLs and flags, the later app_list call and the float ball hook. It also
 * covers each other way init can end. These are base URL failover, every base URL dead, a redirect
 * reply, a server error, a notice dialog that holds completion until its button is pressed, and a
 * missing key that stops before any request. setUp starts the backend and builds a fresh game
 * activity for each test.
 */
package com.lorlenix.wygamesdk.init;

import static com.lorlenix.wygamesdk.GameSteps.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.GameSteps.Result;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** WyGame.init against the backend stand-in, and its failure branches. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private BackendServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = TestBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initSignsRequestAndStoresReply() {
        // An empty notice lets init finish without a dialog, unlike
        // noticeDialogEndsInitOnItsButton.
        server.setInitValue("config.notice", "");
        Result<String> result = GameSteps.init(game);

        assertEquals(string("wy_init_success"), result.value);
        JsonObject sent = server.requests("init").get(0);
        assertEquals(TestBackend.APP_ID, sent.getAsJsonObject("app").get("id").getAsString());
        // The reply's URLs are stored, both built on the backend's base URL: the login URL in
        // SdkConfig and the order URL persisted in SpUtils under BaseUrlCreateOrder.
        assertEquals(server.baseUrl() + "sdk/login", SdkConfig.loginUrl);
        assertEquals(server.baseUrl() + "sdk/order", SpUtils.getInstance().getString("BaseUrlCreateOrder"));
        assertEquals("10000", SdkConfig.customerQq);
        assertTrue(SdkConfig.showVisitorLogin && SdkConfig.showWxLogin);
        // app_list is requested after init has already reported success, so the test waits for it.
        TestBackend.await(() -> server.requests("app_list").size() == 1);
        // the lifecycle hook is on: the next activity shown gets the float ball
        GameSteps.login();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = next.findViewById(android.R.id.content);
        // The float ball is expected as the last child added to the new activity's content view.
        View ball = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ball instanceof FloatingMagnetView);
    }

    @Test
    public void unreachableServerRetriesThenTakesNextBaseUrl() {
        String dead = TestBackend.deadUrl();
        // Only the first base URL is made dead. Init should still succeed after retrying there,
        // moving on to the second entry.
        RetrofitUtils.BaseUrlLists.set(0, dead);
        RetrofitUrlManager.getInstance().setGlobalDomain(dead);

        Result<String> result = GameSteps.init(game);

        assertEquals(string("wy_init_success"), result.value);
        assertEquals(1, server.requests("init").size());
        // The chosen index is persisted as a string, so index 0 failing leaves "1".
        assertEquals("1", SpUtils.getInstance().getString("base_url_index"));
    }

    @Test
    public void noServerInListEndsInClientServerError() {
        List<String> urls = new ArrayList<>(RetrofitUtils.BaseUrlLists);
        String dead = TestBackend.deadUrl();
        // Two dead entries leave no reachable server. Init should end with the client-server
        // error, and the backend sees no init request.
        RetrofitUtils.BaseUrlLists.clear();
        RetrofitUtils.BaseUrlLists.addAll(Arrays.asList(dead, dead));
        RetrofitUrlManager.getInstance().setGlobalDomain(dead);
        try {
            Result<String> result = GameSteps.init(game);

            assertEquals(string("wy_client_server_error"), result.error);
            assertEquals(0, server.requests("init").size());
        } finally {
            RetrofitUtils.BaseUrlLists.clear();
            RetrofitUtils.BaseUrlLists.addAll(urls);
        }
    }

    @Test
    public void redirectReplyEndsThroughRedirectInit() {
        // With redirects set to 2, init is expected to call init_redirect twice before succeeding.
        // That endpoint is stored as SdkConfig.redirectUrl.
        server.setInitRedirect(2);
        Result<String> result = GameSteps.init(game);

        assertEquals(string("wy_init_success"), result.value);
        assertEquals(server.baseUrl() + "sdk/init_redirect", SdkConfig.redirectUrl);
        assertEquals(2, server.requests("init_redirect").size());
    }

    @Test
    public void serverErrorIsHandedOnAndShown() {
        server.failNext("init", "app suspended");
        Result<String> result = GameSteps.init(game);

        assertEquals("app suspended", result.error);
        assertEquals("app suspended", ShadowToast.getTextOfLatestToast());
        // A failed init stores nothing from the reply, so the login URL stays empty.
        assertEquals("", SdkConfig.loginUrl);
    }

    @Test
    public void noticeDialogEndsInitOnItsButton() {
        server.setInitValue("config.notice", "maintenance at 3:00");
        Result<String> result = new Result<>();
        WyGame.init(TestBackend.APP_ID, TestBackend.APP_KEY, game, result);
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // While the notice is showing, init has not completed, so no value has arrived yet.
        assertNull(result.value);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(result::done);
        assertEquals(string("wy_init_success"), result.value);
    }

    @Test
    public void missingKeyIsToastedAndNothingSent() {
        Result<String> result = new Result<>();
        WyGame.init(TestBackend.APP_ID, "", game, result);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast is the parameter error string followed by the suffix shown, and the callback
        // receives no error.
        assertEquals(string("wy_init_parameter_error") + ":true  false", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("init").size());
        assertSame(null, result.error);
    }
}
