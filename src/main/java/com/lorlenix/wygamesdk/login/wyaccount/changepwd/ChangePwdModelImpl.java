/*
 * Builds the request body through SdkRequestFactory.changePwdJson and hands it, with the observer,
 * to RetrofitUtils. The passwords are passed on as received; the presenter has already encrypted
 * them.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class ChangePwdModelImpl implements ChangePwdModel {

    @Override
    public void changePwd(String password, String newPassword, Observer<ResponseBody> callback) {
        RetrofitUtils.getInstance().changePwd(SdkRequestFactory.getInstance().changePwdJson(password, newPassword), callback);
    }
}
