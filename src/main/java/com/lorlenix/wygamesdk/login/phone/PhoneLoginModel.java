/*
 * Phone-login operations the presenter calls: request an SMS code, log in with a code, save the
 * account. Replies reach the passed Observer.
 */
package com.lorlenix.wygamesdk.login.phone;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface PhoneLoginModel {

    void requestVerifyCode(String mobile, Observer<ResponseBody> callback);

    void loginWithCode(String mobile, String code, Observer<ResponseBody> callback);

    void saveAccount(String uid, String name, String password, String token, String loginType, String phone);

}
