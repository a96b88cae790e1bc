/*
 * View contract the bind presenter uses: read input, show toasts, start the code countdown and
 * react to a finished bind.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.base.BaseView;

public interface BindPhoneView extends BaseView<BindPhonePresenter> {
    void showToast(String content);
    String getPhone();
    String getCode();
    void onBindSuccess();
    void startCountDown();
}
