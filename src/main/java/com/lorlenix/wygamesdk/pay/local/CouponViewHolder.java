/*
 * Holds the views of one selectable coupon row, looked up once at construction by resource name
 * through ResourceUtils. CouponAdapter binds these fields on each bind.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

class CouponViewHolder extends RecyclerView.ViewHolder {
    Group unableGroup;
    ImageView logoImage, rightIcon;
    TextView titleText, amountText, thresholdText, expireText, noteText;

    public CouponViewHolder(View itemView) {
        super(itemView);
        // A constraint Group, so one visibility call shows or hides every view it references.
        unableGroup = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_unable_group", "id"));
        logoImage = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_img", "id"));
        rightIcon = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_right_icon", "id"));
        titleText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_title", "id"));
        amountText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_amount", "id"));
        thresholdText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_ex", "id"));
        expireText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_date", "id"));
        noteText = itemView.findViewById(ResourceUtils.getResId("wy_coupon_list_info", "id"));
    }
}
