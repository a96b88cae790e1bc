/*
 * Sends the order over the network: the SDK request factory turns the payment info into a JSON
 * parameter string, and the shared Retrofit helper sends it and notifies the observer.
 */
package com.lorlenix.wygamesdk.pay;

import io.reactivex.Observer;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import okhttp3.ResponseBody;

public class RemoteOrderCreator implements OrderCreator {
    @Override
    public void createOrder(PaymentInfo paymentInfo, Observer<ResponseBody> callback) {
        SdkRequestFactory factory = SdkRequestFactory.getInstance();
        String params = factory.paymentJson(paymentInfo);
        RetrofitUtils.getInstance().createOrder(params, callback);
    }
}
