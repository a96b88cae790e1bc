/*
 * Presenter contract that adds submit, which ChangePwdFragment calls from its finish button.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface ChangePwdPresenter extends BasePresenter {
    void submit();
}
