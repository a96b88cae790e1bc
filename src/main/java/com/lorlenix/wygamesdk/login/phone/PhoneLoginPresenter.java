/*
 * Actions the phone-login screen forwards from its two buttons.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface PhoneLoginPresenter extends BasePresenter {

    void onLoginClick();

    void onGetCodeClick();

}
