/*
 * Shows coupons in a list that does not respond to taps. It uses the same row layout as
 * CouponAdapter but binds it to CouponDetailViewHolder, which adds the reason text. No click
 * listener is set and no selection is drawn. Each bind fills the logo, title, amount, expiry,
 * threshold, note and reason, then recolors all six texts.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.image.ImageLoader;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderCouponList;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.util.List;

public class ReadOnlyCouponAdapter extends RecyclerView.Adapter<CouponDetailViewHolder> {

    private int selectedIndex = -1;

    private List<ResultCreateOrderCouponList> coupons;

    /**
     * The list is read by position in onBindViewHolder and sized in getItemCount.
     */
    public ReadOnlyCouponAdapter(List<ResultCreateOrderCouponList> coupons) {
        this.coupons = coupons;
    }

    @Override
    public CouponDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as CouponAdapter; only the holder type differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getResId("wy_item_coupon_list", "layout"), parent, false);
        return new CouponDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponDetailViewHolder holder, int position) {
        // Loads the logo URL when present, otherwise the bundled left-side coupon drawable, the
        // same fallback as CouponAdapter.
        ResultCreateOrderCouponList couponList = coupons.get(position);
        (!TextUtils.isEmpty(couponList.getLogo())
                ? ImageLoader.with(ResourceUtils.getContext()).load(couponList.getLogo())
                : ImageLoader.with(ResourceUtils.getContext()).load(Integer.valueOf(ResourceUtils.getResId("wy_iv_coupon_left", "drawable"))))
                .into(holder.logoImage);
        holder.titleText.setText(couponList.getLable());
        // The amount is prefixed with a yuan sign, for example "¥ 10".
        holder.amountText.setText("¥ " + couponList.getAmount());
        holder.expireText.setText(couponList.getExpire());
        holder.thresholdText.setText(couponList.getThreshold());
        holder.noteText.setText(couponList.getNote());
        // The reason appears only in this list, because only CouponDetailViewHolder finds that
        // view.
        holder.reasonText.setText(couponList.getReason());

        // All six texts get the line_bg color on every bind, so each row, recycled or new, has the
        // same color.
        holder.titleText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResId("line_bg", "color")));
        holder.amountText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResId("line_bg", "color")));
        holder.expireText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResId("line_bg", "color")));
        holder.thresholdText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResId("line_bg", "color")));
        holder.noteText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResId("line_bg", "color")));
        holder.reasonText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResId("line_bg", "color")));
    }

    @Override
    public int getItemCount() {
        // One row per coupon; an empty list shows no rows.
        return coupons.size();
    }
}
