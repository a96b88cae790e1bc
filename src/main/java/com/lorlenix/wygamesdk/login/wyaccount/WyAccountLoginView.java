/*
 * The presenter reads the typed input through getAccount and getPassword, reports progress through
 * the show and hide methods, and ends the screen with checkUserPrivacy or closePopup.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

/**
 * The account login/register screen as the presenter drives it.
 */
public interface WyAccountLoginView extends BaseView<WyAccountPresenter> {
    String getAccount();

    String getPassword();

    void showToast(String message);

    /**
     * The input passed the checks: shows the loading state and starts the request.
     */
    void showLoggingIn();

    void hideLoggingIn();

    void showAskBindPhone(AccountInfo info, String action);

    void showRealName(AccountInfo info, boolean coerce);

    /**
     * Ends the login flow, showing the privacy policy first if it was never shown.
     */
    void checkUserPrivacy();

    void closePopup();
}
