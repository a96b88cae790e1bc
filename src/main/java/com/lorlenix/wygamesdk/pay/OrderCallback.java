package com.lorlenix.wygamesdk.pay;

import a.a.h;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Turns the create-order response into either the local pay screen or an error on the view.
 */
class OrderCallback implements h<ResponseBody> {
    final PayPresenterImpl presenter;

    OrderCallback(PayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(a.a.c.d_2 d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        handleResponse(body);
    }

    @Override
    public void onError(Throwable t) {
        // Fires when the request failed with no usable response. The generic request-failure text
        // is shown.
        String err = ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string"));
        presenter.view.showError(err);
    }

    @Override
    public void onComplete() {

    }

    /**
     * An unparsable body, a null result or any exception shows the generic request-failure text. A
     * status other than "ok" logs and shows the server's errmsg. A missing order or pay-method
     * list also shows errmsg. A null status throws and ends in the catch.
     */
    public void handleResponse(ResponseBody body) {
        try {
            ResultCreateOrderBody result = JsonUtils.fromJson(ResponseBodyUtils.toJsonString(body), ResultCreateOrderBody.class);
            if (result != null) {
                if (result.getStatus().equals("ok")) {
                    if(result.getOrder()!=null){
                        if (result.getOrder().getPay_method() != null) {
                            List<ResultCreateOrderPaymentMethod> payMethod = result.getOrder().getPay_method();
                            // Store up to four payment methods by their position in the list
                            for (ResultCreateOrderPaymentMethod paymentMethod : payMethod) {
                                    // Each element is compared by name with elements 0, 1, 2 and 3
                                    // in turn, so it fills the slot of the first element with the
                                    // same name. A fifth distinct name matches none and is
                                    // dropped.
                                    if (paymentMethod.getName().equals(payMethod.get(0).getName())) {
                                        SdkConfig.payMethod0Logo = paymentMethod.getLogo();
                                        SdkConfig.payMethod0Name = paymentMethod.getName();
                                        SdkConfig.payMethod0Url = paymentMethod.getOrder_url();
                                        SdkConfig.payMethod0Type = paymentMethod.getType();
                                        // Only the logos of later slots are cleared; their names,
                                        // URLs and types keep earlier values. With two methods,
                                        // slots 2 and 3 end with empty logos.
                                        SdkConfig.payMethod1Logo = "";
                                        SdkConfig.payMethod2Logo = "";
                                        SdkConfig.payMethod3Logo = "";
                                    }else if (paymentMethod.getName().equals(payMethod.get(1).getName())){
                                        SdkConfig.payMethod1Logo = paymentMethod.getLogo();
                                        SdkConfig.payMethod1Name = paymentMethod.getName();
                                        SdkConfig.payMethod1Url = paymentMethod.getOrder_url();
                                        SdkConfig.payMethod1Type = paymentMethod.getType();
                                        SdkConfig.payMethod2Logo = "";
                                        SdkConfig.payMethod3Logo = "";
                                    }else if (paymentMethod.getName().equals(payMethod.get(2).getName())){

                                        SdkConfig.payMethod2Logo = paymentMethod.getLogo();
                                        SdkConfig.payMethod2Name = paymentMethod.getName();
                                        SdkConfig.payMethod2Url = paymentMethod.getOrder_url();
                                        SdkConfig.payMethod2Type = paymentMethod.getType();
                                        SdkConfig.payMethod3Logo = "";
                                    }else if (paymentMethod.getName().equals(payMethod.get(3).getName())){
                                        SdkConfig.payMethod3Logo = paymentMethod.getLogo();
                                        SdkConfig.payMethod3Name = paymentMethod.getName();
                                        SdkConfig.payMethod3Url = paymentMethod.getOrder_url();
                                        SdkConfig.payMethod3Type = paymentMethod.getType();
                                    }

                            }

                            // Also reached for an empty list, in which case no slot is written.
                            presenter.view.showLocalPay(result);
                        } else {
                            presenter.view.showError(result.getErrmsg());
                        }
                    }else {
                        presenter.view.showError(result.getErrmsg());
                    }
                } else {
                    String err = result.getErrmsg();
                    LogUtils.log(err);
                    presenter.view.showError(err);
                }

            } else {
                String err = ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string"));
                presenter.view.showError(err);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String err = ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string"));
            presenter.view.showError(err);
        }
    }
}
