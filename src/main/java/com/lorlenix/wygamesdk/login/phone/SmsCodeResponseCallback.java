/*
 * Handles the reply to an SMS-code request: it reads and parses the body, and on an "ok" status
 * starts the view's resend countdown and confirms the send. A non-ok reply shows the server's
 * errmsg. An empty parse result, an exception while reading or parsing, or a transport error all
 * show the same send-error toast.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class SmsCodeResponseCallback implements Observer<ResponseBody> {

    /**
     * Only the presenter's view is used, for the countdown and the toasts.
     */
    final PhoneLoginPresenterImpl presenter;

    SmsCodeResponseCallback(PhoneLoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onSmsResponse(ResponseBody responseBody) {
        try {
            String body = ResponseBodyUtils.readBody(responseBody);
            ResultSmsCodeBody resultSmsCodeBody = JsonUtils.fromJson(body, ResultSmsCodeBody.class);
            if (resultSmsCodeBody != null) {
                if (resultSmsCodeBody.getStatus().equals("ok")) {
                    // The countdown starts only on success and before the toast, so a failed
                    // request leaves the button untouched for a retry.
                    presenter.view.startCountDown();
                    presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_sent", "string")));
                } else {
                    // 发送验证码异常
                    LogUtils.error(resultSmsCodeBody.getErrmsg());
                    presenter.view.showToast(resultSmsCodeBody.getErrmsg());
                }
            } else {
                presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error", "string")));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // Each body is handled here; onSubscribe and onComplete do nothing.
        onSmsResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error", "string")));
    }

    @Override
    public void onComplete() {

    }
}
