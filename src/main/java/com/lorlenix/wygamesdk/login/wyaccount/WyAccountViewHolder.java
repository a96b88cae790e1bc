/*
 * Shows one account name in a RecyclerView row and reports taps, by row position, to an
 * OnItemSelectedListener.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class WyAccountViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set on every bind and read only at click time, so a recycled holder reports the position it
     * was last bound to.
     */
    int position;
    private TextView accountText;
    OnItemSelectedListener listener;

    public WyAccountViewHolder(View itemView, OnItemSelectedListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(position);
            }
        });
        // The TextView is looked up by the resource name wk_account_tv.
        accountText = itemView.findViewById(ResourceUtils.getResourceId("wk_account_tv", "id"));
    }

    public void bind(String account, int position) {
        this.position = position;
        accountText.setText(account);
    }
}
