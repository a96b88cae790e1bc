/*
 * Connects the visitor screen to the login API. Each entry method starts a request with its own
 * observer, and that observer calls one of the three package-private handlers here once a response
 * parses with status ok and a user. Every handler first stores the returned token in
 * SdkConfig.token, then saves account data through the API, and finally tells the view to
 * continue. The constructor registers this presenter with the view, so the view must exist before
 * the presenter is built.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class VisitorPresenterImpl implements VisitorPresenter {
    /**
     * Package-private so the observers in this package can report errors to the view directly.
     */
    VisitorView view;
    private VisitorLoginApi api;

    public VisitorPresenterImpl(VisitorView view, VisitorLoginApi api) {
        this.view = view;
        this.api = api;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void autoLogin(AccountInfo loginAgainInfo) {
        // The stored account and pwd fields fill loginByToken's account and password parameters, in
        // that order.
        api.loginByToken(
                loginAgainInfo.getUid(),
                loginAgainInfo.getAccount(),
                loginAgainInfo.getPwd(),
                new LoginObserver(this, loginAgainInfo)
        );
    }

    @Override
    public void loginWithWeixinCode(String wxLoginCode) {
        api.loginWeixin(wxLoginCode, new WeixinLoginObserver(this));
    }

    @Override
    public void loginAsVisitor() {
        api.loginVisitor(new VisitorRegisterObserver(this));
    }

    /**
     * Called after a new visitor account is created. The generated name and the plain password are
     * shown on screen, the password is encrypted for storage, and the view then continues with
     * onRegisterSuccess, which saves a screenshot and starts the countdown before login finishes.
     */
    final void onVisitorRegistered(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        SdkConfig.token = resultLoginBody.getUser().getToken();
        String account = resultLoginBody.getUser().getName();
        String password = resultLoginBody.getUser().getPassword();

        view.showAccount(account);
        view.showPassword(password);

        // The account is stored under the visitor login type with an empty phone.
        api.saveUserInfo(
                resultLoginBody.getUser().getId(),
                account,
                EncryptUtils.encrypt(password),
                resultLoginBody.getUser().getToken(),
                ResourceUtils.getString(ResourceUtils.getId("login_type_visitor", "string")),
                ""
        );

        view.onRegisterSuccess(accountInfo, resultLoginBody);
    }

    /**
     * Re-login with a stored account writes back only the new token through saveLoginCache. It
     * then goes straight to onLoginSuccess, with no credential display and no countdown.
     */
    final void handleTokenLogin(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        SdkConfig.token = resultLoginBody.getUser().getToken();
        api.saveLoginCache(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        view.onLoginSuccess(accountInfo, resultLoginBody);
    }

    /**
     * Weixin login saves the full account the way registration does, but under the Weixin type. It
     * shows no credentials and skips the countdown.
     */
    final void handleWeixinLogin(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        SdkConfig.token = resultLoginBody.getUser().getToken();
        String account = resultLoginBody.getUser().getName();
        String password = resultLoginBody.getUser().getPassword();

        api.saveUserInfo(
                resultLoginBody.getUser().getId(),
                account,
                EncryptUtils.encrypt(password),
                resultLoginBody.getUser().getToken(),
                ResourceUtils.getString(ResourceUtils.getId("wy_login_type_wx", "string")),
                ""
        );

        view.onLoginSuccess(accountInfo, resultLoginBody);
    }
}
