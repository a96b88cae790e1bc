package com.lorlenix.wygamesdk.login.wyaccount;

import android.view.View;

/**
 * Forwards a row tap to the holder's listener, using the holder's position field at the moment of
 * the tap.
 */
class ViewHolderClickListener implements View.OnClickListener {
    final WyAccountViewHolder holder;

    ViewHolderClickListener(WyAccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onItemSelected(holder.position);
    }
}
