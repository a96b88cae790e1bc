/*
 * Declares the three ways the visitor screen can start a login: re-login with a stored account,
 * login with a Weixin code, or registration of a new visitor account.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface VisitorPresenter extends BasePresenter {
    void autoLogin(AccountInfo loginAgainInfo);

    void loginWithWeixinCode(String wxLoginCode);

    void loginAsVisitor();
}
