/*
 * When a row of the account drop-down is picked, copies SdkConfig.savedAccounts at that position
 * into the fragment's account field and closes the popup.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.config.SdkConfig;

class AccountSelectListener implements OnItemSelectedListener {
    final WyAccountRegisterOrLoginFragment fragment;

    AccountSelectListener(WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment) {
        this.fragment = wyAccountRegisterOrLoginFragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.accountEt.setText(SdkConfig.savedAccounts.get(position));
        fragment.hidePopupWindow();
    }
}
