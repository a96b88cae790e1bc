/*
 * Drives the login dialog end to end through WyGame.login, WyGame.switchAccount and SdkController,
 * with HTTP calls answered by the test backend. The helpers find the showing LoginViewDialogFrame
 * by its fragment tag and its current page in the content_fl container. They look up views by
 * resource name and run queued main-looper work after every click, so the page shown is up to date
 * before it is checked. Each test first sets backend replies and saved accounts, then opens the
 * dialog. It then checks the page shown, the toasts, the requests the backend received, the rows
 * AccountDao saved, and the LoginInfo or error handed to result.
 */
package com.lorlenix.wygamesdk.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.database.AccountCursor;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.taxiangwwy.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.ResponseBody;

import static android.os.Looper.getMainLooper;
import static com.lorlenix.wygamesdk.GameSteps.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login dialog as a game opens it (WyGame.login) and each way of logging in from it, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private BackendServer server;
    private ActivityController<Activity> game;
    private Activity activity;
    /**
     * Holds the callback of the latest openDialog call; each open makes a new one. Tests clear
     * value to wait for a later login on the same callback.
     */
    private GameSteps.Result<LoginInfo> result;

    @Before
    public void setUp() {
        server = TestBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Closes any dialog a test left open and lets its pending main-looper work run before the
        // test ends.
        SdkController.dismissLoginDialog();
        idle();
    }

    private void idle() {
        // Runs everything queued on the main looper. With Robolectric's paused looper, posted work
        // such as fragment changes runs only here.
        shadowOf(getMainLooper()).idle();
    }

    private void openDialog() {
        result = new GameSteps.Result<>();
        WyGame.login(activity, result);
        idle();
    }

    private void initAndOpen() {
        assertNotNull(GameSteps.init(activity).value);
        openDialog();
    }

    private LoginViewDialogFrame frame() {
        // The frame is added under one of the tags "0" to "5". Only an added instance counts, so
        // null means no login dialog is showing.
        for (String tag : new String[]{"0", "1", "2", "3", "4", "5"}) {
            Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
            if (f instanceof LoginViewDialogFrame && f.isAdded()) {
                return (LoginViewDialogFrame) f;
            }
        }
        return null;
    }

    private Fragment page() {
        LoginViewDialogFrame frame = frame();
        // The page is the child fragment now in the frame's content_fl container, or null when
        // there is no frame.
        return frame == null ? null
                : frame.getChildFragmentManager().findFragmentById(ResourceUtils.getResId("content_fl", "id"));
    }

    private View view(String id) {
        // Ids are resolved by resource name through ResourceUtils and searched only in the current
        // page's view.
        return page().getView().findViewById(ResourceUtils.getResId(id, "id"));
    }

    private void click(String id) {
        view(id).performClick();
        idle();
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String id, String value) {
        ((EditText) view(id)).setText(value);
    }

    private void awaitPage(Class<?> type) {
        // Polls until the dialog's current page is of the given class, for pages that appear only
        // after a backend reply.
        TestBackend.await(() -> type.isInstance(page()));
    }

    private void awaitLogin() {
        TestBackend.await(() -> result.value != null || result.error != null);
        // Returns once either side is set, then requires a value. The error text serves as the
        // failure message, so a failed login shows the server's reason.
        assertNotNull(result.error, result.value);
    }

    private List<AccountInfo> saved() {
        List<AccountInfo> list = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountDao.queryAccounts());
        while (cursor.moveToNext()) {
            list.add(cursor.getAccountInfo());
        }
        cursor.close();
        return list;
    }

    /** Account page in register mode, as a player registers from the first screen. */
    private void registerThroughDialog(String name, String pwd) {
        click("wk_account_login_iv");
        awaitPage(WyAccountRegisterOrLoginFragment.class);
        // Switches the page to register mode first, since the same button then registers instead
        // of logging in.
        click("register_account_tv");
        type("wk_account_et", name);
        type("pwd_et", pwd);
        click("register_or_login_btn");
        awaitLogin();
    }

    @Test
    public void loginOpensFirstScreenOnceAndOnlyAfterInit() {
        openDialog();
        // Before init the dialog never opens; only a toast appears.
        assertEquals(string("wy_un_init"), ShadowToast.getTextOfLatestToast());
        assertNull(frame());

        initAndOpen();
        assertTrue(page() instanceof FirstLoginFragment);
        // Methods of the init reply show; one-click needs the Aliyun key and a ready gateway.
        assertEquals(View.VISIBLE, view("visitor_login_ll").getVisibility());
        assertEquals(View.VISIBLE, view("wy_wx_login_ll").getVisibility());
        assertEquals(View.GONE, view("wy_fast_login_ll").getVisibility());

        LoginViewDialogFrame first = frame();
        // A second login while the dialog is up is refused with a toast, and the same frame stays.
        openDialog();
        assertEquals(string("wy_logging_please_retry"), ShadowToast.getTextOfLatestToast());
        assertEquals(first, frame());
    }

    @Test
    public void accountLoginKeepsDialogOnServerErrorThenRegistersAndSaves() {
        initAndOpen();
        click("wk_account_login_iv");
        awaitPage(WyAccountRegisterOrLoginFragment.class);
        type("wk_account_et", "player01");
        type("pwd_et", "secret01");
        click("register_or_login_btn");
        // player01 is not registered yet, so the backend rejects the login. Its message is
        // toasted, and the dialog stays on the account page with result pending.
        TestBackend.await(() -> server.requests("login").size() == 1);
        TestBackend.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page() instanceof WyAccountRegisterOrLoginFragment);
        assertFalse(result.done());

        click("register_account_tv");
        type("wk_account_et", "player01");
        type("pwd_et", "secret01");
        click("register_or_login_btn");
        awaitLogin();
        // The registered account is saved with the uid from the LoginInfo and the account login
        // type string.
        AccountInfo account = saved().get(0);
        assertEquals("player01", account.getAccount());
        assertEquals(result.value.getUid(), account.getUid());
        assertEquals(string("login_type_wk_account"), account.getLoginType());
        assertTrue(server.hasAccount("player01"));
    }

    @Test
    public void savedAccountLogsInByTokenUnlessSwitchIsTapped() {
        initAndOpen();
        registerThroughDialog("player02", "secret02");
        String uid = result.value.getUid();
        SdkController.dismissLoginDialog();
        WyGame.logout();
        assertEquals(string("please_login_exit"), ShadowToast.getTextOfLatestToast());

        openDialog();
        // With a saved account, the dialog shows no page and logs in by token, closing itself when
        // done.
        assertNull(page());
        TestBackend.await(() -> result.value != null && frame() == null);
        assertEquals(uid, result.value.getUid());
        assertEquals(1, server.requests("login_token").size());

        // During the delay the logging-in dialog offers the saved-account list instead.
        WyGame.logout();
        openDialog();
        idle();
        Dialog loggingIn = ShadowDialog.getLatestDialog();
        // Tapping switch on the logging-in dialog opens the saved-account list.
        loggingIn.findViewById(ResourceUtils.getResId("switch_account_btn", "id")).performClick();
        idle();
        assertTrue(page() instanceof SwitchLoggedinAccountFragment);
        // Two seconds of looper time pass without a second login_token request, so tapping switch
        // cancelled the pending token login.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, server.requests("login_token").size());
    }

    @Test
    public void loginReplyWithoutStatusFallsBackToTheAccountPage() {
        initAndOpen();
        AccountInfo account = new AccountInfo("5", "ghost01", "x", "t", string("login_type_wk_account"), "", 0);
        // Feeds the presenter's observer an empty JSON reply directly. With no status in it, the
        // network failure text is toasted and the saved-account page is shown.
        new LoginObserver((LoginPresenterImpl) frame().presenter, account).onNext(ResponseBody.create(null, "{}"));
        idle();
        assertEquals(string("login_fail_please_check_network"), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof SwitchLoggedinAccountFragment);
    }

    @Test
    public void failedAutoLoginShowsServerMessageAndSavedAccount() {
        // A saved account whose token the backend rejects makes the automatic login on open fail.
        AccountDao.saveAccount("5", "ghost01", "x", "dead-token", string("login_type_wk_account"), "");
        initAndOpen();
        TestBackend.await(() -> page() instanceof SwitchLoggedinAccountFragment);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals("ghost01", text("account_tv"));
        // The failed auto-login hands nothing to the game; the player picks from the saved account
        // shown.
        assertFalse(result.done());
    }

    @Test
    public void switchAccountListsDeletesAndLogsInSavedAccounts() {
        initAndOpen();
        registerThroughDialog("player03", "secret03");
        SdkController.dismissLoginDialog();
        AccountDao.saveAccount("99", "gone01", "x", "t", string("login_type_wk_account"), "");
        assertEquals(2, saved().size());

        // Cleared so that awaitLogin below waits for the switched login rather than the earlier
        // one.
        result.value = null;
        WyGame.switchAccount();
        idle();
        assertTrue(page() instanceof SwitchLoggedinAccountFragment);
        // The most recently saved account, gone01, is preselected.
        assertEquals("gone01", text("account_tv"));
        click("switch_account_ll");
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView();
        // Measuring and laying out the popup's list makes it create its rows, so getChildAt(0) has
        // a view.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is gone01, the newest. Clearing it deletes its row, and the page falls back to
        // player03.
        list.getChildAt(0).findViewById(ResourceUtils.getResId("clear_btn", "id")).performClick();
        idle();
        assertEquals(1, saved().size());
        assertEquals("player03", text("account_tv"));

        click("login_btn");
        awaitLogin();
        assertEquals(saved().get(0).getUid(), result.value.getUid());
        TestBackend.await(() -> frame() == null);

        WyGame.switchAccount();
        idle();
        // From the switch page, the other-way button leads to the first screen, with a back arrow
        // to return.
        click("other_login_way_iv");
        assertTrue(page() instanceof FirstLoginFragment);
        assertEquals(View.VISIBLE, view("back_iv").getVisibility());
    }

    @Test
    public void visitorIsCreatedShownSavedAndLaterLogsInByToken() {
        initAndOpen();
        click("visitor_login_iv");
        awaitPage(VisitorRegisterFragment.class);
        // The generated visitor password is filled in from the backend reply, and only then is the
        // account name read.
        TestBackend.await(() -> text("pwd_tv").length() > 0);
        String name = text("account_tv");
        // The visitor login has not completed while its credentials are being shown.
        assertFalse(result.done());
        awaitLogin();
        assertEquals(name, saved().get(0).getAccount());
        assertEquals(string("login_type_visitor"), saved().get(0).getLoginType());
        // The flow ends with the user agreement, shown once.
        assertTrue(page() instanceof UserAgreementFragment);
        // Sets the privacy flag by hand before dismissing, so the agreement is not expected in the
        // second half.
        SpUtils.getInstance().put("wy_user_privacy_is_show", true);
        SdkController.dismissLoginDialog();

        // A saved visitor: other way -> visitor logs in by its token, nothing new is created.
        result.value = null;
        WyGame.switchAccount();
        idle();
        click("other_login_way_iv");
        click("visitor_login_iv");
        awaitLogin();
        assertEquals(saved().get(0).getUid(), result.value.getUid());
        // The backend's login_guest count stays at one across both visitor logins.
        assertEquals(1, server.requests("login_guest").size());
        TestBackend.await(() -> frame() == null);
    }

    @Test
    public void oneClickLoginCancelledStaysThenLogsInWithGatewayToken() {
        server.setInitValue("extend.aliyun.one_click_secret", "aliyun-key");
        server.setInitValue("config.fast_login", "1");
        // Static fields of PhoneNumberAuthHelper set the gateway token to return and whether the
        // user cancels the auth page.
        PhoneNumberAuthHelper.gatewayToken = "gw-token-1";
        PhoneNumberAuthHelper.userCancels = true;
        initAndOpen();
        TestBackend.await(() -> page() instanceof FirstLoginFragment);
        assertEquals(View.VISIBLE, view("wy_fast_login_ll").getVisibility());

        click("wy_fast_login_iv");
        idle();
        assertTrue(page() instanceof FirstLoginFragment);
        // A cancelled one-click attempt sends nothing and leaves the first screen in place.
        assertEquals(0, server.requests("login_one_click").size());

        PhoneNumberAuthHelper.userCancels = false;
        // The next login reply carries a real_name action.
        server.setLoginActions("real_name:0");
        click("wy_fast_login_iv");
        awaitLogin();
        // The token sent to login_one_click is the one the gateway returned.
        assertEquals("gw-token-1", server.requests("login_one_click").get(0).get("token").getAsString());
        assertEquals(string("wy_login_type_fast"), saved().get(0).getLoginType());
        assertFalse(SdkController.hasFastLoginFailed);
        // The server's optional real-name action opens in the dialog; closing it ends with the agreement.
        awaitPage(RealNameFragment.class);
        click("close_real_name_btn");
        awaitPage(UserAgreementFragment.class);
    }

    @Test
    public void oneClickLoginAskingForPhoneOpensBindPhone() {
        server.setInitValue("extend.aliyun.one_click_secret", "aliyun-key");
        server.setInitValue("config.fast_login", "1");
        PhoneNumberAuthHelper.gatewayToken = "gw-token-2";
        server.setLoginActions("mobile:0");
        initAndOpen();
        TestBackend.await(() -> page() instanceof FirstLoginFragment);
        click("wy_fast_login_iv");
        // A mobile action makes the dialog open the phone binding page.
        awaitPage(AskBindPhoneFragment.class);
    }

    @Test
    public void oneClickLoginAskingForPhoneAndRealNameOpensBindPhone() {
        server.setInitValue("extend.aliyun.one_click_secret", "aliyun-key");
        server.setInitValue("config.fast_login", "1");
        PhoneNumberAuthHelper.gatewayToken = "gw-token-3";
        server.setLoginActions("mobile:0", "real_name:1");
        initAndOpen();
        TestBackend.await(() -> page() instanceof FirstLoginFragment);
        click("wy_fast_login_iv");
        // With both mobile and real_name actions, phone binding is shown first.
        awaitPage(AskBindPhoneFragment.class);
    }

    @Test
    public void agreementOpenTypeShowsTheAgreementInTheDialog() {
        // Opens the frame directly with open type "5" instead of going through WyGame.login.
        LoginViewDialogFrame.getInstance().show(activity, "5");
        idle();
        assertTrue(page() instanceof UserAgreementFragment);
    }

    @Test
    public void oneClickUnavailableFallsBackToFirstScreen() {
        server.setInitValue("extend.aliyun.one_click_secret", "aliyun-key");
        initAndOpen();
        TestBackend.await(() -> page() instanceof FirstLoginFragment);
        // With the key set but no fast_login value from init, the one-click entry stays hidden and
        // hasFastLoginFailed is set.
        assertEquals(View.GONE, view("wy_fast_login_ll").getVisibility());
        assertTrue(SdkController.hasFastLoginFailed);
    }

    @Test
    public void weChatCodeFromEntryActivityLogsIn() {
        server.setInitValue("config.weixin_appid", "wx0123456789");
        initAndOpen();
        click("wy_wx_login_iv");
        // With no wx app installed, the button only toasts; the login is then driven by the entry
        // activity's response.
        assertEquals(string("wy_no_install_wx"), ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The code is handed over through SpUtils under codeKey and picked up when the game
        // activity resumes. The key is expected to be empty afterwards.
        game.pause().resume();
        awaitLogin();
        assertEquals("wx-code-1",
                server.requests("login_weixin").get(0).getAsJsonObject("weixin").get("code").getAsString());
        assertEquals(string("wy_login_type_wx"), saved().get(0).getLoginType());
        assertEquals("", SpUtils.getInstance().getString(WXEntryActivity.codeKey, ""));
    }

    @Test
    public void boxSignInBroadcastLogsInByItsToken() {
        assertNotNull(GameSteps.init(activity).value);
        LoginInfo session = GameSteps.login();
        // With no saved accounts, opening the dialog shows the first screen rather than a token
        // login.
        AccountDao.deleteAccounts(null, null);
        openDialog();
        assertTrue(page() instanceof FirstLoginFragment);

        // The sign broadcast carries the uid and token of a live session, which the dialog uses to
        // log in.
        activity.sendBroadcast(new Intent("xx.cn.xxbox.android.sign")
                .putExtra("uid", session.getUid()).putExtra("token", session.getToken()));
        idle();
        awaitLogin();
        assertEquals(session.getUid(), result.value.getUid());
        // Nothing was saved, so switching leads to the first screen.
        SdkController.dismissLoginDialog();
        WyGame.switchAccount();
        idle();
        assertTrue(page() instanceof FirstLoginFragment);
    }

    @Test
    public void optionalPhoneBindingIsSkippedForADayAfterDontRemind() {
        assertNotNull(GameSteps.init(activity).value);
        LoginInfo session = GameSteps.login();
        AccountDao.deleteAccounts(null, null);
        server.setLoginActions("mobile:0");
        SpUtils.getInstance().put(string("key_no_remind_again"), true);
        // 86400000 ms is one day. A no-remind time one minute short of a day ago still suppresses
        // the optional bind, so the flow goes straight to the agreement.
        SpUtils.getInstance().put("key_no_remind_again_time", System.currentTimeMillis() - 86400000L + 60000L);
        Intent sign = new Intent("xx.cn.xxbox.android.sign")
                .putExtra("uid", session.getUid()).putExtra("token", session.getToken());
        openDialog();
        activity.sendBroadcast(sign);
        awaitLogin();
        awaitPage(UserAgreementFragment.class);
        SdkController.dismissLoginDialog();

        // A no-remind time one minute more than a day ago has expired the window, so the same
        // sign-in opens phone binding.
        SpUtils.getInstance().put("key_no_remind_again_time", System.currentTimeMillis() - 86400000L - 60000L);
        openDialog();
        activity.sendBroadcast(sign);
        awaitPage(AskBindPhoneFragment.class);
    }

    @Test
    public void forcedRealNameChecksInputSendsAndCannotBeSkipped() {
        assertNotNull(GameSteps.init(activity).value);
        LoginInfo session = GameSteps.login();
        AccountDao.saveAccount(session.getUid(), "player04", "", session.getToken(),
                string("login_type_wk_account"), "");
        // coerceFlag "1" makes real name forced: there is no close button, and the back key leaves
        // the page in place.
        SdkConfig.coerceFlag = "1";
        SdkController.showLoginModeFour();
        idle();
        assertTrue(page() instanceof RealNameFragment);
        assertEquals(View.GONE, view("close_real_name_btn").getVisibility());
        page().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(page() instanceof RealNameFragment);

        type("wy_real_name_et", "Zhang San");
        // A too-short id number is rejected locally with a toast, and no real_name request is
        // sent.
        type("wy_real_id_card_et", "1234");
        click("finish_btn");
        assertEquals(string("please_enter_the_correct_id_card_number"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("real_name").size());

        // A full-length id number passes the check and is sent once. The flow ends with the
        // success toast and the agreement page.
        type("wy_real_id_card_et", "11010519491231002X");
        click("finish_btn");
        TestBackend.await(() -> string("wy_real_name_success").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requests("real_name").size());
        awaitPage(UserAgreementFragment.class);
    }
}
