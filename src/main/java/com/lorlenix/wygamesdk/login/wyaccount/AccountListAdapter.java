/*
 * RecyclerView adapter that shows one row per account name. onCreateViewHolder inflates
 * wy_item_wk_account into a WyAccountViewHolder that carries the shared OnItemSelectedListener.
 * onBindViewHolder passes the name and its position to that holder's bind. The list is held by
 * reference, so getItemCount reflects whatever the owner has put into it.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter {
    private List<String> accountNames;
    private OnItemSelectedListener itemClickListener;

    public AccountListAdapter(List<String> list, OnItemSelectedListener listener) {
        this.accountNames = list;
        this.itemClickListener = listener;
    }

    public WyAccountViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the context from ResourceUtils, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new WyAccountViewHolder(LayoutInflater.from(ResourceUtils.getContext()).
                inflate(ResourceUtils.getResId("wy_item_wk_account", "layout"), viewGroup, false), itemClickListener);
    }

    public void bindHolder(WyAccountViewHolder wyAccountViewHolder, int position) {
        wyAccountViewHolder.bind(accountNames.get(position), position);
    }

    @Override
    public int getItemCount() {
        return accountNames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((WyAccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
