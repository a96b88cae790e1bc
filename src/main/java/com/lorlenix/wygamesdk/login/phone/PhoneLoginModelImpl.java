/*
 * Builds JSON request bodies with SdkRequestFactory and sends them through RetrofitUtils, handing
 * each ResponseBody to the caller's Observer; accounts are stored through AccountDao.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class PhoneLoginModelImpl implements PhoneLoginModel {

    @Override
    public void requestVerifyCode(String mobile, Observer<ResponseBody> callback) {
        // The second argument is the verification_code_login string resource, which labels this
        // code request as one for login.
        String json = SdkRequestFactory.getInstance().smsCodeJson(mobile, ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_login", "string")));
        RetrofitUtils.getInstance().getVerificationCode(json, callback);
    }

    @Override
    public void loginWithCode(String mobile, String code, Observer<ResponseBody> callback) {
        // Only the login type, the mobile number and the code are filled in; the other fields are
        // empty strings and the last is null. The same login type string is passed again to
        // login() as its type.
        String json = SdkRequestFactory.getInstance().loginJson("", "", "", "", ResourceUtils.getString(ResourceUtils.getIdentifier("login_type_phone_verification_code", "string")), "", mobile, code, "", null);
        String type = ResourceUtils.getString(ResourceUtils.getIdentifier("login_type_phone_verification_code", "string"));
        RetrofitUtils.getInstance().login(json, type, callback);
    }

    @Override
    public void saveAccount(String uid, String name, String password, String token, String loginType, String phone) {
        AccountDao.saveAccount(uid, name, password, token, loginType, phone);
    }
}
