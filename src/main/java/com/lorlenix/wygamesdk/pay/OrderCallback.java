/*
 * Receives the create-order response as an RxJava observer and turns it into either the local pay
 * screen or an error dialog on the presenter's view. PayPresenterImpl.start hands a new instance
 * to the order creator. onNext passes the body to handleResponse, while onError covers transport
 * failure. On success the order's pay methods are copied into static SdkConfig fields, which later
 * screens read, before showLocalPay is called with the whole parsed result. onSubscribe and
 * onComplete do nothing, so the subscription is never disposed here.
 */
package com.lorlenix.wygamesdk.pay;

import io.reactivex.Observer;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import java.util.List;

import okhttp3.ResponseBody;

class OrderCallback implements Observer<ResponseBody> {
    /**
     * Only its view is used, for showing the result or an error.
     */
    final PayPresenterImpl presenter;

    OrderCallback(PayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        handleResponse(body);
    }

    @Override
    public void onError(Throwable t) {
        // Transport failures get the generic request-failure text, looked up by resource name at
        // runtime; the throwable itself is neither shown nor logged.
        String err = ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string"));
        presenter.view.showError(err);
    }

    @Override
    public void onComplete() {

    }

    /**
     * An unparsable body, a null result or any exception shows the generic request-failure text. A
     * status other than "ok" logs and shows the server's errmsg. A missing order or pay-method
     * list also shows errmsg. A null status or pay-method type throws and ends in the catch.
     */
    public void handleResponse(ResponseBody body) {
        try {
            ResultCreateOrderBody result = JsonUtils.fromJson(ResponseBodyUtils.toJsonString(body), ResultCreateOrderBody.class);
            if (result != null) {
                // The match is exact and case-sensitive, so a status of "OK" takes the errmsg
                // branch below.
                if (result.getStatus().equals("ok")) {
                    if(result.getOrder()!=null){
                        if (result.getOrder().getPay_method() != null) {
                            List<ResultCreateOrderPaymentMethod> payMethod = result.getOrder().getPay_method();
                            // Each method fills the channel its type names: weixin, alipay,
                            // currency, anything else the other channel. Only the icons of
                            // channels missing from this order are cleared, which hides them;
                            // their names, URLs and types keep earlier values.
                            SdkConfig.wechatIconUrl = "";
                            SdkConfig.alipayIconUrl = "";
                            SdkConfig.currencyIconUrl = "";
                            SdkConfig.otherPayIconUrl = "";
                            // Types are matched by substring in this order, so "weixin_h5" fills
                            // the WeChat channel and a type containing both "weixin" and "alipay"
                            // counts as WeChat. When two methods land in the same channel, the
                            // later one in the list overwrites the earlier; for example, two
                            // unmatched types leave only the second in the other-pay fields.
                            for (ResultCreateOrderPaymentMethod paymentMethod : payMethod) {
                                    if (paymentMethod.getType().contains("weixin")) {
                                        SdkConfig.wechatIconUrl = paymentMethod.getLogo();
                                        SdkConfig.wechatText = paymentMethod.getName();
                                        SdkConfig.wechatPayUrl = paymentMethod.getOrder_url();
                                        SdkConfig.wechatPayType = paymentMethod.getType();
                                    }else if (paymentMethod.getType().contains("alipay")){
                                        SdkConfig.alipayIconUrl = paymentMethod.getLogo();
                                        SdkConfig.alipayText = paymentMethod.getName();
                                        SdkConfig.alipayPayUrl = paymentMethod.getOrder_url();
                                        SdkConfig.alipayPayType = paymentMethod.getType();
                                    }else if (paymentMethod.getType().contains("currency")){
                                        SdkConfig.currencyIconUrl = paymentMethod.getLogo();
                                        SdkConfig.currencyText = paymentMethod.getName();
                                        SdkConfig.currencyPayUrl = paymentMethod.getOrder_url();
                                        SdkConfig.currencyPayType = paymentMethod.getType();
                                    }else {
                                        SdkConfig.otherPayIconUrl = paymentMethod.getLogo();
                                        SdkConfig.otherPayText = paymentMethod.getName();
                                        SdkConfig.otherPayUrl = paymentMethod.getOrder_url();
                                        SdkConfig.otherPayType = paymentMethod.getType();
                                    }

                            }

                            // Also reached for an empty list, in which case every channel is hidden.
                            presenter.view.showLocalPay(result);
                        } else {
                            // Here the status was "ok", so the message shown is whatever errmsg
                            // the server put beside a successful status.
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
            // The exception only goes to the stack trace; the user sees the generic text, not the
            // exception's message.
            e.printStackTrace();
            String err = ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string"));
            presenter.view.showError(err);
        }
    }
}
