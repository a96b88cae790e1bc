/*
 * Neither method takes the account or password, so the presenter pulls the input through
 * WyAccountLoginView's getters instead of receiving it.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * Account login and registration: submit checks the input, login sends it.
 */
public interface WyAccountPresenter extends BasePresenter {
    void submit();

    /**
     * Logs an existing account in when isOldAccount is true, otherwise registers a new one.
     */
    void login(boolean isOldAccount);
}
