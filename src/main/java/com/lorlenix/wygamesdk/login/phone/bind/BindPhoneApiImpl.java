/*
 * Implements the bind-phone calls. Each call builds a JSON body with SdkRequestFactory and sends
 * it through the shared RetrofitUtils instance, and the raw response is delivered to the caller's
 * observer.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class BindPhoneApiImpl implements BindPhoneApi {
    @Override
    public void requestSmsCode(String phoneNum, Observer<ResponseBody> callback) {
        // Along with the number, the request passes the localized verification_code_bind_phone
        // string as the second argument to smsCodeJson.
        RetrofitUtils.getInstance().getVerificationCode(
                SdkRequestFactory.getInstance().smsCodeJson(
                        phoneNum, ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_bind_phone","string"))), callback);
    }

    @Override
    public void bindPhone(String uid,String phoneNum, String code, Observer<ResponseBody> callback) {
        RetrofitUtils.getInstance().bindPhone(
                SdkRequestFactory.getInstance().bindPhoneJson(
                        uid,phoneNum, code), callback);
    }
}
