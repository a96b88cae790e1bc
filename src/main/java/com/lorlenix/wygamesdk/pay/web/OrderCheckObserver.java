/*
 * Handles each order-state reply for CheckPayStatusFragment. A paid order marks the fragment
 * confirmed, reports success through SdkController.payCallback and ends the check. An unpaid order
 * or a non-ok status leaves polling running. A null body, a parse failure or a request error ends
 * the check unconfirmed, which shows the failure toast.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.util.Log;

import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class OrderCheckObserver implements Observer<ResponseBody> {
    final CheckPayStatusFragment fragment;

    OrderCheckObserver(CheckPayStatusFragment checkPayStatusFragment) {
        this.fragment = checkPayStatusFragment;
    }

    public void handleOrderResponse(ResponseBody responseBody) {
        try {
            ResultCheckOrderBody resultCheckOrderBody = JsonUtils.fromJson(ResponseBodyUtils.readString(responseBody), ResultCheckOrderBody.class);
            // A null parse result falls through to finishCheck, ending the check without
            // confirmation.
            if (resultCheckOrderBody != null) {
                // A non-ok status is only logged and returns without finishCheck, so polling goes
                // on until OrderPollHandler's count limit.
                if (!resultCheckOrderBody.getStatus().equals("ok")) {
                    LogUtils.log(resultCheckOrderBody.getErrmsg());
                    return;
                }
                resultCheckOrderBody.getOrder().getId();
                String pay_status = resultCheckOrderBody.getOrder().getPay_status();
                // Only the exact value "1" counts as paid.
                if (pay_status.equals("1")) {
                    this.fragment.paymentConfirmed = true;
                    SdkController.payCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getId("pay_success", "string")));
                } else {
                    // not paid yet: keep polling
                    return;
                }
            }
            this.fragment.finishCheck();
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.finishCheck();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
        // A failed request ends the whole check, even if polls remain.
        Log.e("DDDD", "订单查询错误，请检查");
        this.fragment.finishCheck();
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleOrderResponse(responseBody);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
