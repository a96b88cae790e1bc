/*
 * Presenter contract for the bind screen: submit the bind for a uid, or request an SMS code.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface BindPhonePresenter extends BasePresenter {
    void submitBindPhone(String uid);
    void requestSmsCode();
}
