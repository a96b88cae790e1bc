/*
 * Navigation calls the presenter makes back into the first login screen, each replacing it with
 * the next login or register page.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BaseView;

public interface FirstLoginView extends BaseView<FirstLoginPresenter> {

    void showVisitorRegister(String uid, String token);

    void showAccountRegister(boolean isLoginView);

    void showWxVisitorRegister(String code);

    void showSavedVisitorAccount();

    void showPhoneLogin();
}
