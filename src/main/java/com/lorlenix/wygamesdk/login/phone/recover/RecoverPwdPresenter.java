/*
 * Actions the recovery screen triggers: sending an SMS code and submitting the reset.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface RecoverPwdPresenter extends BasePresenter {
    void requestVerificationCode();

    void submitRecover();
}
