/*
 * Receives the reply to a verification-code login, reads and parses its body into a login result,
 * and passes it back to the presenter that created it. On an "ok" status with a user, it builds an
 * AccountInfo for the follow-up screens, lets the presenter pick a bind-phone or real-name screen,
 * then has the presenter save the account and report success. Every other outcome ends in a toast
 * on the presenter's view: a non-ok status, a missing user, a body that does not parse, an
 * exception, or a transport error.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Parses the phone-login response. A failed request shows the network-failure toast.
 */
class LoginResponseCallback implements Observer<ResponseBody> {

    /**
     * Presenter whose view shows the toasts, and whose handleLoginResult and doLogin finish a
     * successful login.
     */
    final PhoneLoginPresenterImpl presenter;
    /**
     * The number the user typed, handed on to doLogin so it is saved with the account rather than
     * taken from the response.
     */
    final String phone;

    LoginResponseCallback(PhoneLoginPresenterImpl presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    public void onLoginResponse(ResponseBody responseBody) {
        try {
            String body = ResponseBodyUtils.readBody(responseBody);
            ResultLoginBody resultLoginBody = JsonUtils.fromJson(body, ResultLoginBody.class);
            if (resultLoginBody != null) {
                // A non-ok status shows the server's own errmsg; only "ok" goes on to the user
                // check.
                if (resultLoginBody.getStatus().equals("ok")) {
                    if (resultLoginBody.getUser() != null) {
                        // created 为 "1" 表示新创建的账号
                        if (resultLoginBody.getUser().getCreated().equals("1")) {
                            // A newly created account is reported as a registration of type
                            // "mobile" before the regular login steps run.
                            FusionUtil.getInstance().fusionRegister("mobile");
                        }
                        AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(),
                                resultLoginBody.getUser().getName(),
                                resultLoginBody.getUser().getPassword(),
                                resultLoginBody.getUser().getToken(),
                                ResourceUtils.getString(ResourceUtils.getIdentifier("login_type_phone_verification_code", "string")), "", System.currentTimeMillis());
                        // handleLoginResult runs first so the bind-phone or real-name screen is
                        // chosen before doLogin saves the account and fires the game's success
                        // callback.
                        presenter.handleLoginResult(accountInfo, resultLoginBody);
                        presenter.doLogin(resultLoginBody.getUser().getId(),
                                resultLoginBody.getUser().getName(),
                                resultLoginBody.getUser().getPassword(),
                                resultLoginBody.getUser().getToken(), this.phone);
                    } else {
                        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
                    }
                } else {
                    // 登录失败, 弹出错误描述
                    LogUtils.error(resultLoginBody.getErrmsg());
                    presenter.view.showToast(resultLoginBody.getErrmsg());
                }
            } else {
                presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
            }
        } catch (Exception e) {
            // Any exception while reading or parsing lands here, for example a malformed JSON
            // body, and shows the same network-failure message as an empty parse result.
            e.printStackTrace();
            presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // Each emitted body is handled completely here; onSubscribe and onComplete do nothing.
        onLoginResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
    }

    @Override
    public void onComplete() {

    }
}
