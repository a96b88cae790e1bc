package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the change-password page goes back one page.
 */
class BackKeyListener implements View.OnKeyListener {
    final ChangePwdFragment fragment;

    BackKeyListener(ChangePwdFragment changePwdFragment) {
        this.fragment = changePwdFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // back key released
        if (1 == keyEvent.getAction() && 4 == i) {
            fragment.closePage2();
            return true;
        }
        return false;
    }
}
