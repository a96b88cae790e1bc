package com.lorlenix.wygamesdk.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Unlike the other two calls, saveAccount takes no observer, so its result does not come back
 * through this interface.
 */
public interface AccountService {
    void loginAccount(String account, String password, Observer<ResponseBody> responseBodyObserver);

    void saveAccount(String uid, String account, String password, String token, String loginType,
                     String phone);

    void registerAccount(String account, String password, Observer<ResponseBody> responseBodyObserver);
}
