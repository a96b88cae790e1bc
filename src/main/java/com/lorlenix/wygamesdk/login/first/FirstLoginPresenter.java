/*
 * Actions the first login screen asks of its presenter: login choices that were tapped, results
 * from WeChat and from the sign broadcast, and lookup of saved accounts.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

public interface FirstLoginPresenter extends BasePresenter {

    void handleWxCode(String code);

    void handleSignResult(String uid, String token);

    void loginVisitor();

    void loginMobile();

    void loginAccount();

    List<AccountInfo> getAccounts();
}
