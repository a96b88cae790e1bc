/*
 * Sends an order for the payment info; the observer gets the raw response body.
 */
package com.lorlenix.wygamesdk.pay;

import io.reactivex.Observer;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;

import okhttp3.ResponseBody;

public interface OrderCreator {
    void createOrder(PaymentInfo paymentInfo, Observer<ResponseBody> callback);
}
