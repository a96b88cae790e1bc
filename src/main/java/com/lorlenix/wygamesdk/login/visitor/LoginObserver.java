/*
 * Handles the server reply to a login request. onNext reads the ResponseBody as JSON into a
 * ResultLoginBody and branches on its status. On success it fills the shared AccountInfo and
 * passes it to VisitorPresenterImpl.handleTokenLogin. Otherwise it drives presenter.view to show
 * an error and then opens switch-account or the privacy-policy check. onError follows the same
 * path as a reply that cannot be parsed, and subscription and completion are ignored.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

class LoginObserver implements io.reactivex.Observer {
    final VisitorPresenterImpl presenter;
    /**
     * Updated in place before being handed on, so the caller's instance gains the uid and token.
     */
    final AccountInfo accountInfo;

    LoginObserver(VisitorPresenterImpl presenter, AccountInfo info) {
        this.presenter = presenter;
        this.accountInfo = info;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(Object o) {
        // The cast sits outside the try below, so a non-ResponseBody item is not caught by
        // handleLoginResponse.
        handleLoginResponse((ResponseBody) o);
    }

    public void handleLoginResponse(ResponseBody responseBody) {
        // Any exception while reading or parsing, or a null status, ends in the catch with the
        // same generic failure as a null body.
        try {
            ResultLoginBody loginBody = JsonUtils.fromJson(ResponseBodyUtils.readString(responseBody), ResultLoginBody.class);
            if (loginBody != null) {
                if (loginBody.getStatus().equals("ok")) {
                    // Status "ok" without a user object still counts as a failure and shows the
                    // login_fail string.
                    if (loginBody.getUser() != null) {
                        accountInfo.setUid(loginBody.getUser().getId());
                        accountInfo.setToken(loginBody.getUser().getToken());
                        // The phone is reset to empty before the account goes on to
                        // handleTokenLogin.
                        accountInfo.setPhone("");
                        presenter.handleTokenLogin(accountInfo, loginBody);
                    } else {
                        presenter.view.showError(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                    }
                } else if (loginBody.getStatus().equals("relogin")) {
                    presenter.view.showError(loginBody.getErrmsg());
                    LogUtils.log(loginBody.getErrmsg());
                    presenter.view.openSwitchAccount(accountInfo);
                } else {
                    presenter.view.showError(loginBody.getErrmsg());
                    LogUtils.log(loginBody.getErrmsg());
                    presenter.view.checkPrivacyPolicy();
                }
            } else {
                presenter.view.showError(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                presenter.view.checkPrivacyPolicy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showError(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
            presenter.view.checkPrivacyPolicy();
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showError(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
        presenter.view.checkPrivacyPolicy();
    }

    @Override
    public void onComplete() {
    }
}
