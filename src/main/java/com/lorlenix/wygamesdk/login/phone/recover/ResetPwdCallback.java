/*
 * Handles the reply to a password reset. onNext parses the body into ResultResetPwdBody. Success
 * needs the status "ok" and a user with a name; the account is then shown through the presenter
 * with the plain password given at construction. Every other outcome shows either the server's
 * errmsg or the recover_pwd_fail text.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.bean.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class ResetPwdCallback implements Observer<ResponseBody> {
    final RecoverPwdPresenterImpl presenter;
    /**
     * The plain password the user typed, kept only to display after success; the server received
     * the encrypted form.
     */
    final String password;

    ResetPwdCallback(RecoverPwdPresenterImpl recoverPwdPresenter, String password) {
        presenter = recoverPwdPresenter;
        this.password = password;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
    }

    @Override
    public void onComplete() {

    }

    public void handleResponse(ResponseBody responseBody) {
        try {
            String result = ResponseBodyUtils.readString(responseBody);
            ResultResetPwdBody resetPwdBody = JsonUtils.fromJson(result, ResultResetPwdBody.class);
            if (resetPwdBody != null) {
                if (resetPwdBody.getStatus().equals("ok")) {
                    // Status "ok" without a user name still counts as a failure, since there is no
                    // account to show.
                    if (resetPwdBody.getUser() != null && resetPwdBody.getUser().getName() != null) {
                        presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_successs", "string")));
                        String account = resetPwdBody.getUser().getName();
                        presenter.showAccountInfo(account, password);
                    } else {
                        presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
                    }
                } else {
                    // A status other than "ok" logs the server message and shows it as is.
                    String errMsg = resetPwdBody.getErrmsg();
                    LogUtils.logError(errMsg);
                    presenter.view.showMessage(errMsg);
                }
            } else {
                presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
            }
        } catch (Exception e) {
            // A read error, a parse error or a null status throwing at equals all end here with
            // the generic failure text.
            e.printStackTrace();
            presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
        }
    }
}
