/*
 * Presenter for the saved-account login screen. It registers itself with the view when
 * constructed, and loads and deletes accounts through the repository. It logs an account in with a
 * remote account-type request, whose observer gets this presenter and the account.
 * handleLoginResult stores the token and the account and reports success to the game's login
 * callback. It then reads the server's follow-up actions to choose phone binding, real-name
 * verification, or closing the login dialog.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.List;

public class SwitchAccountPresenter implements AccountPresenter {

    private AccountRepository repository;

    AccountSwitchView view;

    /**
     * The view's presenter is set here, so constructing this object links the two.
     */
    public SwitchAccountPresenter(AccountSwitchView view, AccountRepository repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    /**
     * Does nothing; accounts load only when the view calls loadAccounts.
     */
    @Override
    public void start() {

    }

    void handleLoginResult(AccountInfo account, ResultLoginBody result) {
        // Loading is ended first. The account is then saved before the actions are read, so it
        // stays stored whichever page follows.
        view.onLoginFinished();

        // 将token写入
        SdkConfig.token = account.getToken();
        // 存储账号到本地
        repository.saveAccount(account);

        // 登录成功后，需要展示手机绑定，或者实名认证界面
        List<ResulLoginActions> actions = result.getActions();
        // Becomes true if any action has type subscribe and is copied into SdkConfig.mqttEnabled
        // below; with null or empty actions it ends up false.
        boolean subscribe = false;
        String bindPhoneAction = "";
        String realNameAction = "";
        String loginAction = "";
        // Builds loginAction from the actions. mobile and real_name each get a _must suffix when
        // force is "1", and when both are present they are joined with &. Example: mobile with
        // force "1" plus real_name with force "0" gives mobile_must&real_name. A later action of
        // the same type overwrites an earlier one. Null or empty actions leave loginAction empty.
        if ((actions != null) && (actions.size() > 0)) {
            for (ResulLoginActions action : actions) {
                // equals is called on getType and getForce results, so each action needs a
                // non-null type. mobile and real_name actions also need a non-null force.
                if (action.getType().equals("subscribe")) {
                    subscribe = true;
                }
                if (action.getType().equals("mobile")) {
                    // 绑定手机
                    bindPhoneAction = "mobile";
                    if (action.getForce().equals("1")) {
                        bindPhoneAction = "mobile_must";
                    }
                } else if (action.getType().equals("real_name")) {
                    // 实名认证
                    realNameAction = "real_name";
                    if (action.getForce().equals("1")) {
                        realNameAction = "real_name_must";
                    }
                }
            }
            if (!bindPhoneAction.equals("") && !realNameAction.equals("")) {
                // 两个都需要 绑定手机，同时实名认证
                loginAction = bindPhoneAction + "&" + realNameAction;
            } else if (!bindPhoneAction.equals("") || !realNameAction.equals("")) {
                // 只需要绑定手机或者实名认证
                loginAction = bindPhoneAction + realNameAction;
            }
        }

        SdkConfig.mqttEnabled = subscribe;

        LoginInfo loginInfo = new LoginInfo(account.getUid(), account.getToken());
        // Success is reported, and the account hint set, only when a game callback is registered;
        // the follow-up page below is chosen either way.
        if (SdkController.loginCallback != null) {
            // 设置用户名框的默认文字
            SdkConfig.accountHint = account.getAccount();
            SdkController.loginCallback.onSuccess(loginInfo);
        }
        // Forced phone binding always opens the bind page. A plain mobile request opens it too,
        // unless the no-remind flag is set and less than a day has passed since the stored time.
        // In that case the dialog closes, or the real-name page opens when real-name is also
        // requested. Real-name alone opens its page, forced or not. The default branch and an
        // empty action close the login dialog.
        if (!loginAction.equals("")) {
            switch (loginAction) {
                case "mobile_must":
                    view.showBindPhone(account, "mobile_must");
                    break;
                case "mobile":
                    // The flag's key is read from a string resource, while the timestamp key below
                    // is a literal.
                    if (!SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")), false)) {
                        view.showBindPhone(account, "mobile");
                    } else {
                        long noRemindDataTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long nowTime = System.currentTimeMillis();
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. Example: a timestamp 23
                        // hours old gives 82,800,000, which is under the limit, so the bind prompt
                        // is skipped and the dialog closes.
                        long limitTime = 24 * 60 * 60 * 1000L;
                        if ((nowTime - noRemindDataTime) < limitTime) {
                            view.showLoginError();
                        } else {
                            view.showBindPhone(account, "mobile");
                        }
                    }
                    break;
                case "real_name":
                    view.showRealName(account, false);
                    break;
                case "real_name_must":
                    view.showRealName(account, true);
                    break;
                case "mobile&real_name":
                    if (!SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")), false)) {
                        view.showBindPhone(account, "mobile&real_name");

                    } else {
                        long noRemindDataTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long nowTime = System.currentTimeMillis();
                        long limitTime = 24 * 60 * 60 * 1000L;
                        if ((nowTime - noRemindDataTime) < limitTime) {
                            // Inside the day window the phone step is skipped and only the
                            // optional real-name page opens.
                            view.showRealName(account, false);
                        } else {
                            view.showBindPhone(account, "mobile&real_name");
                        }
                    }
                    break;
                case "mobile&real_name_must":
                    if (!SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")), false)) {
                        view.showBindPhone(account, "mobile&real_name_must");
                    } else {
                        long noRemindDataTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long nowTime = System.currentTimeMillis();
                        long limitTime = 24 * 60 * 60 * 1000L;
                        if ((nowTime - noRemindDataTime) < limitTime) {
                            // Same day window, but the real-name page opens as forced.
                            view.showRealName(account, true);
                        } else {
                            view.showBindPhone(account, "mobile&real_name_must");
                        }
                    }
                    break;
                case "mobile_must&real_name":
                    // Forced phone binding ignores the no-remind setting; the real-name part goes
                    // to the bind page inside the action string.
                    view.showBindPhone(account, "mobile_must&real_name");
                    break;
                case "mobile_must&real_name_must":
                    view.showBindPhone(account, "mobile_must&real_name_must");
                    break;
                default:
                    view.showLoginError();
                    break;
            }
        } else {
            view.showLoginError();
        }
    }

    /**
     * Each request gets a new observer carrying this presenter and the account being logged in.
     */
    private void loginWithType(AccountInfo account, String loginType) {
        repository.loginRemote(account.getAccount(), account.getPwd(), loginType,
                new LoginResultObserver(this, account));
    }

    @Override
    public void loginAccount(AccountInfo account) {
        // The saved token becomes the global token before the request starts. The type sent is
        // always the account login type string, not the type the account was saved with.
        SdkConfig.token = account.getToken();
        loginWithType(account, ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")));
    }

    @Override
    public void deleteAccount(String uid) {
        repository.deleteAccount(uid);
    }

    @Override
    public void loadAccounts() {
        // Accounts are read on the calling thread and handed straight to the view, which builds
        // the popup from them.
        view.showAccountList(repository.getAccounts());
    }

}
