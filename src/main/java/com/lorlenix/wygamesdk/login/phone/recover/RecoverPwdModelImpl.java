/*
 * Builds each request's JSON body with SdkRequestFactory and hands it, with the caller's observer,
 * to the matching RetrofitUtils call.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class RecoverPwdModelImpl implements RecoverPwdModel {
    @Override
    public void requestVerificationCode(String phoneNum, Observer<ResponseBody> callback) {
        // The second argument is the verification_code_forget_pwd string resource, sent along with
        // the phone number.
        String smsJson = SdkRequestFactory.getInstance().smsCodeJson(phoneNum, ResourceUtils.getString(ResourceUtils.getResId("verification_code_forget_pwd", "string")));
        RetrofitUtils.getInstance().getVerificationCode(smsJson, callback);
    }

    @Override
    public void recoverPassword(String phoneNum, String verificationCode, String password, Observer<ResponseBody> callback) {
        // The password passed in is the value the presenter has already encrypted.
        String recoverPwdJson = SdkRequestFactory.getInstance().resetPwdJson(phoneNum, verificationCode, password);
        RetrofitUtils.getInstance().recoverPwd(recoverPwdJson, callback);
    }
}
