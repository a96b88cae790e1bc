/*
 * The isPwdLoginMode flag tells autoLogin and login which of the two modes the screen is in, and
 * getVerificationCode takes the number explicitly.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * Logs a known phone number in again, by password or by SMS code.
 */
public interface PhoneLoginAgainPresenter extends BasePresenter {
    void autoLogin(String phoneNum, boolean isPwdLoginMode);

    void switchToCodeLogin();

    void switchToPwdLogin();

    void getVerificationCode(String phoneNum);

    void login(boolean isPwdLoginMode);
}
