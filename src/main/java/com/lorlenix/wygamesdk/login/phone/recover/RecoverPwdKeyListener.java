/*
 * Acts only when the back key is released, calling dismiss and consuming the event; the press and
 * other keys return false, so default handling still sees them.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back leaves the recovery screen for the page below it.
 */
class RecoverPwdKeyListener implements View.OnKeyListener {
    final RecoverPwdFragment fragment;

    RecoverPwdKeyListener(RecoverPwdFragment recoverPwdFragment) {
        this.fragment = recoverPwdFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // back key released
        if (KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
            fragment.dismiss();
            return true;
        }
        return false;
    }
}
