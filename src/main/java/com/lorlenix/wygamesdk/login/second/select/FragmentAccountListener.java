/*
 * Handles taps from the account popup. Selecting sets the fragment's current account and closes
 * the popup. Deleting removes the row from the shared list, refreshes the adapter, then deletes
 * the stored account through the presenter.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

class FragmentAccountListener implements OnAccountActionListener {

    final SwitchLoggedinAccountFragment fragment;

    /**
     * The same list object the adapter shows, so removing an entry here removes its row.
     */
    final List accountList;

    FragmentAccountListener(SwitchLoggedinAccountFragment fragment, List accountList) {
        this.fragment = fragment;
        this.accountList = accountList;
    }

    @Override
    public void onSelect(int position) {
        fragment.currentAccount = (AccountInfo) accountList.get(position);
        fragment.updateAccountView();
        fragment.hidePopup();
    }

    @Override
    public void onDelete(int position) {
        // Read before removal, because its uid is still needed after the row is gone.
        AccountInfo account = (AccountInfo) accountList.get(position);
        accountList.remove(position);
        fragment.accountAdapter.notifyDataSetChanged();
        // When position 0 is removed and entries remain, the new first entry becomes current;
        // other deletions leave currentAccount as it was.
        if (position == 0 && accountList.size() > 0) {
            fragment.currentAccount = (AccountInfo) accountList.get(0);
            fragment.updateAccountView();
        }
        fragment.presenter.deleteAccount(account.getUid());
    }
}
