/*
 * Callback giving back a picked coupon and its list position.
 */
package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderCouponList;

public interface CouponPickListener {
    void onCouponPicked(ResultCreateOrderCouponList coupon, String position);
}
