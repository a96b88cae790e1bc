/*
 * Parses the server's fast-login reply and either hands a success to
 * FastLoginManager.onLoginResult or shows a failure toast and closes the auth page.
 */
package com.lorlenix.wygamesdk.login.fast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

class LoginResponseObserver implements Observer<ResponseBody> {
    final FastLoginManager manager;

    LoginResponseObserver(FastLoginManager fastLoginManager) {
        this.manager = fastLoginManager;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        handleResponse(body);
    }

    public void handleResponse(ResponseBody body) {
        try {
            ResultLoginBody resultBean = JsonUtils.fromJson(ResponseBodyUtils.bodyToString(body), ResultLoginBody.class);
            if (resultBean != null) {
                // Success needs status "ok" and a user object; "ok" without a user shows the
                // generic failure text, while any other status shows the server's errmsg.
                if (resultBean.getStatus().equals("ok")) {
                    if (resultBean.getUser() != null) {
                        // A created flag of "1" marks a new account, which is reported through
                        // FusionUtil as a "oneclick" registration before login continues.
                        if (resultBean.getUser().getCreated().equals("1")) {
                            FusionUtil.getInstance().fusionRegister("oneclick");
                        }
                        // The AccountInfo carries the fast login type, an empty phone and the
                        // current time in milliseconds.
                        AccountInfo accountInfo = new AccountInfo(resultBean.getUser().getId(), resultBean.getUser().getName(), resultBean.getUser().getPassword(), resultBean.getUser().getToken(), ResourceUtils.getString(ResourceUtils.getId("wy_login_type_fast", "string")), "", System.currentTimeMillis());
                        manager.onLoginResult(accountInfo, resultBean);
                        // Returning here leaves the auth page open, because handleLoginActions
                        // closes it after routing.
                        return;
                    }
                    manager.showToast(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
                } else {
                    manager.showToast(resultBean.getErrmsg());
                    LogUtils.log(resultBean.getErrmsg());
                }
            } else {
                manager.showToast(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
            }
            manager.dismissLoginPage();
        } catch (Exception e) {
            e.printStackTrace();
            manager.showToast(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
            manager.dismissLoginPage();
        }
    }

    @Override
    public void onError(Throwable e) {
        manager.showToast(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
        manager.dismissLoginPage();
    }

    @Override
    public void onComplete() {
    }
}
