/*
 * Network calls for binding a phone: first request an SMS code, then bind; the raw replies go to
 * the given observer.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface BindPhoneApi {
    void requestSmsCode(String phoneNum, Observer<ResponseBody> callback);
    void bindPhone(String uid,String phoneNum, String code, Observer<ResponseBody> callback);
}
