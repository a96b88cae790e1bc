/*
 * Writes the coupon chosen in the list back onto a LocalPayFragment. A non-null coupon with a
 * non-empty position stores the coupon, its id, threshold and position, and enables the coupon
 * toggle views. Any other input clears those four and disables the toggles.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderCouponList;

class LocalCouponPicker implements CouponPickListener {
    private final LocalPayFragment fragment;

    LocalCouponPicker(LocalPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCouponPicked(ResultCreateOrderCouponList coupon, String position) {
        // couponManuallySet becomes true in both branches, so bindPayOptions stops applying the
        // server's default coupon even after a clear.
        if (coupon != null && !TextUtils.isEmpty(position)) {
            fragment.couponManuallySet = true;
            fragment.selectedCoupon = coupon;
            fragment.couponId = coupon.getId();
            fragment.couponThreshold = coupon.getThreshold();
            fragment.couponPosition = position;
            fragment.couponSelectLayout.setEnabled(true);
            fragment.couponInfoText.setEnabled(true);
        } else {
            fragment.couponManuallySet = true;
            fragment.selectedCoupon = null;
            fragment.couponId = "";
            fragment.couponPosition = "";
            fragment.couponThreshold = "";
            fragment.couponSelectLayout.setEnabled(false);
            fragment.couponInfoText.setEnabled(false);
        }
    }
}
