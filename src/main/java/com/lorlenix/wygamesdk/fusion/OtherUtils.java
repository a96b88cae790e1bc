/*
 * Singleton helper for payment: it checks that a payment method's channel parameters are set, and
 * it starts order-status polling. Each call to checkOrderStateForChannel posts one query with a
 * new CheckOrderObserver. Retries come back to that method through RetryCheckRunnable, while
 * checkTotal, shared package-wide, counts the unpaid replies.
 */
package com.lorlenix.wygamesdk.fusion;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

public class OtherUtils {

    private volatile static OtherUtils sInstance;

    public static OtherUtils getInstance() {
        if(sInstance == null) {
            synchronized (OtherUtils.class) {
                if(sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检验必要参数是否满足调用
     * @param paymentMethod 支付方式
     */
    public boolean checkFunsionParameter(String paymentMethod) {
        // A switch on a String throws NullPointerException for a null paymentMethod; any method
        // other than "1", "2" or "3" returns false.
        switch (paymentMethod) {
            case "1":
                // Both values must be non-empty and not "0"; e.g. first "abc" with second "0"
                // gives false.
                if(TextUtils.isEmpty(SdkConfig.typeOneFirstParam) || SdkConfig.typeOneFirstParam.equals("0") || TextUtils.isEmpty(SdkConfig.typeOneSecondParam) || SdkConfig.typeOneSecondParam.equals("0")) {
                    return false;
                } else {
                    return true;
                }
            case "2":
                // The same rule as method "1", applied to the two typeTwo values.
                if(TextUtils.isEmpty(SdkConfig.typeTwoFirstParam) || SdkConfig.typeTwoFirstParam.equals("0") || TextUtils.isEmpty(SdkConfig.typeTwoSecondParam) || SdkConfig.typeTwoSecondParam.equals("0")) {
                    return false;
                } else {
                    return true;
                }
            case "3":
                // OPPO需要单独判断密钥
                if(TextUtils.isEmpty(FusionUtil.getInstance().sOppoAppSecret)) {
                    return false;
                } else {
                    return true;
                }
        }
        return false;
    }

    /********************************************渠道订单查询*********************************************/

    int checkTotal = 0;

    /**
     * 查询订单状态
     * @param orderId 订单号
     */
    public void checkOrderStateForChannel(String orderId) {
        // A new observer is made for each query; retries call this method again with the same
        // orderId.
        RetrofitUtils.getInstance().checkOrderState(SdkRequestFactory.getInstance().checkOrderJson(orderId), new CheckOrderObserver(this, orderId));
    }
}
