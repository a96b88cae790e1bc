/*
 * Callback fired when an adapter row is selected or deselected.
 */
package com.lorlenix.wygamesdk.pay.local;

public interface CouponSelectListener {
    void onCouponSelected(int position, boolean isSelect);
}
