/*
 * Handles the server reply to Api.fusionPay. The body is parsed into ResultCreateOrderBody, and
 * only status "ok" with an order and a non-null id calls WyGame.sIResultFusionPay.onSuccess with
 * that id. Every other case calls onFail, with the server's errmsg when the status is not "ok" and
 * the pay_fail string otherwise. Unlike LoginObserver, this class does not null-check the
 * callback, so it must be set before fusionPay is called.
 */
package com.lorlenix.wygamesdk.fusion;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

/**
 * 创建订单，返回一个订单号
 */
class PayObserver implements Observer<ResponseBody> {

    final Api outer;

    PayObserver(Api api) {
        this.outer = api;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            String json = ResponseBodyUtils.getBodyString(responseBody);
            // 解析JSON
            ResultCreateOrderBody orderBody = JsonUtils.fromJson(json, ResultCreateOrderBody.class);
            if(orderBody != null) {
                // A null status throws here and is reported as pay_fail by the catch block.
                if(orderBody.getStatus().equals("ok")) {
                    if(orderBody.getOrder() != null) {
                        // 将订单号返回给回调
                        if(orderBody.getOrder().getId() != null) {
                            String orderId = orderBody.getOrder().getId();
                            WyGame.sIResultFusionPay.onSuccess(orderId);
                        } else {
                            WyGame.sIResultFusionPay.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")));
                        }
                    } else {
                        WyGame.sIResultFusionPay.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")));
                    }
                } else {
                    LogUtils.log(orderBody.getErrmsg());
                    WyGame.sIResultFusionPay.onFail(orderBody.getErrmsg());
                }
            } else {
                WyGame.sIResultFusionPay.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and any exception from the callback's onSuccess both end here as
            // pay_fail.
            WyGame.sIResultFusionPay.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")));
        }
    }


    @Override
    public void onError(Throwable e) {
        // Network or HTTP errors give the same generic pay_fail message.
        WyGame.sIResultFusionPay.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")));
    }

    @Override
    public void onComplete() {
    }

}
