/*
 * Holds the views of one coupon row in the read-only list. Each view is looked up once, at
 * construction, by resource name through ResourceUtils. The set matches CouponViewHolder without
 * the unable group, and adds reasonText, which ReadOnlyCouponAdapter fills with the coupon's
 * reason.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

class CouponDetailViewHolder extends RecyclerView.ViewHolder {
    ImageView logoImage, rightIcon;
    TextView titleText, amountText, thresholdText, expireText, noteText, reasonText;

    public CouponDetailViewHolder(View itemView) {
        super(itemView);
        logoImage = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_img", "id"));
        rightIcon = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_right_icon", "id"));
        titleText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_title", "id"));
        amountText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_amount", "id"));
        // The threshold text sits in the view named "ex" and the expiry in "date"; the adapter
        // binds them under these field names.
        thresholdText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_ex", "id"));
        expireText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_date", "id"));
        noteText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_info", "id"));
        // Only this holder finds the "unable_info" view, so only the read-only list shows a
        // reason.
        reasonText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_unable_info", "id"));
    }
}
