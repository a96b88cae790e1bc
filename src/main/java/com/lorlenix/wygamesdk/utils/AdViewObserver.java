/*
 * Receives the raw HTTP response of an ad-view report as an RxJava observer. It reads the body
 * through ResponseBodyUtils and parses it as a ResultAdViewBody with JsonUtils.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.bean.result.ResultAdView.ResultAdViewBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

final class AdViewObserver implements Observer {

    public void onSubscribe(Disposable d) {

    }

    public void onNext(Object o) {
        handleResponse((ResponseBody) o);
    }

    public void onError(Throwable e) {

    }

    public void onComplete() {

    }

    public void handleResponse(ResponseBody responseBody) {
        try {
            String body = ResponseBodyUtils.readString(responseBody);

            ResultAdViewBody result = JsonUtils.fromJson(body, ResultAdViewBody.class);

            if (null != result) {
                result.getStatus().equals("ok");
            } else {
                // A null parse result shows the network-error string as a short toast, and any
                // exception from reading or parsing is only printed.
                ToastUtils.showShort(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
