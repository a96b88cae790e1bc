/*
 * The screen operations the recovery presenter and its callbacks use to read input and show
 * progress or results.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.base.BaseView;

public interface RecoverPwdView extends BaseView<RecoverPwdPresenter> {
    void showMessage(String msg);

    void showAccountInfo(String account, String password);

    void startCountDown();

    String getVerificationCode();

    String getPhone();

    String getPassword();

    /**
     * Leaves this screen.
     */
    void dismiss();
}
