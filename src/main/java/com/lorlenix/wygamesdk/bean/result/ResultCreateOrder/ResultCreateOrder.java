/*
 * Carries the answer to placing an order: its id, the coupons that may be applied and the payment
 * methods offered. All three fields start null. As a Serializable bean, it serializes only if the
 * lists and their elements can.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.io.Serializable;
import java.util.List;

/**
 * 下单
 */
public class ResultCreateOrder implements Serializable {

    /**
     * 可用的优惠券
     */
    private List<ResultCreateOrderCouponList> coupon_list;
    private String id;
    private List<ResultCreateOrderPaymentMethod> pay_method;

    public List<ResultCreateOrderCouponList> getCoupon_list() {
        return coupon_list;
    }

    public String getId() {
        return id;
    }

    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }

    public void setCoupon_list(List<ResultCreateOrderCouponList> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(List<ResultCreateOrderPaymentMethod> pay_method) {
        this.pay_method = pay_method;
    }

}
