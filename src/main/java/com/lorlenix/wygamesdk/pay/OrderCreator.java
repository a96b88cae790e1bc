package com.lorlenix.wygamesdk.pay;

import a.a.h;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;

import okhttp3.ResponseBody;

/**
 * Supplies a created order. PayDialogFrame uses RemoteOrderCreator.
 */
public interface OrderCreator {
    void createOrder(PaymentInfo paymentInfo, h<ResponseBody> callback);
}
