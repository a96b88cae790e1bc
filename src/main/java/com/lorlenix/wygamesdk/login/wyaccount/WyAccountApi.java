/*
 * Implements AccountService by sending requests through RetrofitUtils, with bodies built by
 * SdkRequestFactory, and by saving accounts through AccountDao. Responses go straight to the
 * caller's Observer.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class WyAccountApi implements AccountService {

    @Override
    public void registerAccount(String account, String pwdInMd5, Observer<ResponseBody> onRegisterLoginResponse) {
        RetrofitUtils.getInstance().register(SdkRequestFactory.getInstance().registerJson(account, pwdInMd5),onRegisterLoginResponse);
    }



    @Override
    public void saveAccount(String accountId, String account, String pwdInMd5, String token, String loginType, String phone) {
        AccountDao.saveAccount(accountId,account,pwdInMd5,token,loginType,phone);
    }

    @Override
    public void loginAccount(String account, String pwdInMd5, Observer<ResponseBody> onLoginResponse) {
        // Only the account, password and login type are filled in the login body; the other fields
        // are empty strings or null. The same login-type string is also passed to login
        // separately.
        RetrofitUtils.getInstance().login(SdkRequestFactory.getInstance().loginJson("", "", account, pwdInMd5, ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")), "", "", "", "", null),ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")),onLoginResponse);
    }

}
