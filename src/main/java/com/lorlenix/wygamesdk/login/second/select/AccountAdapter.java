/*
 * Feeds a list of saved accounts into a RecyclerView, inflating one row per account and showing
 * its name and login-type icon. onCreateViewHolder and onBindViewHolder hand off to
 * createAccountViewHolder and bindAccountViewHolder. Taps on a row and on its delete button are
 * passed as positions to the OnAccountActionListener, which changes the list itself.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.util.List;

/**
 * 账号列表适配器
 */

public class AccountAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference from the constructor, so removals the listener makes on the same list show
     * here once notifyDataSetChanged runs.
     */
    private List<AccountInfo> accounts;

    OnAccountActionListener listener;

    public AccountAdapter(List<AccountInfo> accounts, OnAccountActionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    public AccountViewHolder createAccountViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ResourceUtils.getContext())
                .inflate(ResourceUtils.getResourceId("wy_item_loggedin_account","layout"),parent,false);
        return new AccountViewHolder(view);
    }

    /**
     * The position is captured when the row is bound, so after a removal the rows must be rebound
     * before a later tap maps to the right entry.
     */
    public void bindAccountViewHolder(AccountViewHolder holder, final int position) {
        AccountInfo accountInfo = accounts.get(position);
        holder.bind(accountInfo.getAccount(), accountInfo.getLoginType());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() { // 点击条目
            @Override
            public void onClick(View view) {
                listener.onSelect(position);
            }
        });
        holder.clearButton.setOnClickListener(new View.OnClickListener() { // 点击删除
            @Override
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
        // With exactly one account in the list, its delete button is hidden, so the only entry
        // cannot be removed from here.
        if (accounts.size() == 1){
            holder.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AccountViewHolder instances.
        AccountViewHolder vh = (AccountViewHolder) holder;
        bindAccountViewHolder(vh,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccountViewHolder(parent, viewType);
    }
}
