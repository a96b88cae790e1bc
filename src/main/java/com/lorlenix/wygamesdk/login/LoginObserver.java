/*
 * Receives the login response for one account and routes the outcome back to the presenter that
 * created it. A successful body with a user fills in uid and token and passes control to
 * LoginPresenterImpl.handleLoginResult. Every failure path shows a toast, hides the logging-in
 * dialog and returns to the switch-account screen for the same account. Failures include a network
 * error, an unparsable body, a non-ok status and a missing user. It reaches the view through the
 * presenter's package-private view field.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class LoginObserver implements Observer<ResponseBody> {
    final LoginPresenterImpl presenter;
    /**
     * The account being logged in; it is changed on success and reused for the switch-account
     * screen on failure.
     */
    final AccountInfo account;

    LoginObserver(LoginPresenterImpl presenter, AccountInfo account) {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        handleResponse(body);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail_please_check_network",
                "string")));
        presenter.view.dismissLoggingIn();
        presenter.view.showSwitchAccount(account);
    }

    @Override
    public void onComplete() {

    }

    public void handleResponse(ResponseBody body) {
        try {
            ResultLoginBody result = JsonUtils.fromJson(ResponseBodyUtils.readString(body),
                    ResultLoginBody.class);
            if (result != null) {
                if (result.getStatus().equals("ok")) {
                    if (result.getUser() != null) {
                        account.setUid(result.getUser().getId());
                        account.setToken(result.getUser().getToken());
                        // The phone is cleared before the account is handed on, so the record
                        // saved by handleLoginResult carries an empty phone.
                        account.setPhone("");
                        presenter.handleLoginResult(account, result);
                    } else {
                        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId(
                                "login_fail_please_check_network", "string")));
                        presenter.view.dismissLoggingIn();
                        presenter.view.showSwitchAccount(account);
                    }
                } else {
                    // On a non-ok status the server's errmsg is shown as is, instead of the
                    // generic network message.
                    presenter.view.showToast(result.getErrmsg());
                    presenter.view.dismissLoggingIn();
                    presenter.view.showSwitchAccount(account);
                    LogUtils.e(result.getErrmsg());
                }
            } else {
                presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail_please_check_network",
                        "string")));
                presenter.view.dismissLoggingIn();
                presenter.view.showSwitchAccount(account);
            }
        } catch (Exception e) {
            // Parse errors and other exceptions, such as a null status, end as a network error.
            e.printStackTrace();
            onError(e);
        }
    }

}
