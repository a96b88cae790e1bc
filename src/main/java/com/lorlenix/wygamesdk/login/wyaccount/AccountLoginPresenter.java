/*
 * Drives the account login and register screen for a WyAccountLoginView. submit checks the typed
 * account and password, and login sends them through the AccountService, either as a login for an
 * existing account or as a registration. Each response body is read to a string and parsed from
 * JSON. On status "ok" with a user, it becomes an AccountInfo, and the server's action list then
 * decides whether the view must ask for phone binding or real-name details. Every failure path
 * shows a toast and hides the logging-in state; on success the token goes into SdkConfig, the
 * account is saved and SdkController.loginCallback is notified.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultRegister.ResulRegisterActions;
import com.lorlenix.wygamesdk.bean.result.ResultRegister.ResultRegisterBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class AccountLoginPresenter implements WyAccountPresenter {
    /**
     * The view is used from inside the response Observers, so every outcome of a request ends with
     * a call back into it.
     */
    WyAccountLoginView view;
    private AccountService api;


    public AccountLoginPresenter(WyAccountLoginView view, AccountService api) {
        this.view = view;
        this.api = api;
        // The presenter registers itself with the view here, so the view can reach submit and
        // login with no other wiring.
        this.view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void submit() {
        // Checks run in a fixed order and stop at the first failure, each with its own toast. The
        // order is account validity, then a null or empty password, then a minimum length.
        String account = view.getAccount();
        String pwd = view.getPassword();
        if (!ResourceUtils.isValidAccount(account)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_correct_account", "string")));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_pwd", "string")));
            return;
        }
        // The minimum length comes from the integer resource pwd_min_length rather than a
        // constant, so it can change without touching this code.
        if (pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length", "string")));
            return;
        }
        // Passing every check only switches the view to its logging-in state; no request is sent
        // from submit.
        view.showLoggingIn();
    }

    @Override
    public void login(boolean isOldAccount) {
        String account = view.getAccount();
        // The password is encrypted once, up front. The encrypted value, not the typed one, is
        // what goes to the server, into AccountInfo and into saveAccount.
        String pwd = EncryptUtils.encrypt(view.getPassword());
        // isOldAccount picks the login request; when it is false, the same account and encrypted
        // password go to registerAccount instead.
        if (isOldAccount) {
            api.loginAccount(account, pwd, new Observer<ResponseBody>() {

                @Override
                public void onSubscribe(Disposable d) {

                }


                @Override
                public void onNext(ResponseBody s) {
                    // Any exception while reading or parsing lands in the catch below and shows
                    // the network-failure toast. That includes a NullPointerException from a null
                    // status.
                    try {
                        String responseString=ResponseBodyUtils.bodyToString(s);
                        ResultLoginBody resultLoginBody= JsonUtils.fromJson(responseString,ResultLoginBody.class);
                        if (resultLoginBody!=null){
                            // Any status other than "ok" shows the server's errmsg as the toast
                            // and logs it.
                            if (resultLoginBody.getStatus().equals("ok")){
                                if (resultLoginBody.getUser()!=null){
                                    AccountInfo accountInfo=new AccountInfo(
                                            resultLoginBody.getUser().getId(),
                                            account,pwd,
                                            resultLoginBody.getUser().getToken(),
                                            ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")),
                                            "",System.currentTimeMillis()
                                    );
                                    // handleLoginActions runs first and may open a phone or
                                    // real-name prompt. onLoginSuccess still runs straight after,
                                    // so the login callback fires whichever prompt was shown.
                                    handleLoginActions(accountInfo,resultLoginBody);
                                    onLoginSuccess(resultLoginBody.getUser().getId(),account,pwd,resultLoginBody.getUser().getToken(),"");
                                }else {
                                    // A status of "ok" with no user object is treated the same as
                                    // a network failure.
                                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                                    view.hideLoggingIn();
                                }
                            }else {
                                LogUtils.log(resultLoginBody.getErrmsg());
                                view.showToast(resultLoginBody.getErrmsg());
                                view.hideLoggingIn();
                            }
                        }else {
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                            view.hideLoggingIn();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                        view.hideLoggingIn();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors share the same network-failure toast as the parse failures
                    // above, so the user cannot tell the two apart.
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                    view.hideLoggingIn();
                }
                @Override
                public void onComplete() {

                }

            });
            // Without this return, the registration request below would also be sent for an
            // existing account.
            return;
        }
        api.registerAccount(account, pwd,  new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody s) {
                try {
                    String responseString=ResponseBodyUtils.bodyToString(s);
                    ResultRegisterBody resultRegisterBody= JsonUtils.fromJson(responseString,ResultRegisterBody.class);
                    if (resultRegisterBody!=null){
                        if (resultRegisterBody.getStatus().equals("ok")){
                            if (resultRegisterBody.getUser()!=null){
                                // A created value of "1" marks a newly created account, which is
                                // reported once to FusionUtil. Any other value skips that report
                                // but goes on through the same success steps.
                                if (resultRegisterBody.getUser().getCreated().equals("1")){
                                    FusionUtil.getInstance().fusionRegister("WyAccount");
                                }
                                AccountInfo accountInfo=new AccountInfo(
                                        resultRegisterBody.getUser().getId(),
                                        account,pwd,
                                        resultRegisterBody.getUser().getToken(),
                                        ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")),
                                        "",System.currentTimeMillis()
                                );
                                // As with login, the action prompt and the success callback both
                                // run, in that order.
                                handleRegisterActions(accountInfo,resultRegisterBody);
                                onLoginSuccess(resultRegisterBody.getUser().getId(),account,pwd,resultRegisterBody.getUser().getToken(),"");
                            }else {
                                // Parse and shape failures use the register_exception text, while
                                // a transport error in onError uses register_fail.
                                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_exception", "string")));
                                view.hideLoggingIn();
                            }
                        }else  {
                            view.showToast(resultRegisterBody.getErrmsg());
                            view.hideLoggingIn();
                            LogUtils.log(resultRegisterBody.getErrmsg());
                        }
                    }else {
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_exception", "string")));
                        view.hideLoggingIn();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_exception", "string")));
                    view.hideLoggingIn();
                }
            }

            @Override
            public void onError(Throwable e) {
                // This is the only register path that uses register_fail.
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_fail", "string")));
                view.hideLoggingIn();
            }
            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Folds the server's action list into one tag string and routes on it. A mobile action sets
     * tag_phone to "mobile", or to "mobile_must" when force is "1"; real_name works the same way.
     * When both are set they are joined with "&". For example, mobile with force "0" plus
     * real_name with force "1" gives "mobile&real_name_must".
     */
    private void handleLoginActions(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        List<ResulLoginActions> resulLoginActionsList =resultLoginBody.getActions();
        String tag = "";
        String tag_phone = "";
        String tag_real_name = "";
        boolean haveSubscribe=false;
        if (resulLoginActionsList!=null&&resulLoginActionsList.size()>0){
            // If an action type repeats, the later entry overwrites the earlier one. For example,
            // mobile with force "1" followed by mobile with force "0" leaves "mobile".
            for (ResulLoginActions resultLoginActions : resulLoginActionsList) {
                if (resultLoginActions.getType().equals("subscribe")){
                    haveSubscribe=true;
                }
                if (resultLoginActions.getType().equals("mobile")) {
                    tag_phone = "mobile";
                    if (resultLoginActions.getForce().equals("1")) {
                        tag_phone = "mobile_must";
                    }
                } else if (resultLoginActions.getType().equals("real_name")) {
                    tag_real_name = "real_name";
                    if (resultLoginActions.getForce().equals("1")) {
                        tag_real_name = "real_name_must";
                    }
                }
            }
            // With only one of the two set, plain concatenation yields just that one, because the
            // other is empty.
            if (!tag_phone.equals("") && !tag_real_name.equals("")) {
                tag = tag_phone + "&" + tag_real_name;
            } else if (!tag_phone.equals("") || !tag_real_name.equals("")) {
                tag = tag_phone + tag_real_name;
            }
        }
        // The flag is always overwritten, and set to false when the list is null, empty or has no
        // subscribe action, so a previous session's value never carries over.
        SdkConfig.mqttEnabled=haveSubscribe;
        if (!tag.equals("")) {
            // The logging-in state is hidden on both branches, before any prompt or the privacy
            // check.
            view.hideLoggingIn();
            switch (tag) {
                case "mobile":
                    // skip the optional phone binding if the user asked not to be reminded within the last day
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")),false)) {
                        // The window is 1000*60*60*24 = 86,400,000 ms. A no-remind time stored 23
                        // hours ago still suppresses the prompt; one stored 25 hours ago does not.
                        long flag = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - flag < 1000 * 60 * 60 * 24) {
                            // This break leaves the switch instead of returning, so this is the
                            // only prompt case that goes on to checkUserPrivacy.
                            break;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile");
                    return;
                // A mandatory phone binding ignores the no-remind preference.
                case "mobile_must":
                    view.showAskBindPhone(accountInfo, "mobile_must");
                    return;
                case "real_name":
                    // The boolean passed to showRealName says whether the real-name step is
                    // mandatory.
                    view.showRealName(accountInfo, false);
                    return;
                case "real_name_must":
                    view.showRealName(accountInfo, true);
                    return;
                // With the phone reminder suppressed, the optional phone step is dropped and only
                // the optional real-name form is shown. Otherwise showAskBindPhone gets the whole
                // combined tag, so it also learns that real-name follows.
                case "mobile&real_name":
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")),false)) {
                        long flag = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - flag < 1000 * 60 * 60 * 24) {
                            view.showRealName(accountInfo, false);
                            return;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile&real_name");
                    return;
                // This case uses the same suppression as above, but the real-name form that
                // remains is mandatory.
                case "mobile&real_name_must":
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")),false)) {
                        long flag = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - flag < 1000 * 60 * 60 * 24) {
                            view.showRealName(accountInfo, true);
                            return;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile&real_name_must");
                    return;
                // When the phone binding is mandatory, the combined tag always goes to
                // showAskBindPhone, whatever the no-remind preference.
                case "mobile_must&real_name":
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name");
                    return;
                case "mobile_must&real_name_must":
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name_must");
                    return;
            }
        } else {
            view.hideLoggingIn();
        }
          // This is reached only when there is no tag, or when the optional phone prompt was
          // suppressed; every other case returns without the privacy check.
          view.checkUserPrivacy();
    }

    /**
     * Mirrors handleLoginActions step for step on the register response's action type, so any
     * change to the routing rules has to be made in both methods.
     */
    private void handleRegisterActions(AccountInfo accountInfo, ResultRegisterBody resultRegisterBody) {
        List<ResulRegisterActions> resulLoginActionsList =resultRegisterBody.getActions();
        String tag = "";
        String tag_phone = "";
        String tag_real_name = "";
        boolean haveSubscribe=false;
        if (resulLoginActionsList!=null&&resulLoginActionsList.size()>0){
            for (ResulRegisterActions resultLoginActions : resulLoginActionsList) {
                if (resultLoginActions.getType().equals("subscribe")){
                    haveSubscribe=true;
                }
                if (resultLoginActions.getType().equals("mobile")) {
                    tag_phone = "mobile";
                    if (resultLoginActions.getForce().equals("1")) {
                        tag_phone = "mobile_must";
                    }
                } else if (resultLoginActions.getType().equals("real_name")) {
                    tag_real_name = "real_name";
                    if (resultLoginActions.getForce().equals("1")) {
                        tag_real_name = "real_name_must";
                    }
                }
            }
            if (!tag_phone.equals("") && !tag_real_name.equals("")) {
                tag = tag_phone + "&" + tag_real_name;
            } else if (!tag_phone.equals("") || !tag_real_name.equals("")) {
                tag = tag_phone + tag_real_name;
            }
        }
        // The register response also decides mqttEnabled, overwriting whatever the last login set.
        SdkConfig.mqttEnabled=haveSubscribe;
        if (!tag.equals("")) {
            view.hideLoggingIn();
            switch (tag) {
                case "mobile":
                    // skip the optional phone binding if the user asked not to be reminded within the last day
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")),false)) {
                        long flag = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - flag < 1000 * 60 * 60 * 24) {
                            // As in the login version, a suppressed optional phone prompt falls
                            // through to checkUserPrivacy.
                            break;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile");
                    return;
                case "mobile_must":
                    view.showAskBindPhone(accountInfo, "mobile_must");
                    return;
                case "real_name":
                    view.showRealName(accountInfo, false);
                    return;
                case "real_name_must":
                    view.showRealName(accountInfo, true);
                    return;
                case "mobile&real_name":
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")),false)) {
                        long flag = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - flag < 1000 * 60 * 60 * 24) {
                            view.showRealName(accountInfo, false);
                            return;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile&real_name");
                    return;
                case "mobile&real_name_must":
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")),false)) {
                        long flag = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - flag < 1000 * 60 * 60 * 24) {
                            view.showRealName(accountInfo, true);
                            return;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile&real_name_must");
                    return;
                case "mobile_must&real_name":
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name");
                    return;
                case "mobile_must&real_name_must":
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name_must");
                    return;
            }
        } else {
            view.hideLoggingIn();
        }
        // This is reached only with no tag, or with the optional phone prompt suppressed.
        view.checkUserPrivacy();
    }


    /**
     * Both callers pass an empty phone. The token is stored globally first, then the account is
     * saved with the wk-account login type.
     */
    final void onLoginSuccess(String id, String newAccount, String pwd, String token,
                        String phone) {
        SdkConfig.token =token;
        api.saveAccount(id, newAccount, pwd, token, ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")),phone);
        LoginInfo loginInfo = new LoginInfo(id, token);
        // accountHint is set and the callback invoked only when a callback is registered; without
        // one, the token and the saved account still change.
        if (SdkController.loginCallback != null) {
            SdkConfig.accountHint =newAccount;
            SdkController.loginCallback.onSuccess(loginInfo);
        }
    }
}
