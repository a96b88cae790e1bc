/*
 * Contract for the login data layer: a network login call plus reading and saving locally stored
 * accounts.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface LoginModel {
    void login(String phone, String pwdOrCode, String loginType, Observer<ResponseBody> observer);

    AccountInfo getLastAccount();

    void saveAccount(AccountInfo result);

    boolean hasNoAccount();
}
