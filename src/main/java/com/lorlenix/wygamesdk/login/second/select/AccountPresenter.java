/*
 * Deletion is keyed by uid alone, while login takes the whole AccountInfo of the chosen entry.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

/**
 * Switch-account screen: log in with a saved account, delete one, list them.
 */
public interface AccountPresenter extends BasePresenter {
    void loginAccount(AccountInfo account);

    void deleteAccount(String uid);

    void loadAccounts();
}
