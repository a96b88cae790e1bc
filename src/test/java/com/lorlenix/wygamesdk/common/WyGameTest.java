/*
 * Checks WyGame's public calls after init against the BackendServer: getters that return values
 * the server set, role and ad reports that are sent only after login, logout, background and
 * foreground reports, and the exit dialog. Requests go out off the main thread, so tests poll
 * server.requests(name) through TestBackend.await before looking at their JSON bodies. Each test
 * starts with TestBackend.start(), which also resets WyGame's static state.
 */
package com.lorlenix.wygamesdk.common;

import static com.lorlenix.wygamesdk.GameSteps.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.util.ArrayList;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** WyGame's calls after init. */
@RunWith(RobolectricTestRunner.class)
public class WyGameTest {
    private BackendServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = TestBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * True only if a FloatingMagnetView is a direct child of the game's content view.
     */
    private boolean ballShown() {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gettersGiveConfiguredValues() {
        // Values are set on the server before init, so they arrive in the init response that the
        // getters read from.
        server.setInitValue("config.package_id", "pkg7");
        server.setInitValue("config.campaign_id", "camp9");
        server.setInitValue("config.h5_game_url", "http://127.0.0.1/game");
        server.setInitValue("config.weixin_appid", "wx0001");
        GameSteps.init(game);

        assertEquals("pkg7", WyGame.getWyPackageId());
        assertEquals("camp9", WyGame.getWyCampaignId());
        assertEquals("http://127.0.0.1/game", WyGame.getH5GameUrl());
        assertNotNull(WyGame.getWyApi());
    }

    @Test
    public void roleInfoIsSentOnlyWhenLoggedIn() {
        GameSteps.init(game);
        WyGame.commitRoleInfo(new RoleInfo("", "s1", "r1", "Knight", "10", ""));
        // Before login the call only shows a toast; no request is sent, which is why exactly one
        // "role" request is expected later.
        assertEquals(string("please_login_first"), ShadowToast.getTextOfLatestToast());

        LoginInfo user = GameSteps.login();
        WyGame.commitRoleInfo(new RoleInfo(user.getUid(), "s1", "r1", "Knight", "10", ""));
        TestBackend.await(() -> server.requests("role").size() == 1);
        assertTrue(server.requests("role").get(0).toString().contains("Knight"));
    }

    @Test
    public void adViewIsReportedOnlyWhenLoggedIn() {
        GameSteps.init(game);
        WyGame.adView("before", "before", "before", "before", "before");
        GameSteps.login();
        WyGame.adView("after", "after", "after", "after", "after");
        TestBackend.await(() -> server.requests("adview").size() == 1);
        String sent = server.requests("adview").get(0).toString();
        // The message shows the sent body if the check fails; "before" must not appear because
        // that call came before login.
        assertTrue(sent, sent.contains("after") && !sent.contains("before"));
    }

    @Test
    public void loginWithNoChannelNumberStillCounts() {
        GameSteps.init(game);
        // FusionUtil is not in TestBackend's reset list, so its channelNum is set back to "0" in
        // finally to keep other tests unaffected.
        FusionUtil.getInstance().channelNum = null;
        try {
            GameSteps.login();
        } finally {
            FusionUtil.getInstance().channelNum = "0";
        }
        // start() reset WyGame's statics, so one login in this test gives a count of exactly 1.
        assertEquals(1, WyGame.sLoginSuccessTimes);
    }

    @Test
    public void logoutEndsSessionOnce() {
        GameSteps.init(game);
        GameSteps.login();
        WyGame.logout();
        assertEquals(string("please_login_exit"), ShadowToast.getTextOfLatestToast());
        assertEquals("", SdkConfig.token);
        // After the first logout clears the token, a second logout counts as not logged in and
        // shows please_login_first.
        WyGame.logout();
        assertEquals(string("please_login_first"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundAndBackReportCloseAndOpen() {
        GameSteps.init(game);
        GameSteps.login();
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), Process.myPid(), null);
        // A single process at IMPORTANCE_CACHED makes the SDK see the app as in the background
        // when onStop runs.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        list.add(info);
        shadowOf(am).setProcesses(list);

        WyGame.onStop(game);
        TestBackend.await(() -> server.requests("open_close").size() == 1);
        WyGame.onResume(game);
        TestBackend.await(() -> server.requests("open_close").size() == 2);
        JsonObject close = server.requests("open_close").get(0);
        JsonObject open = server.requests("open_close").get(1);
        // The close report has an empty open value and a non-empty close time; the open report
        // sent on resume is the reverse.
        assertEquals("", close.getAsJsonArray("open").get(0).getAsString());
        assertFalse(close.getAsJsonArray("close").get(0).getAsString().isEmpty());
        assertFalse(open.getAsJsonArray("open").get(0).getAsString().isEmpty());
        assertEquals("", open.getAsJsonArray("close").get(0).getAsString());
    }

    @Test
    public void exitConfirmedEndsTheGame() {
        GameSteps.init(game);
        GameSteps.login();
        boolean[] told = new boolean[1];
        WyGame.exit(game, () -> told[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming calls the game's callback, finishes the activity and kills the process;
        // ShadowProcess only records the kill.
        dialog.findViewById(ResourceUtils.getResId("wy_dialog_submit_tv", "id")).performClick();

        assertTrue(told[0]);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The close report and the removal of the ball happen after the click, so both are polled
        // for.
        TestBackend.await(() -> server.requests("open_close").size() == 1 && !ballShown());
    }

    @Test
    public void exitCancelledChangesNothing() {
        GameSteps.init(game);
        // Clears any kill recorded earlier, so wasKilled reflects only this test's cancel.
        ShadowProcess.clearKilledProcesses();
        boolean[] told = new boolean[1];
        WyGame.exit(game, () -> told[0] = true);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId("wy_dialog_cancel_tv", "id")).performClick();

        assertFalse(told[0]);
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
