/*
 * Declares the two network calls of password recovery; each reports the raw HTTP body to the given
 * RxJava observer.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface RecoverPwdModel {
    void requestVerificationCode(String phoneNum, Observer<ResponseBody> callback);

    void recoverPassword(String phoneNum, String verificationCode, String password, Observer<ResponseBody> callback);
}
