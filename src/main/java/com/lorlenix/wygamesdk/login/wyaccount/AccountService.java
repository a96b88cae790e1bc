package com.lorlenix.wygamesdk.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Unlike the other two calls, registerAccount takes no observer, so its result does not come back
 * through this interface.
 */
public interface AccountService {
    void queryAccount(String account, String password, Observer<ResponseBody> responseBodyObserver);

    void registerAccount(String account, String password, String phone, String code, String coupon,
                         String androidId);

    void loginWithAccount(String account, String password, Observer<ResponseBody> responseBodyObserver);
}
