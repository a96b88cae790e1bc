/*
 * Holds the SDK's shared static state and routes the game-facing actions. init stores the keys and
 * starts initialisation. InitCallback then sets isInitialized, which login requires, and
 * LoginCallback sets isLoggedIn, which pay, sendRoleInfo, reportData, logout and exitAccount
 * require. Most actions first check FusionUtil's channelNum. A non-empty value other than "0", "1"
 * or "2" hands the action to the channel through FusionUtil, and any other value uses the built-in
 * login, pay and exit dialogs. Opening a login or pay dialog hides the float ball, and closing it
 * shows the ball again.
 */
package com.lorlenix.wygamesdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.ball.FloatingBallManager;
import com.lorlenix.wygamesdk.ball.TestEnv.TestEnvManager;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.Api;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;

/**
 * All members are static, so this state lives for the whole process and is shared across
 * activities.
 */
public final class SdkController {
    /**
     * 支付参数
     */
    public static String payParam = "";
    /**
     * Read by InitCallback to decide whether to show the test environment notice after init
     * succeeds or fails.
     */
    public static boolean isTestEnv;
    /**
     * When true, login skips fast login even if a key is set and opens login dialog "0" directly.
     */
    public static boolean hasFastLoginFailed;
    /**
     * Blocks pay while true. Together with a non-empty payParam, it also makes resumePayDialog
     * reopen the pay dialog.
     */
    public static boolean isPaying;
    /**
     * Shared callback instances for the init, login and pay flows. Each forwards its results to
     * the game's listener in WyGame.
     */
    public static ICallBack<String> initCallback = new InitCallback();
    public static ICallBack<LoginInfo> loginCallback = new LoginCallback();
    public static ICallBack<String> payCallback = new PayCallback();
    /**
     * Set by init and login. showLoginDialog, the channel login in logout and the InitCallback
     * test notice all use it, so it must be set before those run.
     */
    public static Activity currentActivity;
    private static boolean sdkReady;
    /**
     * 初始化成功
     */
    static boolean isInitialized;
    /**
     * 登录成功
     */
    static boolean isLoggedIn;
    /**
     * Kept so dismissLoginDialog can close the dialog that showLoginDialog opened.
     */
    private static LoginViewDialogFrame loginDialog;
    /**
     * Kept so closePayDialog can dismiss it and showPayDialog can skip one that is still added.
     */
    private static PayDialogFrame payDialog;
    /**
     * Created by the first showFloatBall and reused until destroyFloatBall clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static FloatingBallManager floatBall;
    /**
     * Created by the first showTestEnvBall and cleared by hideTestEnvBall.
     */
    @SuppressLint("StaticFieldLeak")
    private static TestEnvManager testEnvBall;
    /**
     * Shared marquee view. showMarquee adds to it, and removeMarquee with isFull true drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeView;
    /**
     * Popup view, kept and dropped by the same rules as the marquee.
     */
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupView;
    /**
     * fast_login重试计数
     */
    static int fastLoginRetryCount = 0;

    /**
     * Clears the showing flag even when no dialog reference is held, so a later showLoginDialog is
     * not refused. It ends by restoring the float ball that showLoginDialog hid, unless the ball
     * is disabled.
     */
    public static void dismissLoginDialog() {
        LoginViewDialogFrame.isLoginShowing = false;
        if (loginDialog != null) {
            loginDialog.dismissFrame();
            loginDialog = null;
        }
        InitUtil.isShowFloatBall = true;
        refreshFloatBall();
    }

    protected static void login(Activity activity) {

        // Stored before the init check so that showLoginDialog, reached below, has an activity to
        // show on.
        SdkController.currentActivity = activity;
        if (isInitialized) {
            if (!TextUtils.isEmpty(FusionUtil.getInstance().channelNum) && !FusionUtil.getInstance().channelNum.equals("0") && !FusionUtil.getInstance().channelNum.equals("1") && !FusionUtil.getInstance().channelNum.equals("2")) {
                FusionUtil.getInstance().fusionLogin(activity);
            } else {
                // Fast login is tried first when a key is set and it has not failed.
                // FastLoginCallback then opens login dialog "0" whatever the result.
                if (!TextUtils.isEmpty(SdkConfig.fastLoginKey) && !hasFastLoginFailed) {
                    FastLoginManager.getInstance().configureAuthHelper(new FastLoginCallback());
                    return;
                }
                showLoginDialog("0");
            }
        } else {
            // A login before successful init only shows the "wy_un_init" message.
            String s = ResourceUtils.getString(ResourceUtils.getId("wy_un_init", "string"));
            ToastUtils.showError(s);
        }
    }

    protected static void pay(Activity activity, PaymentInfo paymentInfo) {
        // Needs both a logged-in session and no payment in progress.
        if (isLoggedIn && !isPaying) {
            if (!TextUtils.isEmpty(FusionUtil.getInstance().channelNum) && !FusionUtil.getInstance().channelNum.equals("0") && !FusionUtil.getInstance().channelNum.equals("1") && !FusionUtil.getInstance().channelNum.equals("2")) {
                FusionUtil.getInstance().fusionPayAction(activity, paymentInfo);
            } else {
                showPayDialog(activity, paymentInfo);
            }
        } else {
            // isPaying picks the message even when logged out. Logged out and paying shows the
            // retry message, while logged out and not paying asks for login.
            String s = ResourceUtils.getString(ResourceUtils.getId(isPaying ? "wy_paying_please_retry" : "please_login_first", "string"));
            ToastUtils.show(s);
        }
    }

    protected static void fusionPay(PaymentInfo paymentInfo) {
        Api.getInstance().fusionPay(paymentInfo);
    }

    protected static void sendRoleInfo(RoleInfo roleInfo) {
        if (isLoggedIn) {
            // The observer keeps roleInfo so the reply handler can forward it to the channel or
            // summarise it in test mode.
            RoleInfoObserver observer = new RoleInfoObserver(roleInfo);
            RetrofitUtils.getInstance().sendRoleInfo(SdkRequestFactory.getInstance().roleInfoJson(roleInfo), observer);
        } else {
            String s = ResourceUtils.getString(ResourceUtils.getId("please_login_first", "string"));
            ToastUtils.show(s);
        }
    }

    protected static void init(String appId, String appSecret, Activity activity) {

        // Stored even when the parameters are rejected below.
        SdkController.currentActivity = activity;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {

            SdkConfig.appId = appId;
            // Both values are set in SdkConfig and persisted through SpUtils under "WY_APP_ID" and
            // "WY_APP_SECRET" before InitUtil starts.
            SpUtils.getInstance().put("WY_APP_ID", appId);
            SdkConfig.appSecret = appSecret;
            SpUtils.getInstance().put("WY_APP_SECRET", appSecret);
            InitUtil.getsInstance().onCreate(activity);
            LogUtils.log("WyGameHandler", "init: startActivity");
        } else {
            String s = ResourceUtils.getString(ResourceUtils.getId("wy_init_parameter_error", "string"));
            // Appends which parameters were present. An app id with an empty secret appends ":true
            // false".
            s = s + ":" + (!TextUtils.isEmpty(appId)) + "  " + (!TextUtils.isEmpty(appSecret));
            ToastUtils.showError(s);
            LogUtils.log("Failed init, passed parameter exception:appId is " + (!TextUtils.isEmpty(appId)) + "  appSecret is " + (!TextUtils.isEmpty(appSecret)));
        }
    }

    protected static void fusionLogin(String ssoid, String appId, String uid, String token) {
        Api.getInstance().fusionLogin(ssoid, appId, uid, token);
    }

    /**
     * Dropped silently when not logged in, unlike sendRoleInfo, which toasts.
     */
    protected static void reportData(String uid, String type, String count, String time, String remark) {
        if (isLoggedIn) {
            DensityUtil.reportAdView(uid, type, count, time, remark);
        }
    }

    /**
     * Popups with an empty URL are ignored. The first call creates the shared PopupFrameView, and
     * later calls add to it.
     */
    public static void showPopup(Context context, final int width, final int height, final String url, final boolean closeOnTouchOutside, final boolean transparent, final boolean showCloseButton) {

        if (!TextUtils.isEmpty(url)) {
            if (popupView == null) {
                popupView = PopupFrameView.get().add(context, width, height, url, closeOnTouchOutside, transparent, showCloseButton);
                return;
            }
            popupView.add(context, width, height, url, closeOnTouchOutside, transparent, showCloseButton);
            return;
        }

    }

    /**
     * Unlike showPopup there is no empty check, so every call adds a marquee. The first call
     * creates the shared view.
     */
    public static void showMarquee(Context context, String speed, String count, String position, String direction, String color, String bgColor, String opacity, String size, boolean isJump, String openUrl, String message) {

        if (marqueeView == null) {
            marqueeView = MarqueeFrameView.get().add(context, speed, count, position, direction, color, bgColor, opacity, size, isJump, openUrl, message);
        } else {
            marqueeView.add(context, speed, count, position, direction, color, bgColor, opacity, size, isJump, openUrl, message);
        }
    }

    /**
     * Does nothing until showFloatBall has created the ball.
     */
    public static void updateFloatBall(String time) {
        if (floatBall != null) {
            floatBall.setNotification(time);
        }
    }

    /**
     * With isFull false the view is removed but kept, so the next showMarquee adds to the same
     * instance. With isFull true the reference is dropped, and the next call gets a view from
     * MarqueeFrameView.get().
     */
    public static void removeMarquee(boolean isFull) {
        if (marqueeView != null) {
            marqueeView.remove();
            if (isFull) {
                marqueeView = null;
            }
        }
    }

    /**
     * Fusion channels exit through FusionUtil. Other channels get a confirm and cancel dialog
     * whose buttons go to ExitGameListener.
     */
    protected static void exit(Activity activity) {

        if (!TextUtils.isEmpty(FusionUtil.getInstance().channelNum) && !FusionUtil.getInstance().channelNum.equals("0") && !FusionUtil.getInstance().channelNum.equals("1") && !FusionUtil.getInstance().channelNum.equals("2")) {
            FusionUtil.getInstance().exitGame(activity);
        } else {

            new CommonDialog(activity, true, ResourceUtils.getId("my_dialog", "style"), ResourceUtils.getString(ResourceUtils.getId("are_you_sure_quit_game", "string")), new ExitGameListener()).setPositiveButton(ResourceUtils.getString(ResourceUtils.getId("wy_game_confirm", "string"))).setNegativeButton(ResourceUtils.getString(ResourceUtils.getId("wy_game_cancel", "string"))).setTitle(ResourceUtils.getString(ResourceUtils.getId("wy_warm_prompt", "string"))).show();
        }
    }

    /**
     * Uses the same isFull rule as removeMarquee, applied to the popup view.
     */
    public static void removePopup(boolean isFull) {
        if (popupView != null) {
            popupView.remove();
            if (isFull) {
                popupView = null;
            }
        }
    }

    protected static void logout() {

        if (isLoggedIn) {
            // The flag and the stored token, account hint and user id are cleared before the push
            // connection closes and any listener runs, so calls made from onLogout see a
            // logged-out state.
            isLoggedIn = false;
            clearLoginInfo();
            WyMqttService.getInstance().disconnect();
            if (!TextUtils.isEmpty(FusionUtil.getInstance().channelNum) && !FusionUtil.getInstance().channelNum.equals("0") && !FusionUtil.getInstance().channelNum.equals("1") && !FusionUtil.getInstance().channelNum.equals("2")) {
                if (WyGame.sSwitchAccountListener != null) {
                    WyGame.sSwitchAccountListener.onLogout();
                }
                // The channel logout is followed at once by a new channel login on
                // currentActivity.
                FusionUtil.getInstance().fusionLogin(currentActivity);
            } else {
                // Built-in channels reopen the login dialog in mode "1".
                showLoginModeOne();
            }
            // When a fast login key is set, FastLoginManager checks its environment again after
            // either path.
            if (!TextUtils.isEmpty(SdkConfig.fastLoginKey)) {
                FastLoginManager.getInstance().checkEnv();
            }
        } else {
            String s = ResourceUtils.getString(ResourceUtils.getId("please_login_first", "string"));
            ToastUtils.show(s);
        }
    }

    /**
     * Reopens the pay dialog 700 ms later on the calling thread's Looper, but only while a payment
     * is marked in progress and payParam is non-empty. The delayed task passes null payment info
     * alongside payParam.
     */
    public static void resumePayDialog(Activity activity) {

        if (isPaying && !TextUtils.isEmpty(payParam)) {
            new Handler().postDelayed(new DelayedPayDialogTask(activity), 700);
        }
    }

    /**
     * Calling this with no dialog open still restores the float ball, unless the ball is disabled.
     */
    public static void closePayDialog() {

        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
        InitUtil.isShowFloatBall = true;
        refreshFloatBall();
    }

    static void showPayDialog(Activity activity, PaymentInfo paymentInfo) {

        // A pay dialog that is still showing is left as it is.
        if (payDialog != null && payDialog.isAdded()) {
            return;
        }
        payDialog = PayDialogFrame.getInstance();
        payDialog.showPay(activity, paymentInfo, payParam);
        //防止充值界面的悬浮球显示
        InitUtil.isShowFloatBall = false;
        hideFloatBall();
    }

    /**
     * Allows only one login dialog at a time. While isLoginShowing is set, further requests only
     * show "wy_logging_please_retry" until dismissLoginDialog clears the flag.
     */
    static void showLoginDialog(String loginId) {
        if (!LoginViewDialogFrame.isLoginShowing) {
            LoginViewDialogFrame.isLoginShowing = true;
            if (loginDialog != null) {
                loginDialog = null;
            }
            loginDialog = LoginViewDialogFrame.getInstance();
            // Uses currentActivity, so init or login must have stored one first.
            loginDialog.show(currentActivity, loginId);
            //防止显示登录界面中的悬浮球问题
            InitUtil.isShowFloatBall = false;
            hideFloatBall();
        } else {
            String s = ResourceUtils.getString(ResourceUtils.getId("wy_logging_please_retry", "string"));
            ToastUtils.show(s);
        }
    }

    /**
     * Ends the session like logout but opens no login dialog and tells no listener. It hides the
     * float ball and shows "please_login_exit", or "please_login_first" when no session exists.
     */
    protected static void exitAccount() {
        String key;
        if (isLoggedIn) {
            isLoggedIn = false;
            clearLoginInfo();
            WyMqttService.getInstance().disconnect();
            hideFloatBall();
            key = "please_login_exit";
        } else {
            key = "please_login_first";
        }
        String s = ResourceUtils.getString(ResourceUtils.getId(key, "string"));
        ToastUtils.show(s);
    }

    /**
     * Mode ids: login uses "0", logout uses "1" through showLoginModeOne, and these three helpers
     * use "2", "3" and "4".
     */
    public static void showLoginModeTwo() {
        showLoginDialog("2");
    }

    public static void showLoginModeThree() {
        showLoginDialog("3");
    }

    public static void showLoginModeFour() {
        showLoginDialog("4");
    }

    /**
     * Respects ballDisabled, unlike hideFloatBall, which hides any existing ball.
     */
    public static void refreshFloatBall() {
        if (!SdkConfig.ballDisabled && floatBall != null) {
            floatBall.setVisible(true);
        }
    }

    public static void hideFloatBall() {
        if (floatBall != null) {
            floatBall.setVisible(false);
        }
    }

    /**
     * Removal is asynchronous. The reference is cleared at once, so the next showFloatBall asks
     * FloatingBallManager for a view again.
     */
    public static void destroyFloatBall() {
        if (floatBall != null) {
            floatBall.removeFloatingViewAsync();
            floatBall = null;
        }
    }

    public static void showTestEnvBall() {
        if (testEnvBall == null) {
            testEnvBall = TestEnvManager.getInstance().showTestView();
        } else {
            testEnvBall.showTestView();
        }
    }

    /**
     * Clears the reference so the next showTestEnvBall goes through TestEnvManager.getInstance()
     * again.
     */
    public static void hideTestEnvBall() {
        if (testEnvBall != null) {
            testEnvBall.removeTestViewAsync();
            testEnvBall = null;
        }
    }

    /**
     * Each attempt gets a new FastLoginRetryCallback, but the retry count is static, so it carries
     * across attempts.
     */
    static void fastLogin() {
        FastLoginManager.getInstance().configureAuthHelper(new FastLoginRetryCallback());
    }

    /**
     * Resets the values to empty strings, not null.
     */
    private static void clearLoginInfo() {
        SdkConfig.token = "";
        SdkConfig.accountHint = "";
        SdkConfig.userId = "";
    }

    private static void showLoginModeOne() {
        showLoginDialog("1");
    }

    /**
     * When the ball is disabled, none is created here.
     */
    static void showFloatBall() {
        if (SdkConfig.ballDisabled) {
            return;
        }
        if (floatBall == null) {
            floatBall = FloatingBallManager.getInstance().showFloatingView();
        } else {
            floatBall.showFloatingView();
        }
    }
}
