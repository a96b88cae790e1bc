/*
 * Handles the server reply to a bind-phone request and reports the result through the presenter's
 * view. onNext reads the body as a string, parses it into ResultBindPhoneBody and shows a toast. A
 * transport failure goes to onError instead, which shows the generic bind failure text.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.bean.result.ResultBindPhone.ResultBindPhoneBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class BindPhoneCallback implements Observer<ResponseBody> {
    /**
     * Only its view field is used here, for toasts and the success notice.
     */
    final BindPhonePresenterImpl presenter;

    BindPhoneCallback(BindPhonePresenterImpl bindPhonePresenter) {
        this.presenter = bindPhonePresenter;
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
        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("bind_phone_faild", "string")));
    }

    @Override
    public void onComplete() {

    }

    public void handleResponse(ResponseBody responseBody) {
        try {
            String result = ResponseBodyUtils.readString(responseBody);
            ResultBindPhoneBody bindPhoneBody = JsonUtils.fromJson(result, ResultBindPhoneBody.class);
            // A body that parses to null is treated as a failure and shows the bind_phone_faild
            // text.
            if (bindPhoneBody != null) {
                // Only the exact status "ok" counts as success; a null status throws at equals and
                // ends in the catch block.
                if (bindPhoneBody.getStatus().equals("ok")) {
                    presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("bind_phone_succcess", "string")));
                    presenter.view.onBindSuccess();
                } else {
                    // Any other status logs the server's errmsg and then shows it as is.
                    String errMsg = bindPhoneBody.getErrmsg();
                    LogUtils.logError(errMsg);
                    presenter.view.showToast(errMsg);
                }
            } else {
                presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("bind_phone_faild", "string")));
            }
        } catch (Exception e) {
            // A failure while reading or parsing lands here and shows the verification_code_error
            // text, not the bind failure text.
            e.printStackTrace();
            presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("verification_code_error", "string")));
        }
    }
}
