/*
 * Lists coupons with single selection, where a tick icon marks the chosen row. selectedPosition
 * holds the chosen index, or -1 for none. A tap goes through RowClickListener, which toggles that
 * index, reports it to the CouponSelectListener and rebinds every row. A position string passed to
 * the constructor preselects that row the first time it is bound, and reports it the same way.
 * Both paths call selectListener directly, so setSelectListener must be called before any row is
 * bound or tapped.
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

public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {

    /**
     * Row data, read by adapter position; its size is the item count.
     */
    private List<ResultCreateOrderCouponList> coupons;
    /**
     * Receives every select and deselect, from both preselection and taps.
     */
    CouponSelectListener selectListener;
    // position of a coupon chosen earlier, marked once when its item is bound
    private String pendingPosition = "";

    public CouponAdapter(List<ResultCreateOrderCouponList> coupons, String position) {
        this.coupons = coupons;
        pendingPosition = position;
    }

    /**
     * Index of the ticked row, -1 when none; RowClickListener writes it and onBindViewHolder reads
     * it.
     */
    int selectedPosition = -1;

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getResId("wy_item_coupon_list", "layout"), parent, false);
        return new CouponViewHolder(view);
    }

    public void setSelectListener(CouponSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        // Hides the holder's unableGroup on every row, so this list never shows that group.
        holder.unableGroup.setVisibility(View.GONE);
        // Both branches set visibility because recycled holders may carry a tick from another row.
        if(selectedPosition == position) {
            holder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rightIcon.setVisibility(View.GONE);
        }
        // Preselection, for example pendingPosition "2": when row 2 binds it is ticked,
        // selectedPosition becomes 2, the listener gets (2, true), and the string is cleared so
        // later rebinds do not report it again.
        if(!TextUtils.isEmpty(pendingPosition) && holder.getAdapterPosition() == Integer.parseInt(pendingPosition)) {
            holder.rightIcon.setVisibility(View.VISIBLE);
            selectedPosition = Integer.parseInt(pendingPosition);
            selectListener.onCouponSelected(position, true);
            pendingPosition = "";
        }
        // Loads the coupon's logo URL when it has one, otherwise the bundled left-side coupon
        // drawable.
        ResultCreateOrderCouponList couponList = coupons.get(position);
        (!TextUtils.isEmpty(couponList.getLogo())
                ? ImageLoader.with(ResourceUtils.getContext()).load(couponList.getLogo())
                : ImageLoader.with(ResourceUtils.getContext()).load(Integer.valueOf(ResourceUtils.getResId("wy_iv_coupon_left", "drawable"))))
                .into(holder.logoImage);
        holder.titleText.setText(couponList.getLable());
        // Amount is shown after a yuan sign, for example "¥ 5".
        holder.amountText.setText("¥ " + couponList.getAmount());
        holder.expireText.setText(couponList.getExpire());
        holder.thresholdText.setText(couponList.getThreshold());
        holder.noteText.setText(couponList.getNote());
        // Uses the position captured at bind time.
        holder.itemView.setOnClickListener(new RowClickListener(this, position));
    }

    /**
     * Static click handler that keeps the adapter and the row index it was bound with.
     */
    static class RowClickListener implements View.OnClickListener {
        final CouponAdapter adapter;
        final int position;

        RowClickListener(CouponAdapter couponAdapter, int itemPosition) {
            adapter = couponAdapter;
            position = itemPosition;
        }

        @Override
        public void onClick(View v) {
            // Tapping the ticked row clears the selection: with 1 selected, tapping 1 gives -1 and
            // (1, false), while tapping 3 gives 3 and (3, true).
            if (this.adapter.selectedPosition == this.position) {
                this.adapter.selectedPosition = -1;
                this.adapter.selectListener.onCouponSelected(this.position, false);
            } else {
                this.adapter.selectedPosition = this.position;
                this.adapter.selectListener.onCouponSelected(this.position, true);
            }
            // Full rebind, so the old row loses its tick and the new row gains one.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
