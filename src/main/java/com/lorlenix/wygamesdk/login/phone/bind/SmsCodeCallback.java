/*
 * Handles the reply to the bind screen's SMS code request. onNext reads the body and parses it as
 * ResultSmsCodeBody, then either starts the countdown with a "sent" toast or shows an error toast
 * through the presenter's view.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * onNext handles the reply and onError shows the send-error toast; the other callbacks are empty.
 */
class SmsCodeCallback implements Observer<ResponseBody> {
        final BindPhonePresenterImpl presenter;

        SmsCodeCallback(BindPhonePresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(ResponseBody responseBody) {
            handleSmsResponse(responseBody);
        }

        @Override
        public void onError(Throwable e) {
            // Network and transport failures show the same generic send-error toast as an
            // unreadable reply.
            presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error","string")));
        }

        @Override
        public void onComplete() {

        }

        /**
         * Three failure paths each end in a toast. A status other than "ok" shows the server's
         * errmsg, which is also logged. A null parse result, or any exception while reading or
         * parsing, shows the generic send-error string. Only the "ok" path starts the countdown,
         * and it does so before the "sent" toast.
         */
        public void handleSmsResponse(ResponseBody responseBody) {
            try {
                String result = ResponseBodyUtils.readString(responseBody);
                ResultSmsCodeBody smsCodeBody = JsonUtils.fromJson(result, ResultSmsCodeBody.class);
                if (smsCodeBody != null) {
                    if (!smsCodeBody.getStatus().equals("ok")) { // 失败了就打印日志
                        LogUtils.logError(smsCodeBody.getErrmsg());
                        presenter.view.showToast(smsCodeBody.getErrmsg());
                    } else {
                        presenter.view.startCountDown();
                        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_sent","string")));
                    }
                } else {
                    presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error","string")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error","string")));
            }
        }
    }
