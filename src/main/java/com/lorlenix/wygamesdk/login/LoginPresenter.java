/*
 * Actions the login dialog can trigger on its presenter, matching the ways the dialog can be
 * opened.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {
    void onAccountSelected(String isCoerce);

    void onCheckToken();

    void onShowSwitchAccount();

    void onOpenChangePwd();

    void onOpenBindPhone();

    void onOpenUserAgreement();
}
