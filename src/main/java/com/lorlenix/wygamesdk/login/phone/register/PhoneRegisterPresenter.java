/*
 * The two phone methods take the number as an argument on each call, while login takes none.
 */
package com.lorlenix.wygamesdk.login.phone.register;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * Verification-code login for the phone number of the register screen.
 */
public interface PhoneRegisterPresenter extends BasePresenter {
    void loginWithPhone(String phoneNum);

    void requestVerificationCode(String phoneNum);

    void login();
}
