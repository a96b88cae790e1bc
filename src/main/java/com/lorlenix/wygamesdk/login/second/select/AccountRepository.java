/*
 * Contract for the account source behind the switch-account presenter. It reads, saves and deletes
 * stored accounts, and starts a remote login whose response body goes to the given RxJava
 * observer.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 账号提供者
 */

public interface AccountRepository {


    List<AccountInfo> getAccounts();

    void saveAccount(AccountInfo account);

    /**
     * Accounts are removed by uid, not by account name.
     */
    void deleteAccount(String uid);

    // 远程方式登录
    void loginRemote(String account, String pwd, String loginType, io.reactivex.Observer<ResponseBody> subscriber);
}
