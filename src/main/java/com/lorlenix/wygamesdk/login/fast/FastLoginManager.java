/*
 * Drives one-tap phone-number login through PhoneNumberAuthHelper, then routes the user to the
 * next screen. configureAuthHelper must run first, because it creates the helper, the
 * FastLoginTokenListener and the auth page UI, and startFastLogin does nothing while authHelper is
 * null. The listener receives the login token and, on the code that leads to login, calls
 * loginWithToken. LoginResponseObserver parses the server reply and calls onLoginResult, which
 * saves the account and runs handleLoginActions. That reports success to the game and may open a
 * bind-phone or real-name fragment inside the fragment given to startFastLogin. The singleton's
 * fields are state that all four helper classes read and write.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.util.List;

public class FastLoginManager {

    /**
     * Completed by FastLoginTokenListener with the token outcome only while
     * LoginViewDialogFrame.fastLoginRequested is set, then cleared so it fires at most once.
     */
    IResult<String> pendingCallback;
    /**
     * Set when startFastLogin begins and cleared by the token listener on failure or on the
     * success code that leads to the server login.
     */
    boolean loginInProgress = false;

    private TokenResultListener tokenListener;

    PhoneNumberAuthHelper authHelper;

    /**
     * Set by the token listener: true after any onTokenSuccess call, false after onTokenFailed.
     */
    public boolean tokenValid = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FastLoginManager instance = null;

    /**
     * One-shot callback passed to configureAuthHelper; the token listener calls it with an empty
     * string on the first result and then nulls it.
     */
    IResult<String> authCallback;
    private ProgressDialog progressDialog;

    private int dialogMarginTop = 64;
    private int navHeight = 40;
    private int logBtnOffsetY = 60;
    private int pageBottomPadding = 100;
    private int sloganOffsetY = 40;
    private int numberFieldOffsetY = 20;
    private int privacyOffsetY = 20;
    private int checkboxMarginLeft = 10;
    private int logoSize = 20;
    private int numberSize = 45;
    private int privacyMarginTop = 20;
    /**
     * Turned on by startFastLogin; the failure handler shows its toast only while this is true and
     * then clears it, so one attempt gives at most one failure toast.
     */
    boolean loadingVisible = false;

    /**
     * The unsynchronized null check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating one.
     */
    public static FastLoginManager getInstance() {
        if (instance == null) {
            synchronized (FastLoginManager.class) {
                if (instance == null) {
                    instance = new FastLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Host fragment from startFastLogin whose fragment manager shows the follow-up screens; when
     * null those screens are skipped and the login dialog is dismissed instead.
     */
    private Fragment fragment;

    private void saveAccount(String userId, String userName, String password, String token, String loginType, String phone) {
        AccountDao.saveAccount(userId, userName, password, token, loginType, phone);
    }

    /**
     * Called by LoginResponseObserver after a successful server reply. Stores the new token
     * globally and saves the account locally with the password passed through EncryptUtils, login
     * type "6" and an empty phone, then hands off to handleLoginActions.
     */
    final void onLoginResult(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        SdkConfig.token = resultLoginBody.getUser().getToken();
        String userName = resultLoginBody.getUser().getName();
        String encryptPwd = EncryptUtils.encrypt(resultLoginBody.getUser().getPassword());
        String token = resultLoginBody.getUser().getToken();
        String loginType = String.valueOf(6);
        String userId = resultLoginBody.getUser().getId();
        saveAccount(userId, userName, encryptPwd, token, loginType, "");
        handleLoginActions(accountInfo, resultLoginBody);
    }

    final void showToast(String message) {
        ToastUtils.show(message);
    }

    final void dismissLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /**
     * Asks the helper to prepare the auth page ahead of time within the given timeout in
     * milliseconds; PreLoginCallback only logs the outcome. Does nothing before
     * configureAuthHelper.
     */
    public void accelerateLoginPage(int timeout) {
        if (authHelper != null) {
            authHelper.accelerateLoginPage(timeout, new PreLoginCallback(this));
        }
    }

    /**
     * Records the host fragment, then, only if configureAuthHelper already made the helper,
     * fetches it again with the existing token listener. It requests a login token with a 5000 ms
     * timeout and shows a spinner that the token listener dismisses.
     */
    public void startFastLogin(Activity activity, Fragment fragment) {
        this.fragment = fragment;
        loginInProgress = true;
        if (authHelper != null) {
            loadingVisible = true;
            authHelper = PhoneNumberAuthHelper.getInstance(ResourceUtils.getContext(), tokenListener);
            authHelper.getLoginToken(ResourceUtils.getContext(), 5000);
            showProgress(activity, ResourceUtils.getString(ResourceUtils.getId("wy_fast_login_loading_hide", "string")));
        }
    }

    /**
     * Builds a new cancelable spinner on each call; the field keeps only the latest dialog, so
     * dismissProgress acts on that one alone.
     */
    public void showProgress(Context context, String message) {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Turns the server's action list into one key and picks the next screen. A "mobile" or
     * "real_name" action contributes its name, with "_must" appended when force is "1", and both
     * present are joined by "&". For example, mobile with force "1" plus real_name with force "0"
     * gives "mobile_must&real_name", case 6, which opens the bind-phone screen. A repeated type
     * keeps the last entry's force, and any "subscribe" action turns on the subscription flag.
     */
    public void handleLoginActions(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        String actionKey = "";
        String realNameAction = "";
        String mobileAction = "";
        int i;
        boolean needSubscribe;
        List<ResulLoginActions> actions = resultLoginBody.getActions();
        if (actions != null && actions.size() > 0) {
            needSubscribe = false;
            for (ResulLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    needSubscribe = true;
                }
                if (action.getType().equals("mobile")) {
                    mobileAction = "mobile";
                    if (action.getForce().equals("1")) {
                        mobileAction = "mobile_must";
                    }
                } else if (action.getType().equals("real_name")) {
                    realNameAction = "real_name";
                    if (action.getForce().equals("1")) {
                        realNameAction = "real_name_must";
                    }
                }
            }
            if (!mobileAction.equals("") && !realNameAction.equals("")) {
                actionKey = mobileAction + "&" + realNameAction;
            } else if (!mobileAction.equals("") || !realNameAction.equals("")) {
                actionKey = mobileAction + realNameAction;
            }
        } else {
            needSubscribe = false;
        }
        SdkConfig.mqttEnabled = needSubscribe;
        // The game's login callback gets success before routing, so it hears of the login even
        // when a follow-up screen is then shown.
        LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        if (SdkController.loginCallback != null) {
            SdkController.loginCallback.onSuccess(loginInfo);
        }
        // With no mobile or real_name action the key stays empty, so the login dialog is just
        // closed.
        if (!actionKey.equals("")) {
            i = -1;
            switch (actionKey) {
                case "mobile_must&real_name":
                    i = 6;
                    break;
                case "mobile_must":
                    i = 1;
                    break;
                case "mobile":
                    i = 0;
                    break;
                case "real_name":
                    i = 2;
                    break;
                case "mobile&real_name_must":
                    i = 5;
                    break;
                case "mobile_must&real_name_must":
                    i = 7;
                    break;
                case "mobile&real_name":
                    i = 4;
                    break;
                case "real_name_must":
                    i = 3;
                    break;
                default:
                    break;
            }
            // Cases 0, 4 and 5 honour the user's "don't remind again" choice for one day (86400000
            // ms = 24 × 3600 × 1000). Within that day the optional bind prompt is skipped, and
            // where real-name is also pending, the real-name screen is shown instead.
            switch (i) {
                case 0:
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getId("key_no_remind_again", "string")), false)) {
                        long lastRemindTime = SpUtils.getInstance().getLong("key_no_remind_again_time").longValue();
                        long time = System.currentTimeMillis();
                        // E.g. stored time 1000 and now 50000000: the gap of 49999000 is under a
                        // day, so the bind prompt is skipped and the dialog closes.
                        if (time - lastRemindTime < 86400000) {
                            SdkController.dismissLoginDialog();
                            break;
                        }
                    }
                    showAskBindPhone(accountInfo, actionKey);
                    break;
                // A forced phone bind ignores the "don't remind again" choice; the full key is
                // passed to the bind screen.
                case 1:
                case 6:
                case 7:
                    showAskBindPhone(accountInfo, actionKey);
                    break;
                case 2:
                    showRealNameFragment(accountInfo, false);
                    break;
                case 3:
                    showRealNameFragment(accountInfo, true);
                    break;
                case 4:
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getId("key_no_remind_again", "string")), false)) {
                        long lastRemindTime = SpUtils.getInstance().getLong("key_no_remind_again_time").longValue();
                        if (System.currentTimeMillis() - lastRemindTime < 86400000) {
                            showRealNameFragment(accountInfo, false);
                            break;
                        }
                    }
                    showAskBindPhone(accountInfo, actionKey);
                    break;
                case 5:
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getId("key_no_remind_again", "string")), false)) {
                        long lastRemindTime = SpUtils.getInstance().getLong("key_no_remind_again_time").longValue();
                        if (System.currentTimeMillis() - lastRemindTime < 86400000) {
                            showRealNameFragment(accountInfo, true);
                            break;
                        }
                    }
                    showAskBindPhone(accountInfo, actionKey);
                    break;
                default:
                    SdkController.dismissLoginDialog();
                    dismissLoginPage();
                    break;
            }
        } else {
            SdkController.dismissLoginDialog();
        }
        // Runs on every path, so the auth page is always closed once routing is done.
        dismissLoginPage();
    }

    /**
     * Opens the real-name screen in the host fragment's content_fl container, passing the account
     * and whether verification is mandatory; without a host fragment the login dialog closes
     * instead.
     */
    public void showRealNameFragment(AccountInfo accountInfo, boolean force) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getId("key_account_info", "string")), accountInfo);
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getId("wy_is_coerce", "string")), force);
        realNameFragment.setArguments(bundle);
        if (fragment != null) {
            FragmentUtils.replaceFragment(fragment.getFragmentManager(), realNameFragment, ResourceUtils.getId("content_fl", "id"));
        } else {
            SdkController.dismissLoginDialog();
        }
    }

    /**
     * Works like showRealNameFragment but for the bind-phone screen, passing the action key, such
     * as "mobile&real_name", under the wy_real_name_action key.
     */
    public void showAskBindPhone(AccountInfo accountInfo, String action) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getId("key_account_info", "string")), accountInfo);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getId("wy_real_name_action", "string")), action);
        askBindPhoneFragment.setArguments(bundle);
        if (fragment != null) {
            FragmentUtils.replaceFragment(fragment.getFragmentManager(), askBindPhoneFragment, ResourceUtils.getId("content_fl", "id"));
        } else {
            SdkController.dismissLoginDialog();
        }
    }

    /**
     * Must be called before startFastLogin or accelerateLoginPage. Keeps the callback for the
     * first token result, creates the listener reused by later calls, sets the SDK key and starts
     * an environment check.
     */
    public void configureAuthHelper(IResult<String> callback) {
        int sloganTextSize = 12;
        int navTextSize = 15;
        String privacyBeforeText = ResourceUtils.getString(ResourceUtils.getId("wy_fast_login_hit", "string"));
        String logBtnBackgroundPath = "";
        String navText = ResourceUtils.getString(ResourceUtils.getId("wy_fast_login_btn_tv", "string"));
        String controlPageBackgroundIndex = "dialog_page_background";
        this.authCallback = callback;
        tokenListener = new FastLoginTokenListener(this);
        authHelper = PhoneNumberAuthHelper.getInstance(ResourceUtils.getContext(), tokenListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(SdkConfig.fastLoginKey);
        authHelper.checkEnvAvailable(2);
        // Both register configs are cleared before the header layout is added, so repeated calls
        // do not stack extra views on the auth page.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // The custom header layout gets FastLoginViewDelegate, which wires its back button to
        // close the auth page.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(ResourceUtils.getId("wy_include_title", "layout"), new FastLoginViewDelegate(FastLoginManager.this)).build());
        // A missing user-agreement URL becomes an empty string rather than null.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(ResourceUtils.getString(ResourceUtils.getId("wy_user_agreement", "string")), SdkConfig.userAgreementUrl != null ? SdkConfig.userAgreementUrl : "")
                .setAppPrivacyColor(Color.GRAY, Color.RED)
                .setNavHidden(true)
                .setCheckboxHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(false)
                .setSwitchAccHidden(true)
                .setNumberFieldOffsetX(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSize(24)
                .setNumFieldOffsetY(0)
                .setPrivacyOffsetY(130)
                .setPrivacyBefore(privacyBeforeText)
                .setPageBackgroundPath(controlPageBackgroundIndex)
                .setLogBtnOffsetY(60)
                .setNavText(navText)
                .setNavTextSize(navTextSize)
                .setSloganOffsetY(33)
                .setSloganTextSize(sloganTextSize)
                .setLogBtnMarginLeftAndRight(0)
                .setLogBtnWidth(290)
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(51)
                .setLogBtnBackgroundPath(logBtnBackgroundPath)
                .setDialogWidth(350)
                .setDialogHeight(240)
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("")
                .setVendorPrivacySuffix("")
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR).create());
    }

    /**
     * Sends the token to the server as a fast-type login with every other field empty;
     * LoginResponseObserver handles the reply and calls back into onLoginResult.
     */
    protected void loginWithToken(String token) {
        RetrofitUtils.getInstance().login(SdkRequestFactory.getInstance().loginJson("", "", "", "", ResourceUtils.getString(ResourceUtils.getId("wy_login_type_fast", "string")), "", "", "", token, null), ResourceUtils.getString(ResourceUtils.getId("wy_login_type_fast", "string")), new LoginResponseObserver(FastLoginManager.this));
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs the environment check again with the same argument as configureAuthHelper; does nothing
     * until the helper exists.
     */
    public void checkEnv() {
        if (authHelper != null) {
            authHelper.checkEnvAvailable(2);
        }
    }
}
