/*
 * Contract that the presenter and callback use to read both password fields, show messages, and
 * close or pop the screen.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.base.BaseView;

public interface ChangePwdView extends BaseView<ChangePwdPresenter> {
    void showToast(String message);
    String getOldPwd();
    String getNewPwd();
    void closePage();
    /**
     * Pops only this page.
     */
    void popPage();
}
