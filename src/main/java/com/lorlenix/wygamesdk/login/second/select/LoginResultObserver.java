/*
 * Turns the raw HTTP body of a login started from the account-switch screen into either a hand-off
 * to SwitchAccountPresenter or an error on its view. onNext parses the body as a ResultLoginBody.
 * On status "ok" with a user, it writes the returned id and token into the AccountInfo given at
 * construction, clears its phone, and passes both to handleLoginResult. Each failure branch shows
 * a toast and calls onLoginFinished. The exception is an exception thrown while reading, parsing
 * or handing off, which calls showLoginError instead.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

class LoginResultObserver implements io.reactivex.Observer<ResponseBody> {
    final SwitchAccountPresenter switchAccountPresenter;
    /**
     * Changed in place on success: uid and token are overwritten and phone is set to empty.
     * Whoever passed this object sees those changes.
     */
    final AccountInfo accountInfo;

    LoginResultObserver(SwitchAccountPresenter switchAccountPresenter, AccountInfo accountInfo) {
        this.switchAccountPresenter = switchAccountPresenter;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleLoginResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        // Transport failures use the generic check-network message and then end the view's login
        // state, the same as an unparseable body.
        switchAccountPresenter.view.showToast(ResourceUtils.getString(ResourceUtils.getId("login_fail_please_check_network", "string")));
        switchAccountPresenter.view.onLoginFinished();
    }

    @Override
    public void onComplete() {

    }

    public void handleLoginResponse(ResponseBody responseBody) {
        try {
            ResultLoginBody resultLoginBody = JsonUtils.fromJson(ResponseBodyUtils.readString(responseBody), ResultLoginBody.class);
            if (null != resultLoginBody) {
                // A null status throws here and is handled by the catch block, so the view gets
                // showLoginError instead of a toast.
                if (resultLoginBody.getStatus().equals("ok")) {
                    if (null != resultLoginBody.getUser()) {
                        accountInfo.setUid(resultLoginBody.getUser().getId());
                        accountInfo.setToken(resultLoginBody.getUser().getToken());
                        // The phone is cleared before the hand-off, so handleLoginResult receives
                        // an account with an empty phone.
                        accountInfo.setPhone("");
                        switchAccountPresenter.handleLoginResult(accountInfo, resultLoginBody);
                    } else {
                        switchAccountPresenter.view.showToast(ResourceUtils.getString(ResourceUtils.getId("login_fail_please_check_network", "string")));
                        switchAccountPresenter.view.onLoginFinished();
                    }
                } else {
                    // On a non-ok status the server's errmsg is shown as given and also logged.
                    switchAccountPresenter.view.showToast(resultLoginBody.getErrmsg());
                    switchAccountPresenter.view.onLoginFinished();
                    LogUtils.log(resultLoginBody.getErrmsg());
                }
            } else {
                switchAccountPresenter.view.showToast(ResourceUtils.getString(ResourceUtils.getId("login_fail_please_check_network", "string")));
                switchAccountPresenter.view.onLoginFinished();
            }
        } catch (Exception e) {
            // This also catches exceptions thrown from inside handleLoginResult, not only from
            // reading or parsing the body.
            e.printStackTrace();
            switchAccountPresenter.view.showLoginError();
        }
    }
}
