/*
 * Defines sending a password change, with the server's reply delivered to the given Observer.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface ChangePwdModel {
    void changePwd(String password, String newPassword, Observer<ResponseBody> callback);
}
