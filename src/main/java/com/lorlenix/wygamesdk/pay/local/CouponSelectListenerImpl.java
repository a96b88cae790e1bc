/*
 * Mirrors adapter selection into a CouponListFragment. A select stores the position as a string
 * along with the coupon at that index, and a deselect clears both.
 */
package com.lorlenix.wygamesdk.pay.local;

class CouponSelectListenerImpl implements CouponSelectListener {
    private final CouponListFragment fragment;

    CouponSelectListenerImpl(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCouponSelected(int position, boolean isSelect) {
        if (isSelect) {
            fragment.couponPosition = String.valueOf(position);
            // The position indexes usableCoupons, so the adapter must be built on that same list.
            fragment.selectedCoupon = fragment.usableCoupons.get(position);
        } else {
            fragment.couponPosition = "";
            fragment.selectedCoupon = null;
        }
    }
}
