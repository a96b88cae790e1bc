package com.lorlenix.wygamesdk.login.wyaccount;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WyAccountRegisterOrLoginFragment fragment;

    BackKeyListener(WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment) {
        this.fragment = wyAccountRegisterOrLoginFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // back key released
        if (1 == keyEvent.getAction() && 4 == i) {
            fragment.hidePopupWindow();
        }
        // Returning false leaves the event unconsumed, so normal back handling still runs after
        // the popup closes.
        return false;
    }
}
