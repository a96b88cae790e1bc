/*
 * Declares what the visitor presenter and its observers can ask of the screen: showing generated
 * credentials and errors, continuing after registration or login, opening the switch-account
 * screen, and running the privacy check that ends a failed or finished flow.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;

public interface VisitorView extends BaseView<VisitorPresenter> {
    void openSwitchAccount(AccountInfo accountInfo);

    void onRegisterSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

    void showAccount(String account);

    void checkPrivacyPolicy();

    void onLoginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

    void showPassword(String password);

    void showError(String message);
}
