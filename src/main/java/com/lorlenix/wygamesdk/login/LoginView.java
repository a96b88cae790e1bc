/*
 * Methods that take an AccountInfo give the page the account it works on, and bind-phone asking
 * also receives an action string; the presenter, set through BaseView, decides which page follows
 * which.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

/**
 * The login dialog as the login presenter drives it: one page at a time in its content area.
 */
public interface LoginView extends BaseView<LoginPresenter> {
    void showFirstLogin();

    void delayedLogin();

    void showSwitchAccount(AccountInfo accountInfo);

    void showBindPhoneAsk(AccountInfo accountInfo, String action);

    void showRealName(AccountInfo accountInfo, boolean isCoerce);

    void showToast(String msg);

    void showUserAgreement();

    void showChangePwd();

    void showBindPhone();

    void finishLogin();

    void dismissLoggingIn();
}
