/*
 * Drives the login dialog and picks the first screen based on whether any account is stored. It
 * starts a token-check login for the stored account and turns a successful response into saved
 * state and the next screen. Network calls go through LoginModel with a LoginObserver, which calls
 * back into handleLoginResult or straight into the view. After success it sets SdkConfig.token and
 * SdkConfig.mqttEnabled and notifies the game's login callback. It then asks for phone binding or
 * a real-name check, or closes the dialog.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.List;

public class LoginPresenterImpl implements LoginPresenter {
    LoginView view;
    private LoginModel model;

    public LoginPresenterImpl(LoginView view, LoginModel model) {
        this.view = view;
        this.model = model;
        // Registers itself with the view, which is how the view gets the presenter it calls later.
        view.setPresenter(this);
    }

    /**
     * LoginObserver calls this only after uid and token are set on accountInfo, so the saved
     * record and the global token match the response.
     */
    void handleLoginResult(AccountInfo accountInfo, ResultLoginBody body) {
        view.dismissLoggingIn();
        SdkConfig.token = accountInfo.getToken();
        model.saveAccount(accountInfo);

        boolean hasSubscribed = false;
        String mobileType = "";
        String realNameType = "";
        String action = "";
        List<ResulLoginActions> list = body.getActions();
        // Each action type is matched in turn, and a later mobile or real_name entry overwrites an
        // earlier one. A force of "1" upgrades an entry to its _must variant. Example: mobile with
        // force 1 and real_name with force 0 yield mobile_must&real_name.
        if (list != null && list.size() > 0) {
            for (ResulLoginActions loginAction : list) {
                if (loginAction.getType().equals("subscribe")) {
                    hasSubscribed = true;
                }
                if (loginAction.getType().equals("mobile")) {
                    mobileType = "mobile";
                    if (loginAction.getForce().equals("1")) {
                        mobileType = "mobile_must";
                    }
                } else if (loginAction.getType().equals("real_name")) {
                    realNameType = "real_name";
                    if (loginAction.getForce().equals("1")) {
                        realNameType = "real_name_must";
                    }
                }
            }
            //手机号和实名都有时用&连接
            if (!mobileType.equals("") && !realNameType.equals("")) {
                action = mobileType + "&" + realNameType;
            } else if (!mobileType.equals("") || !realNameType.equals("")) {
                action = mobileType + realNameType;
            }
        }
        //获取是否开关订阅
        SdkConfig.mqttEnabled = hasSubscribed;
        // The game is told of success before any bind or real-name screen opens, so those screens
        // follow a login that has already been reported.
        notifyLoginSuccess(accountInfo);
        if (!action.equals("")) {
            switch (action) {
                case "mobile":
                    // When the user muted reminders within the last day, the optional phone prompt
                    // is skipped and the dialog closes through finishLogin below.
                    if (hasNotRemind()) {
                        break;
                    }
                    view.showBindPhoneAsk(accountInfo, "mobile");
                    return;
                case "mobile_must":
                    view.showBindPhoneAsk(accountInfo, "mobile_must");
                    return;
                case "real_name":
                    view.showRealName(accountInfo, false);
                    return;
                case "real_name_must":
                    view.showRealName(accountInfo, true);
                    return;
                case "mobile&real_name":
                    // With reminders muted, the optional phone step is dropped and only the
                    // real-name screen shows; a forced phone binding ignores the mute.
                    if (hasNotRemind()) {
                        view.showRealName(accountInfo, false);
                        return;
                    }
                    view.showBindPhoneAsk(accountInfo, "mobile&real_name");
                    return;
                case "mobile&real_name_must":
                    if (hasNotRemind()) {
                        view.showRealName(accountInfo, true);
                        return;
                    }
                    view.showBindPhoneAsk(accountInfo, "mobile&real_name_must");
                    return;
                case "mobile_must&real_name":
                    view.showBindPhoneAsk(accountInfo, "mobile_must&real_name");
                    return;
                case "mobile_must&real_name_must":
                    view.showBindPhoneAsk(accountInfo, "mobile_must&real_name_must");
                    return;
                default:
                    break;
            }
        }
        view.finishLogin();
    }

    // 用户选择了不再提醒且距上次提醒不足一天
    private boolean hasNotRemind() {
        if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_no_remind_again", "string")), false)) {
            long lastTime = SpUtils.getInstance().getLong("key_no_remind_again_time");

            long currentTime = System.currentTimeMillis();
            // 86400000 ms is 24 × 60 × 60 × 1000, one day; for example, muting 23 hours ago
            // returns true and muting 25 hours ago returns false.
            if (currentTime - lastTime < 86400000L) {
                return true;
            }
        }
        return false;
    }

    private void loginWithType(AccountInfo account, String loginType) {
        LoginObserver observer = new LoginObserver(this, account);
        // The stored account and pwd are passed as the phone and pwdOrCode arguments of the
        // model's login.
        model.login(account.getAccount(), account.getPwd(), loginType, observer);
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        if (SdkController.loginCallback != null) {
            // accountHint is updated only when a callback is registered; showBindPhone in the
            // dialog reads it later.
            SdkConfig.accountHint = accountInfo.getAccount();
            SdkController.loginCallback.onSuccess(new LoginInfo(accountInfo.getUid(), accountInfo.getToken()));
        }
    }

    @Override
    public void start() {
        // With no stored account the first-login screen opens; otherwise the view runs its delayed
        // automatic login.
        if (model.hasNoAccount()) {
            view.showFirstLogin();
        } else {
            view.delayedLogin();
        }
    }

	@Override
	public void onAccountSelected(String isCoerce) {
        AccountInfo accountInfo = model.getLastAccount();
		// An isCoerce of "1" makes the real-name check mandatory; any other value makes it
		// optional.
		view.showRealName(accountInfo, isCoerce.equals("1"));
	}

    @Override
    public void onCheckToken() {
        AccountInfo accountInfo = model.getLastAccount();
        String checkTokenType = ResourceUtils.getString(ResourceUtils.getResId("login_type_check_token", "string"));

        // The stored token becomes the global token before the check request is sent; the login
        // type comes from the login_type_check_token resource.
        SdkConfig.token = accountInfo.getToken();
        loginWithType(accountInfo, checkTokenType);
    }

    @Override
    public void onShowSwitchAccount() {
        if (model.hasNoAccount()) {
            view.showFirstLogin();
            return;
        }
        AccountInfo account = model.getLastAccount();
        view.showSwitchAccount(account);
    }

    @Override
    public void onOpenChangePwd() {
        view.showChangePwd();
    }

    @Override
    public void onOpenBindPhone() {
        view.showBindPhone();
    }

    @Override
    public void onOpenUserAgreement() {
        view.showUserAgreement();
    }
}
