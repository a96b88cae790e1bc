/*
 * Handles the reply to an SMS code request for recovery. With the status "ok" it starts the
 * screen's countdown and then confirms the send. Otherwise it shows the server's errmsg or the
 * verification_code_send_error text. That text also covers transport errors in onError and
 * exceptions while reading or parsing.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class SendCodeCallback implements Observer<ResponseBody> {
    final RecoverPwdPresenterImpl presenter;

    SendCodeCallback(RecoverPwdPresenterImpl recoverPwdPresenter) {
        presenter = recoverPwdPresenter;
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
        presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("verification_code_send_error", "string")));
    }

    @Override
    public void onComplete() {

    }

    public void handleResponse(ResponseBody responseBody) {
        try {
            String result = ResponseBodyUtils.readString(responseBody);
            ResultSmsCodeBody smsCodeBody = JsonUtils.fromJson(result, ResultSmsCodeBody.class);
            if (smsCodeBody != null) {
                if (smsCodeBody.getStatus().equals("ok")) {
                    // Only a confirmed send starts the countdown, so a failed request leaves the
                    // code button enabled for another try.
                    presenter.view.startCountDown();
                    presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("verification_code_sent", "string")));
                } else {
                    // A status other than "ok" logs the server's errmsg and shows it; a null
                    // status throws at equals and is caught below.
                    String errMsg = smsCodeBody.getErrmsg();
                    LogUtils.logError(errMsg);
                    presenter.view.showMessage(errMsg);
                }

            } else {
                // A body that parses to null is treated like a transport error.
                presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("verification_code_send_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("verification_code_send_error", "string")));
        }
    }
}
