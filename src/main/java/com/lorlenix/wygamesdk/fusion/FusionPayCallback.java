/*
 * Gets the result of the order creation started by FusionUtil.fusionPayAction(Activity,
 * PaymentInfo). A failure goes straight to SdkController.payCallback; on success, the order id is
 * passed to fusionPayAction(String) to open payment.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.result.IResult;

class FusionPayCallback implements IResult<String> {

    final FusionUtil outer;

    final PaymentInfo paymentInfo;

    FusionPayCallback(FusionUtil fusionUtil, PaymentInfo paymentInfo) {
        this.outer = fusionUtil;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void onFail(String msg) {
        SdkController.payCallback.onFail(msg);
    }

    @Override
    public void onSuccess(String s) {
        // 金额换算为分
        Double.valueOf(Double.parseDouble(paymentInfo.getOrderAmount()) * 100.0).intValue();
        outer.fusionPayAction(s);
    }
}
