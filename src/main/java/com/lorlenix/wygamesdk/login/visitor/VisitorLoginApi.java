/*
 * Declares the network and storage operations the visitor presenter uses: three login requests
 * that deliver their raw response body to a caller-supplied RxJava observer, and two writes to the
 * local account store.
 */
package com.lorlenix.wygamesdk.login.visitor;

import okhttp3.ResponseBody;

public interface VisitorLoginApi {
    void loginVisitor(io.reactivex.Observer<ResponseBody> observer);

    void loginWeixin(String weixinCode, io.reactivex.Observer<ResponseBody> observer);

    void saveLoginCache(String userId, String userToken);

    void loginByToken(String uid, String account, String password, io.reactivex.Observer<ResponseBody> observer);

    void saveUserInfo(String userId, String account, String password, String token, String loginType, String phone);
}
