/*
 * Only the back key's release calls popPage and is consumed; its press and all other keys return
 * false for default handling, so popPage runs once per back tap.
 */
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
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // back key released
        if (KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
            fragment.popPage();
            return true;
        }
        return false;
    }
}
