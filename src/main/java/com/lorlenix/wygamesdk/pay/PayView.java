/*
 * Lets the presenter and OrderCallback read the payment info and show either the created order or
 * an error.
 */
package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;

public interface PayView extends BaseView<PayPresenter> {
    PaymentInfo getPaymentInfo();
    void showLocalPay(ResultCreateOrderBody result);
    void showError(String err);
}
