/*
 * Handles one reply of the order-status poll started by OtherUtils.checkOrderStateForChannel. A
 * paid order (pay_status "1") goes to FusionUtil.fusionPayAction with the server's order id. An
 * unpaid order ("0") schedules a RetryCheckRunnable one second later, which queries the same
 * orderId through the same OtherUtils. The attempt count is checkTotal on the OtherUtils
 * singleton, so polls of different orders share one counter.
 */
package com.lorlenix.wygamesdk.fusion;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.os.Handler;
import android.util.Log;

import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

class CheckOrderObserver implements Observer<ResponseBody> {

    /**
     * Both fields are read by RetryCheckRunnable to repeat the query.
     */
    final OtherUtils outer;

    final String orderId;

    CheckOrderObserver(OtherUtils otherUtils, String orderId) {
        this.outer = otherUtils;
        this.orderId = orderId;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // 解析JSON
            String json = ResponseBodyUtils.getBodyString(responseBody);

            ResultCheckOrderBody resultCheckOrderBody = JsonUtils.fromJson(json, ResultCheckOrderBody.class);
            if(resultCheckOrderBody != null) {
                // 打印每次返回的结果
                LogUtils.log(resultCheckOrderBody.getStatus());
                if(resultCheckOrderBody.getStatus().equals("ok")) {
                    // 获取我方的OrderId
                    String id = resultCheckOrderBody.getOrder().getId();
                    String payState = resultCheckOrderBody.getOrder().getPay_status();
                    // A pay_status other than "1" or "0" ends polling and leaves the counter as it
                    // is.
                    if(payState.equals("1")) {
                        FusionUtil.getInstance().fusionPayAction(id);
                        // 为支付成功重置查询次数
                        outer.checkTotal = 0;
                    } else if(payState.equals("0")) {
                        // Trace: the first unpaid reply sets it to 1 and the second to 2, and each
                        // retries; the third sets 3, stops and resets, so at most three queries
                        // are made per order.
                        outer.checkTotal += 1;
                        if(outer.checkTotal < 3) {
                            // 未支付则延时1秒重试，最多查询3次
                            new Handler().postDelayed(new RetryCheckRunnable(this), 1000);
                        } else {
                            // 达到次数后重置查询次数，保证下次正常查询
                            outer.checkTotal = 0;
                        }
                    }
                } else {
                    LogUtils.log(resultCheckOrderBody.getErrmsg());
                }
            }

        } catch (Exception e) {
            // A body that cannot be parsed, or a missing field, is only printed; polling stops and
            // the game gets no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DDDD", "订单查询错误，请检查");
    }

    @Override
    public void onComplete() {

    }
}
